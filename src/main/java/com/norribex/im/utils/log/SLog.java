package com.norribex.im.utils.log;

import android.util.Log;

/**
 * App log, a thin layer over android.util.Log.
 */
public class SLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
