/*
 * Connects an IM test user, delivers a message, finds the notification posted under the message's
 * id in the shadow NotificationManager, fires its content PendingIntent and reports which activity
 * the app started. The test runs this twice: "RC:ContactNtf" must lead to NewFriendListActivity,
 * and "RC:TxtMsg" to SplashActivity.
 */
package com.norribex.im.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.norribex.im.im.ImTestUsers;
import com.norribex.im.ui.activity.NewFriendListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import cn.norribex.im.ui.activity.SplashActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * A tap on the notification of an incoming message reaches the app's push receiver: contact
 * notices open the new-friend list, anything else the splash screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushClickTest {

    private static String clickNotificationOf(String objectName, String json) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Message message = RongIMClient.deliver(Conversation.ConversationType.PRIVATE, "stranger", "stranger",
                objectName, json.getBytes(StandardCharsets.UTF_8));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the message id, so it has to be posted under that id;
        // idle then runs the click's work on the main looper.
        shadowOf(notifications).getNotification(message.getMessageId()).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so the second call reports only
        // what its own click started.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void contactNoticeOpensNewFriendsAndOtherMessagesOpenSplash() throws Exception {
        ImTestUsers.connect("push-user");
        assertEquals(NewFriendListActivity.class.getName(),
                clickNotificationOf("RC:ContactNtf", "{\"operation\":\"Request\",\"message\":\"add me\"}"));
        assertEquals(SplashActivity.class.getName(), clickNotificationOf("RC:TxtMsg", "{\"content\":\"hello\"}"));
    }
}
