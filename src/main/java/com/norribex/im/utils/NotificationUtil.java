package com.norribex.im.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * Checks whether the app may post notifications and opens the system pages to allow them.
 */
public class NotificationUtil {

    /** Request code of the settings page, handed back to the caller's onActivityResult. */
    public static final int REQUEST_CODE = 9;

    public static boolean isNotifyEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens the app's notification settings, or with appDetails the app's detail page (where
     * makers keep banner and lock-screen switches). Falls back to the detail page when the
     * notification page is missing.
     */
    public static void openNotificationSetting(Activity activity, boolean appDetails) {
        Intent intent;
        if (!appDetails && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = appDetailsIntent(activity);
        }
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (Exception e) {
            activity.startActivityForResult(appDetailsIntent(activity), REQUEST_CODE);
        }
    }

    private static Intent appDetailsIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }
}
