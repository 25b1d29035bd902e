/*
 * Handles Rong push notifications: a click opens the new-friends list for a contact notification
 * and the splash screen for any other, and each arrival returns false. A static helper sets a
 * badge count on a Notification through reflection.
 */
package com.norribex.im.push;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import cn.norribex.im.ui.activity.SplashActivity;

import com.norribex.im.ui.activity.NewFriendListActivity;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SealNotificationReceiver extends PushMessageReceiver {


    /**
     * 联系人通知跳转到新朋友列表，其他通知跳转到启动页
     */
    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage notificationMessage) {

        // RC:ContactNtf selects NewFriendListActivity; FLAG_ACTIVITY_NEW_TASK lets the activity
        // start from a Context that is not an Activity.
        if (notificationMessage.getObjectName().equals("RC:ContactNtf")) {
            Intent in = new Intent(context, NewFriendListActivity.class);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in);
        } else {
            Intent intent = new Intent(context, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return true;
    }

    @Override
    public void onThirdPartyPushState(PushType pushType, String action, long resultCode) {
        super.onThirdPartyPushState(pushType, action, resultCode);
    }

    /**
     * Looks up a declared field named extraNotification on the notification's runtime class and
     * calls setMessageCount(num) on its value. Any failure on the way, such as a missing field or
     * method, is caught and printed, and the notification is left unchanged.
     */
    public static void setBadgeNumber(Notification notification, int num) {
        try {
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, num);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        return false;
    }
}
