/*
 * Sends four of the app's own message contents into group "gm" as user "me", then injects five
 * incoming notices by object name and raw JSON. It opens the conversation screen and walks its
 * nine list rows in send-then-receive order. For each row it reads the labels the registered
 * provider drew, and for clickable rows it checks which activity the click starts and with what
 * extras. Rows 4 and 5 are both group-apply notices and differ only in the "READ" extra set on the
 * second. That extra decides whether the row offers confirmation or shows it as done.
 */
package com.norribex.im.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norribex.im.R;
import com.norribex.im.message.CyAccountShareMessage;
import com.norribex.im.message.CyExpressionMessage;
import com.norribex.im.message.CySubShareImageMessage;
import com.norribex.im.message.ShareMessage;
import com.norribex.im.subscribe.activity.PictureDetailsActivity;
import com.norribex.im.subscribe.activity.SubscriptionDetailActivity;
import com.norribex.im.ui.activity.CurriculumDetailActivity;
import com.norribex.im.ui.activity.GroupEnsureFriendsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongConversationActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * The app's own message types go out, are stored, come in, and the conversation screen draws each
 * through the provider registered at start; a tap opens the screen the provider names.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomMessagesTest {
    /**
     * Shared by send, receive and startConversation, so all nine messages land in the one
     * conversation "gm" that the screen later lists.
     */
    private static final Conversation.ConversationType GROUP = Conversation.ConversationType.GROUP;

    /**
     * Wraps the content in a Message addressed to group "gm" and hands it to the kit; the three
     * trailing arguments are passed as null and nothing waits on a result, since the test only
     * reads the rows afterwards.
     */
    private static void send(MessageContent content) {
        RongIM.getInstance().sendMessage(Message.obtain("gm", GROUP, content), null, null, null);
    }

    /**
     * Injects raw UTF-8 JSON under an object name as if "bob" had sent it to "gm", and returns the
     * stored Message so a caller can use its id.
     */
    private static Message receive(String objectName, String json) {
        return RongIMClient.deliver(GROUP, "gm", "bob", objectName, json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void customMessagesTravelAndRenderThroughTheirProviders() throws Exception {
        // Connects as "me" before anything is sent; "me" is also the sendUserId of the account
        // share, the muted target and the invitor in the last notice.
        ImTestUsers.connect("me");
        CyAccountShareMessage account = new CyAccountShareMessage();
        account.id = "s1";
        account.name = "Daily";
        account.sendUserId = "me";
        send(account);
        ShareMessage course = new ShareMessage();
        course.shareTitle = "Lesson 1";
        course.shareSorceId = "c9";
        send(course);
        CySubShareImageMessage post = new CySubShareImageMessage();
        post.type = "IMAGE";
        post.content = "Spring";
        post.fileUrl = "http://img/5.png";
        post.extra = "{\"id\":\"p1\"}";
        send(post);
        // Built through obtain with URL, width and height as strings; its row is only checked for
        // an image view.
        send(CyExpressionMessage.obtain("http://img/3.gif", "120", "80"));
        receive("app:CyGroupApplyMessage", "{\"content\":\"Bob invited Ann\",\"beInvitedUserIds\":\"ann\",\"invitorId\":\"bob\"}");
        // Kept because its message id is needed to attach an extra; the first apply notice gets
        // none.
        Message confirmed = receive("app:CyGroupApplyMessage", "{\"content\":\"Bob invited Cid\",\"beInvitedUserIds\":\"cid\",\"invitorId\":\"bob\"}");
        // The "READ" extra is what makes row 5 show 已确认 and open the confirm screen with IS_ENSURE
        // true, while row 4 without it shows 去确认.
        RongIM.getInstance().setMessageExtra(confirmed.getMessageId(), "READ", null);
        receive("app:CyGroupCert", "{\"content\":\"group certified\"}");
        // The data field is JSON carried inside a JSON string, hence the doubled escapes;
        // targetUserIds holds "me", the connected user, and row 7 expects the text 你已被Bob禁言 built
        // from sourceUserNickname.
        receive("app:CustomCommonMessage", "{\"operation\":\"MUTE_USER\",\"sourceUserId\":\"bob\",\"sourceUserNickname\":\"Bob\","
                + "\"message\":\"禁言\",\"data\":\"{\\\"targetUserIds\\\":[\\\"me\\\"],\\\"targetUserNames\\\":[\\\"Me\\\"]}\"}");
        // invitorId "me" equals the connected user; row 8 expects 通过扫描你分享的二维码加入群聊 preceded by the
        // nickname Carol.
        receive("app:CyInvGroupMessage", "{\"beInvitedUserNickname\":\"Carol\",\"beInvitedUserIds\":\"carol\",\"invitorId\":\"me\",\"nickname\":\"Me\"}");

        // startConversation only starts an intent on the application; the test takes that intent
        // and builds the conversation activity itself.
        RongIM.getInstance().startConversation(RuntimeEnvironment.getApplication(), GROUP, "gm", "Team");
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(RongConversationActivity.class, open).setup().get();
        // Runs queued main-thread work so the history has loaded into the adapter before it is
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = screen.findViewById(R.id.rc_list);
        ListAdapter adapter = list.getAdapter();
        // Nine rows: four sent plus five received, listed in the order they were stored.
        assertEquals(9, adapter.getCount());
        List<View> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row each time; child 0 of
            // rc_content is the view the message's provider drew.
            View row = adapter.getView(i, null, list);
            items.add(((ViewGroup) row.findViewById(R.id.rc_content)).getChildAt(0));
        }

        assertEquals("Daily", text(items.get(0), R.id.rc_name));
        // The subscription screen receives the account id "s1" under the key ID.
        assertEquals("s1", assertOpens(screen, items.get(0), SubscriptionDetailActivity.class).getStringExtra("ID"));
        assertEquals("Lesson 1", text(items.get(1), R.id.tv_title));
        assertEquals("c9", assertOpens(screen, items.get(1), CurriculumDetailActivity.class).getStringExtra("CURRICULUM_ID"));
        // The label 分享图片 follows from type "IMAGE"; the title comes from the content field.
        assertEquals("分享图片", text(items.get(2), R.id.tv_share_type));
        assertEquals("Spring", text(items.get(2), R.id.tv_title));
        // Only checks that the extras hold something under CONTENT_DATA, not its value.
        assertNotNull(assertOpens(screen, items.get(2), PictureDetailsActivity.class).getExtras().get("CONTENT_DATA"));
        assertNotNull(items.get(3).findViewById(R.id.img));
        assertEquals("去确认", text(items.get(4), R.id.tv_ensure));
        assertEquals("已确认", text(items.get(5), R.id.tv_ensure));
        // The confirm screen receives the invited id "cid" from beInvitedUserIds and the group id
        // "gm" from the conversation.
        Intent ensure = assertOpens(screen, items.get(5), GroupEnsureFriendsActivity.class);
        assertTrue(ensure.getBooleanExtra("IS_ENSURE", false));
        assertEquals("cid", ensure.getStringExtra("reciveUserids"));
        assertEquals("gm", ensure.getStringExtra("GROUP_ID"));
        assertEquals("group certified", text(items.get(6), R.id.tv_message_content));
        assertEquals("你已被Bob禁言", text(items.get(7), R.id.tv_message_content));
        assertEquals("Carol通过扫描你分享的二维码加入群聊", text(items.get(8), R.id.tv_message_content));
    }

    /**
     * Throws ClassCastException or NullPointerException if the id is absent or is not a TextView.
     */
    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the row and takes the next activity the screen started. Taking it removes it from the
     * queue, so each click's intent is read exactly once. The intent is returned so callers can
     * check its extras.
     */
    private static Intent assertOpens(Activity screen, View item, Class<? extends Activity> target) {
        item.performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(target.getName(), started.getComponent().getClassName());
        return started;
    }
}
