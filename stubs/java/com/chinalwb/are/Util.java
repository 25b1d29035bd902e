// Stand-in for the AndroidRichEditor (ARE) library, written for this project from its callers; not the library's code.
package com.chinalwb.are;

import android.content.Context;

public final class Util {
    private Util() {
    }

    public static int getPixelByDp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
