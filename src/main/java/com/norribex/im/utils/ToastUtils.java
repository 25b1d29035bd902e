package com.norribex.im.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.norribex.im.ChangYanApp;

/**
 * Toasts from anywhere, posted to the main thread with the application context.
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    /** duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
    public static void showToast(final String text, final int duration) {
        MAIN.post(() -> Toast.makeText(ChangYanApp.getApplication(), text, duration).show());
    }

    public static void showToast(int resId, int duration) {
        showToast(ChangYanApp.getApplication().getString(resId), duration);
    }
}
