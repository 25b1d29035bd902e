package com.norribex.im.control;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.norribex.im.ChangYanApp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class LauncherNumMannager {
    public static void getLauncherPackageName(int number) {
        Context context = ChangYanApp.getApplication().getBaseContext();
        String launcherPackageName = "";

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        // Asks which activity answers the home intent, which gives the default launcher. The
        // package is "android" when no default is set and the system chooser resolves instead.
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
        try {
            // The Huawei badge call is tried on every launcher. Any failure only logs and shows
            // its message in a toast, so the caller is never interrupted.
            setHUAWEIIconBadgeNum(number);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        launcherPackageName = resolveInfo.activityInfo.packageName;
        // Launchers other than the system chooser and Huawei fall through here. Only the Xiaomi
        // home package gets a branch, and that branch does nothing.
        if (!launcherPackageName.equals("android") && !launcherPackageName.equals("com.huawei.android.launcher")) {
            if (launcherPackageName.equals("com.miui.home")) {

            }
        }
    }


    /**
     * 华为设置角标数字
     */
    private static void setHUAWEIIconBadgeNum(int number) throws Exception {
        Context context = ChangYanApp.getApplication().getBaseContext();
        Bundle extra = new Bundle();
        extra.putString("package", "com.norribex.im");
        extra.putString("class", "cn.norribex.im.ui.activity.SplashActivity");
        extra.putInt("badgenumber", number);
        // The badge is set through the launcher's content provider with the "change_badge" method.
        // The bundle keys must match what that provider reads.
        context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extra);
    }

    /**
     * Reflects on a field of the notification's class. getDeclaredField throws
     * NoSuchFieldException when the field is absent, and the exception goes to the caller.
     */
    private Notification setXIAOMIIconBadgeNum(int number, Notification notification) throws Exception {
        Field field = notification.getClass().getDeclaredField("extraNotification");
        Object extraNotification = field.get(notification);
        Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
        method.invoke(extraNotification, number);
        return notification;
    }
}
