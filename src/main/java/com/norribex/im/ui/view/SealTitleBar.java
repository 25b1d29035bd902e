/*
 * Builds the title bar entirely in code as a FrameLayout with three children. On the left is a
 * square back button, in the middle a single-line title, and on the right a horizontal group
 * holding, in order, the share entry, an image button and a text button. All sizes come from dp(),
 * with the bar's 48dp height also used as the width of the square slots. Screens change the bar
 * through the setters and through getters that hand out the child views, for example to show the
 * hidden share or image slot.
 */
package com.norribex.im.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title bar placed above every TitleBaseActivity screen: a back button on the left, the title in
 * the middle, and on the right a share entry and an image button (hidden until a screen shows
 * them) and a text button that stays empty until a screen gives it text.
 */
public class SealTitleBar extends FrameLayout {

    /** Looks of the bar; NORMAL shows the back button, the title and the right-side slots. */
    public enum Type {
        NORMAL
    }

    private final TextView btnLeft;
    private final TextView tvTitle;
    private final TextView tvRight;
    private final ImageView btnRight;
    private final LinearLayout llShare;

    public SealTitleBar(Context context) {
        this(context, null);
    }

    public SealTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48dp serves as the minimum bar height, the side of the back and image squares, and the
        // height of the title and the right group.
        int height = dp(48);
        setMinimumHeight(height);
        setBackgroundColor(Color.WHITE);

        btnLeft = new TextView(context);
        btnLeft.setText("〈");
        btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        btnLeft.setTextColor(Color.BLACK);
        btnLeft.setGravity(Gravity.CENTER);
        addView(btnLeft, new LayoutParams(height, height, Gravity.START | Gravity.CENTER_VERTICAL));

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setSingleLine(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setGravity(Gravity.CENTER);
        // Title margins of one bar height on each side match the back button's width, so a long
        // centered title ellipsizes rather than running under the button.
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.CENTER);
        titleParams.leftMargin = height;
        titleParams.rightMargin = height;
        addView(tvTitle, titleParams);

        LinearLayout right = new LinearLayout(context);
        right.setOrientation(LinearLayout.HORIZONTAL);
        right.setGravity(Gravity.CENTER_VERTICAL);
        // The right group wraps its content and sits at the end, so its width grows with whichever
        // of its three slots are visible.
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.END | Gravity.CENTER_VERTICAL));

        llShare = new LinearLayout(context);
        llShare.setGravity(Gravity.CENTER);
        llShare.setPadding(dp(12), 0, dp(12), 0);
        TextView share = new TextView(context);
        share.setText("分享");
        share.setTextColor(Color.BLACK);
        llShare.addView(share);
        // The share entry starts GONE, so it takes no space until a screen makes it visible
        // through getLlShare().
        llShare.setVisibility(GONE);
        right.addView(llShare, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height));

        btnRight = new ImageView(context);
        btnRight.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        btnRight.setPadding(dp(12), dp(12), dp(12), dp(12));
        // The image button also starts GONE, so it takes no space until made visible through
        // getBtnRight().
        btnRight.setVisibility(GONE);
        right.addView(btnRight, new LinearLayout.LayoutParams(height, height));

        tvRight = new TextView(context);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvRight.setTextColor(Color.BLACK);
        tvRight.setGravity(Gravity.CENTER);
        tvRight.setPadding(dp(12), 0, dp(12), 0);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The text button has an extra 8dp of space from the bar's right edge.
        rightParams.rightMargin = dp(8);
        right.addView(tvRight, rightParams);

        // NORMAL is the only type, and setting it makes the back button and the title visible.
        setType(Type.NORMAL);
    }

    /**
     * Converts dp to pixels rounded to nearest. For example, at density 2.625, dp(48) gives 126.0
     * + 0.5, truncated to 126, and dp(12) gives 31.5 + 0.5 = 32.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setType(Type type) {
        // Any other type leaves visibility unchanged.
        if (type == Type.NORMAL) {
            btnLeft.setVisibility(VISIBLE);
            tvTitle.setVisibility(VISIBLE);
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public String getTitle() {
        return tvTitle.getText().toString();
    }

    public void setOnBtnLeftClickListener(OnClickListener listener) {
        btnLeft.setOnClickListener(listener);
    }

    /** Shows text on the right button and runs listener when it is tapped. */
    public void setOnBtnRightClickListener(String text, OnClickListener listener) {
        // Only the text button gets the listener; the image button is wired separately through
        // getBtnRight().
        setRightText(text);
        tvRight.setOnClickListener(listener);
    }

    public void setRightText(String text) {
        tvRight.setText(text);
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public View getBtnLeft() {
        return btnLeft;
    }

    public ImageView getBtnRight() {
        return btnRight;
    }

    public View getLlShare() {
        return llShare;
    }
}
