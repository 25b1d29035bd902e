package com.norribex.im.ui;

import android.content.Context;
import android.content.res.Resources;

/**
 * Converts between dp and pixels.
 */
public class IsplayHelper {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Same as dp2px, using the system display metrics when no context is at hand. */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
