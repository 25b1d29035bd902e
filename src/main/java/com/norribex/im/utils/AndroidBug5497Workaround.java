package com.norribex.im.utils;

import android.app.Activity;

/**
 * Keeps an activity's bottom input above the soft keyboard; see control.AndroidBug5497Workaround.
 */
public class AndroidBug5497Workaround {

    public static void assistActivity(Activity activity) {
        com.norribex.im.control.AndroidBug5497Workaround.assistActivity(activity.findViewById(android.R.id.content));
    }
}
