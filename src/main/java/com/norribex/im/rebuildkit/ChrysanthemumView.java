/*
 * Draws a ring of spoke lines whose brightest spoke is the field head. startAnimation drives a
 * repeating ValueAnimator whose update listener sets head and calls invalidate. onDraw then fades
 * every other spoke by how far it trails head. stopAnimation only cancels the animator. detachView
 * also removes its listener and drops the reference, and a later startAnimation builds a fresh one
 * either way.
 */
package com.norribex.im.rebuildkit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loading spinner: twelve spokes around the centre, the brightest one stepping round once a
 * second while the animation runs.
 */
public class ChrysanthemumView extends View {
    private static final int SPOKES = 12;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private int head;

    public ChrysanthemumView(Context context) {
        this(context, null);
    }

    public ChrysanthemumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void startAnimation() {
        // Cancels any previous animator before it is replaced, so two animators never update head
        // at once.
        stopAnimation();
        // ofInt(0, SPOKES) yields 0 through 12 inclusive. The % SPOKES in the listener folds 12
        // back to 0, so head stays within 0..11.
        animator = ValueAnimator.ofInt(0, SPOKES);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            head = (int) animation.getAnimatedValue() % SPOKES;
            invalidate();
        });
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Drops the animator and its listener so they no longer hold this view.
     */
    public void detachView() {
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The size is the shorter side of the view. For a 120 px view, strokes are 10 px wide and
        // run from radius 30 to radius 54 (0.25 and 0.45 of the size).
        paint.setStrokeWidth(size / 12f);
        for (int i = 0; i < SPOKES; i++) {
            // Spokes fade with their distance behind the head.
            int age = (head - i + SPOKES) % SPOKES;
            // Alpha runs from 255 at age 0 down to 255 - 2200/12 = 72 at age 11, with integer
            // division.
            paint.setAlpha(255 - age * 200 / SPOKES);
            // save and restore keep each spoke's rotation from adding onto the next. Spoke i is
            // turned i * 30 degrees.
            canvas.save();
            canvas.rotate(i * 360f / SPOKES, cx, cy);
            canvas.drawLine(cx, cy - size * 0.25f, cx, cy - size * 0.45f, paint);
            canvas.restore();
        }
    }
}
