/*
 * Checks the contacts tab, friend search, new friends and moments notices against the backend's
 * data, steering the app with AppDriver. Actions by other users on the server go through ApiUser
 * sessions. Results are read from the views or, for chat, from the local message history through
 * texts.
 */
package com.norribex.im.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.norribex.im.ApiUser;
import com.norribex.im.AppDriver;
import com.norribex.im.R;
import com.norribex.im.ui.activity.FriendCircleMessageActivity;
import com.norribex.im.ui.activity.NewFriendListActivity;
import com.norribex.im.ui.activity.SearchFriendLauncherActivity;
import com.norribex.im.ui.activity.UserDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.imkit.RongConversationActivity;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * Friends and groups from the backend's data, the contacts tab and names shown for user ids,
 * used from the launcher as a data-file user.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {

    /** The texts of the connected user's messages with the target. */
    private static List<String> texts(Conversation.ConversationType type, String targetId) {
        // Non-text messages are skipped; the order is the one AppDriver.history returns.
        List<String> out = new ArrayList<>();
        for (Message m : AppDriver.history(type, targetId)) {
            if (m.getContent() instanceof TextMessage) {
                out.add(((TextMessage) m.getContent()).getContent());
            }
        }
        return out;
    }

    @Test
    public void contactsTabOpensAFriendAndAChatWithHim() throws Exception {
        AppDriver d = AppDriver.login("13800000001", "alice123");
        try {
            d.tap("通讯录");
            d.waitForText("Dave");
            List<String> shown = d.texts();
            // The list is sectioned by letter: from the B header on, the next six texts alternate
            // header and name.
            int b = shown.indexOf("B");
            assertEquals(Arrays.asList("B", "Bob", "C", "Carol", "D", "Dave"), shown.subList(b, b + 6));
            d.tap("Bob");
            assertTrue(d.screen() instanceof UserDetailActivity);
            // The detail screen shows the user's account number once it has loaded.
            d.waitForText("畅言号：cy10002");
            d.tap("发消息");
            assertTrue(d.screen() instanceof RongConversationActivity);
            assertEquals("Bob", ((TextView) d.screen().findViewById(R.id.rc_title)).getText().toString());
            d.type(R.id.rc_edit_text, "hi Bob");
            d.tap(R.id.rc_send);
            // Sending is checked in the local history of the private chat with 10002.
            d.waitFor(() -> texts(Conversation.ConversationType.PRIVATE, "10002").contains("hi Bob"));
        } finally {
            d.stop();
        }
    }

    @Test
    public void contactsTabOpensTheAddFriendHubAndTheNewFriends() throws Exception {
        AppDriver d = AppDriver.login("13800000001", "alice123");
        try {
            d.tap("通讯录");
            d.tap("添加朋友");
            assertTrue(d.screen() instanceof SearchFriendLauncherActivity);
            d.waitForText("我的畅言号:cy10001");
            d.tap("搜索畅言号");
            d.type(R.id.g_search_input, "cy10002");
            d.tap(R.id.g_search_go);
            d.waitFor(() -> d.screen() instanceof UserDetailActivity);
            d.waitForText("畅言号：cy10002");
            // Three backs are needed before the new-friends row can be tapped.
            d.back();
            d.back();
            d.back();
            d.tap("新朋友");
            assertTrue(d.screen() instanceof NewFriendListActivity);
            d.waitFor(() -> d.onScreen("Carol") != null);
        } finally {
            d.stop();
        }
    }

    @Test
    public void momentsNoticeShowsTheFriendsName() throws Exception {
        AppDriver d = AppDriver.login("13800000001", "alice123");
        try {
            d.tap("通讯录");
            d.waitForText("Bob");
            // A separate API session for the same user posts the moment alongside the app's own
            // login.
            ApiUser alice = ApiUser.login(d, "13800000001", "alice123");
            alice.postJson("moment", "{\"type\":\"BLOG\",\"content\":\"Sunny day\",\"url\":[]}");
            // The moment's id is taken from the first list entry and used for the comment.
            String id = alice.get("moment/list?pageIndex=1&pageSize=40").getAsJsonObject().getAsJsonArray("list")
                    .get(0).getAsJsonObject().get("id").getAsString();
            // The comment is posted as a form by user 10002.
            ApiUser.login(d, "13800000002", "bob123").postForm("moment/comment", "momentId=" + id + "&content=Lovely");
            d.tap("我的");
            d.tap("相册");
            d.tap(R.id.frame_message);
            assertTrue(d.screen() instanceof FriendCircleMessageActivity);
            d.waitFor(() -> d.onScreen("Lovely") != null);
            // The notice names the commenter rather than showing the id.
            assertNotNull(d.onScreen("Bob"));
        } finally {
            d.stop();
        }
    }
}
