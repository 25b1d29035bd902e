package com.norribex.im.control;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

/**
 * Sets the unread number on the app icon of Huawei launchers, through the launcher's badge
 * provider. Other makers are left alone. The provider call throws when the launcher lacks it.
 */
public class HuaweiBadgeHandler {

    private final Context context;

    public HuaweiBadgeHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    public void updateBadgeCount(int count) {
        if (!"huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            return;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        if (component == null) {
            return;
        }
        Bundle extra = new Bundle();
        extra.putString("package", context.getPackageName());
        extra.putString("class", component.getClassName());
        extra.putInt("badgenumber", count);
        context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extra);
    }
}
