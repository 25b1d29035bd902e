package com.norribex.im.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/**
 * Draws a laid-out view into a bitmap (e.g. to save a QR card).
 */
public class ViewCapture {

    public static Bitmap getViewBitmap(View view) {
        return getViewBitmap(view, Color.TRANSPARENT);
    }

    /** bgColor fills the bitmap before the view is drawn on it. */
    public static Bitmap getViewBitmap(View view, int bgColor) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bgColor);
        view.draw(canvas);
        return bitmap;
    }
}
