/*
 * Connects an IM test user, delivers one "app:CyFriendMessage" JSON payload through
 * RongIMClient.deliver, then checks two results. The first is a FriendNoticeEvent on the default
 * EventBus carrying the payload's momentId. The second is exactly one unread row in the
 * friend-circle DAO carrying its messageId. Each wait loop drains the Robolectric main looper and
 * sleeps 10 ms, for at most 200 rounds. This lets work that passes through other threads and back
 * to the main thread finish before the asserts.
 */
package com.norribex.im.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.norribex.im.db.DbManager;
import com.norribex.im.db.model.FriendCircleShapeInfo;
import com.norribex.im.im.ImTestUsers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * A moments notice that arrives over IM is kept as an unread notice and announced to the moments
 * screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentNoticeTest {

    /**
     * Subscriber for FriendNoticeEvent; the field is volatile because EventBus calls onNotice on
     * whatever thread posts the event, while the test thread polls the field.
     */
    public static class Listener {
        volatile FriendNoticeEvent event;

        @Subscribe
        public void onNotice(FriendNoticeEvent event) {
            this.event = event;
        }
    }

    @Test
    public void noticeIsStoredUnreadAndAnnounced() throws Exception {
        ImTestUsers.connect("moment-owner");
        Listener listener = new Listener();
        // Registration comes before delivery, since a non-sticky event posted earlier would not
        // reach this listener.
        EventBus.getDefault().register(listener);
        RongIMClient.deliver(Conversation.ConversationType.PRIVATE, "liker", "liker", "app:CyFriendMessage",
                "{\"messageId\":\"n1\",\"action\":\"LIKE\",\"momentId\":\"m1\",\"displayCode\":\"liker\"}".getBytes(StandardCharsets.UTF_8));
        for (int i = 0; i < 200 && listener.event == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        EventBus.getDefault().unregister(listener);
        assertNotNull(listener.event);
        assertEquals("m1", listener.event.momentId);

        LiveData<List<FriendCircleShapeInfo>> unread = DbManager.getInstance(RuntimeEnvironment.getApplication())
                .getFriendCircleDao().getUnReadFriendCircleInfos();
        // An observer is attached so the LiveData becomes active; the loop below then waits until
        // it holds a value.
        unread.observeForever(value -> { });
        for (int i = 0; i < 200 && unread.getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The unread list must hold only the delivered notice, matched by the payload's messageId
        // "n1".
        assertEquals(1, unread.getValue().size());
        assertEquals("n1", unread.getValue().get(0).getMessageId());
    }
}
