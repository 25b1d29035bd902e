package com.norribex.im.contacts;

import com.norribex.im.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/**
 * Friends and groups from the backend's data, the contacts tab and names shown for user ids,
 * used from the launcher as a data-file user.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {

    @Test
    public void conversationRowShowsTheSendersName() throws Exception {
        AppDriver d = AppDriver.login("13800000001", "alice123");
        try {
            RongIMClient.deliver(Conversation.ConversationType.PRIVATE, "10002", "10002", TextMessage.obtain("hello Alice"));
            d.tap("发现");
            d.tap("消息");
            d.waitForText("Bob");
        } finally {
            d.stop();
        }
    }
}
