/*
 * Runs chat features end to end. Messages are injected with RongIMClient.deliver as if another
 * user sent them, the app is steered with AppDriver, and outcomes are read back from the server's
 * store, the local history or the views. openConversation, first, checked and portraitBeside
 * search the live view tree. checked returns null for cells that are not laid out, so waits can
 * tell that case apart from false. The emoticon test installs PickerMedia before login so the
 * picker finds pictures, and every test stops its driver in finally.
 */
package com.norribex.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norribex.im.ApiUser;
import com.norribex.im.AppDriver;
import com.norribex.im.R;
import com.norribex.im.ui.activity.CustomerMapActivity;
import com.norribex.im.ui.activity.EmoticonMannagerActivity;
import com.norribex.im.ui.activity.GroupEnsureFriendsActivity;
import com.norribex.im.ui.activity.MuteTimeActivity;
import com.norribex.im.ui.activity.PrivacyActivity;
import com.norribex.im.ui.activity.UserDetailActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.imkit.RongConversationActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * Chat jobs from the launcher: the emoticon manager reached from the chat's emoticon tab, contact
 * cards and shared locations from another user, the owner's confirmation of a member's invitation
 * into the group, the owner muting a member; the privacy settings kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /**
     * Shorthands for the conversation types passed to deliver and history.
     */
    private static final Conversation.ConversationType PRIVATE = Conversation.ConversationType.PRIVATE;
    private static final Conversation.ConversationType GROUP = Conversation.ConversationType.GROUP;

    /** Opens the conversation row shown by name (or, before the name is known, by id) from the chats tab. */
    static void openConversation(AppDriver d, String name, String id) {
        d.tap("我的");
        d.tap("消息");
        // The row may show the id until the name has loaded, so either text ends the wait.
        d.waitFor(() -> d.find(name) != null || d.find(id) != null);
        // Looked up again at tap time, preferring the name when both are present.
        d.tap(d.find(name) != null ? d.find(name) : d.find(id));
        d.waitFor(() -> d.screen() instanceof RongConversationActivity);
    }

    /** The first view of this class in the view's tree. */
    static <T extends View> T first(View view, Class<T> type) {
        // Depth-first, with the view itself checked before its children in child order; null when
        // nothing in the tree matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The picture of the cell at this position of an emoticon grid. */
    private static View emoticonCell(RecyclerView grid, int position) {
        // The cell at this position must be laid out; the emoticon picture inside it is the tap
        // target.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_emoticon);
    }

    /** Whether the cell at this position of the manager's grid shows the checked mark (null: not laid out). */
    private static Boolean checked(RecyclerView grid, int position) {
        // A cell that is not laid out gives null rather than false, so the waits below use
        // Boolean.TRUE or FALSE.equals and don't pass on a missing cell.
        RecyclerView.ViewHolder cell = grid.findViewHolderForAdapterPosition(position);
        if (cell == null) {
            return null;
        }
        ImageView mark = cell.itemView.findViewById(R.id.img_change);
        // A cell counts as checked only when the mark is visible, has a drawable, and that
        // drawable comes from the checked-mark resource.
        return mark.getVisibility() == View.VISIBLE && mark.getDrawable() != null
                && shadowOf(mark.getDrawable()).getCreatedFromResId() == R.mipmap.icon_bq_on_changes;
    }

    private static RecyclerView chatEmoticons(AppDriver d) {
        // The grid sits inside the pager's first child page.
        return ((ViewGroup) d.screen().findViewById(R.id.rc_emoticon_pager)).getChildAt(0).findViewById(R.id.recycle_view);
    }

    /**
     * Adds three emoticons through the picker, moves the last to the front and deletes one,
     * checking the server's list and both grids along the way.
     */
    @Test
    public void emoticonsAreAddedMovedAndDeletedFromTheChatsEmoticonTab() throws Exception {
        // Three device pictures and the media provider must exist before the picker queries them.
        PickerMedia.install(3);
        AppDriver d = AppDriver.login("13800000001", "alice123");
        try {
            // A message from 10002 creates the conversation row that openConversation taps.
            RongIMClient.deliver(PRIVATE, "10002", "10002", TextMessage.obtain("Hello Alice"));
            openConversation(d, "Bob", "10002");
            d.tap(R.id.rc_emoticon_toggle);
            d.tap(emoticonCell(chatEmoticons(d), 0));
            d.waitFor(() -> d.screen() instanceof EmoticonMannagerActivity);
            d.waitForText("表情管理(0)");

            d.tap(emoticonCell(d.screen().findViewById(R.id.recycle_view), 0));
            // Waits until the picker's grid has laid out all three installed pictures.
            d.waitFor(() -> d.screen() instanceof MatisseActivity && first(d.screen().getWindow().getDecorView(), GridView.class).getChildCount() == 3);
            GridView pictures = first(d.screen().getWindow().getDecorView(), GridView.class);
            for (int i = 0; i < 3; i++) {
                d.tap(pictures.getChildAt(i));
            }
            d.tap("完成(3)");
            d.waitForText("表情管理(3)");
            List<String> added = d.server.store().emoticons("10001");
            assertEquals(3, added.size());
            RecyclerView grid = d.screen().findViewById(R.id.recycle_view);
            // Four cells for three emoticons: position 0 is the cell tapped above, so position i
            // shows the server's entry i - 1.
            assertEquals(4, grid.getAdapter().getItemCount());

            d.tap("编辑");
            // Position 3 holds added.get(2), which must be checked before it can be moved.
            d.tap(emoticonCell(grid, 3));
            d.waitFor(() -> Boolean.TRUE.equals(checked(grid, 3)));
            d.tap("移到最前");
            // the list comes again from the server, nothing checked
            d.waitFor(() -> d.server.store().emoticons("10001").get(0).equals(added.get(2)) && Boolean.FALSE.equals(checked(grid, 3)));
            // Copied so the order after the move stays fixed for the check after deleting.
            List<String> moved = new ArrayList<>(d.server.store().emoticons("10001"));

            // Position 1 holds moved.get(0); deleting it leaves moved entries 1 and 2, that is
            // subList(1, 3).
            d.tap(emoticonCell(grid, 1));
            d.waitFor(() -> Boolean.TRUE.equals(checked(grid, 1)));
            d.tap("删除");
            d.waitForText("表情管理(2)");
            assertEquals(moved.subList(1, 3), d.server.store().emoticons("10001"));

            d.back();
            d.waitFor(() -> d.screen() instanceof RongConversationActivity);
            // The chat's grid now has 3 cells: the two remaining emoticons plus the first cell.
            assertEquals(3, chatEmoticons(d).getAdapter().getItemCount());
        } finally {
            d.stop();
        }
    }

    @Test
    public void aSharedLocationOpensTheMapScreen() throws Exception {
        AppDriver d = AppDriver.login("13800000001", "alice123");
        try {
            // A raw location payload under its object name; assertNotNull makes a refused delivery
            // fail here, before any UI wait.
            assertNotNull(RongIMClient.deliver(PRIVATE, "10002", "10002", "RC:LBSMsg",
                    "{\"latitude\":39.9087,\"longitude\":116.3975,\"poi\":\"Tiananmen Square\"}".getBytes(StandardCharsets.UTF_8)));
            openConversation(d, "Bob", "10002");
            // The row's text is the location prefix followed by the poi.
            d.tap("[位置] Tiananmen Square");
            d.waitFor(() -> d.screen() instanceof CustomerMapActivity);
            // Delta 0: the coordinates must reach the map screen's intent unchanged.
            assertEquals(39.9087, d.screen().getIntent().getDoubleExtra(CustomerMapActivity.LAT, 0), 0);
            assertEquals(116.3975, d.screen().getIntent().getDoubleExtra(CustomerMapActivity.LNG, 0), 0);
            d.waitForText("位置信息");
            d.waitForText("Tiananmen Square");
            // no map app is installed here: the choice tells so
            d.tap(R.id.imgMap);
            d.tap("高德地图");
            d.waitForText("检测到您未安装高德地图APP，请先安装或使用其他地图导航");
        } finally {
            d.stop();
        }
    }

    @Test
    public void theOwnerConfirmsAMembersInvitationIntoTheGroup() throws Exception {
        AppDriver d = AppDriver.login("13800000001", "alice123");
        try {
            // Bob invites Dave into G1, which needs its owner Alice to confirm
            JsonObject added = ApiUser.login(d, "13800000002", "bob123").postJson("group/add",
                    "{\"groupId\":\"G1\",\"memberIds\":[\"10004\"]}").getAsJsonObject();
            // The invited member's status comes back as 4, and the next line shows G1 still has
            // only its three members.
            assertEquals(4, added.getAsJsonArray("userStatus").get(0).getAsJsonObject().get("status").getAsInt());
            assertEquals(Arrays.asList("10001", "10002", "10003"), d.server.store().groupMembers("G1"));

            openConversation(d, "Reading Club", "G1");
            d.waitForText("Bob邀请1位朋友加入群聊");
            d.tap("去确认");
            d.waitFor(() -> d.screen() instanceof GroupEnsureFriendsActivity);
            d.waitForText("邀请1位朋友进群");
            assertEquals("Bob", ((TextView) d.screen().findViewById(R.id.tv_inv_friends)).getText().toString());
            // The owner's confirmation is what adds 10004 to the group.
            d.tap(R.id.profile_btn_join_group_confirm);

            d.waitFor(() -> d.screen() instanceof RongConversationActivity);
            d.waitForText("已确认");
            assertEquals(Arrays.asList("10001", "10002", "10003", "10004"), d.server.store().groupMembers("G1"));
            // The first history entry is the group-apply message, whose extra reads READ once it
            // is confirmed.
            Message request = AppDriver.history(GROUP, "G1").get(0);
            assertEquals("app:CyGroupApplyMessage", request.getObjectName());
            assertEquals("READ", request.getExtra());
        } finally {
            d.stop();
        }
    }

    @Test
    public void theOwnerMutesAMemberFromTheMembersDetail() throws Exception {
        AppDriver d = AppDriver.login("13800000001", "alice123");
        try {
            // Member 10003 posts in G1, so a row with that sender's portrait exists to tap.
            RongIMClient.deliver(GROUP, "G1", "10003", TextMessage.obtain("Hi all"));
            openConversation(d, "Reading Club", "G1");
            d.tap(portraitBeside(d, "Hi all"));
            d.waitFor(() -> d.screen() instanceof UserDetailActivity);
            d.tap("禁言");
            d.waitFor(() -> d.screen() instanceof MuteTimeActivity);
            d.tap("1 hour");
            // Kept before the tap, because the driver's screen changes back and the result code is
            // read on this activity.
            Activity muteTime = d.screen();
            // Taken before the tap, so the mute's end must fall between before + 3,600,000 ms and
            // now + 3,600,000 ms.
            long before = System.currentTimeMillis();
            d.tap(R.id.btn_ensure);
            d.waitFor(() -> d.screen() instanceof UserDetailActivity);
            assertEquals("禁言成功", ShadowToast.getTextOfLatestToast());
            assertEquals(Activity.RESULT_OK, shadowOf(muteTime).getResultCode());
            long until = d.server.store().mutedUntil("G1", "10003");
            assertTrue(until >= before + 60 * 60_000L && until <= System.currentTimeMillis() + 60 * 60_000L);
        } finally {
            d.stop();
        }
    }

    @Test
    public void privacyShowsAndChangesTheServersSettings() throws Exception {
        AppDriver d = AppDriver.login("13800000001", "alice123");
        try {
            d.tap("我的");
            d.tap("隐私");
            // The switches' checked states are read only once both are enabled.
            d.waitFor(() -> d.screen() instanceof PrivacyActivity && switchAt(d, R.id.g_privacy_friend).isEnabled()
                    && switchAt(d, R.id.g_privacy_screen_capture).isEnabled());
            // the server's defaults: friend requests verified, moments and screen captures not
            assertTrue(switchAt(d, R.id.g_privacy_friend).isChecked());
            assertFalse(switchAt(d, R.id.g_privacy_moment).isChecked());
            assertFalse(switchAt(d, R.id.g_privacy_screen_capture).isChecked());

            // Toggles the moment and screen-capture rows; the friend-verification setting is left
            // alone and stays 1.
            d.tap("陌生人查看朋友圈需要验证");
            d.tap("截屏通知");
            // momentVerify is compared as the string "1", screenCapture as the number 1.
            d.waitFor(() -> d.server.store().privacyOf("10001").get("momentVerify").getAsString().equals("1")
                    && d.server.store().privacyOf("10001").get("screenCapture").getAsInt() == 1);
            assertEquals("1", d.server.store().privacyOf("10001").get("friVerify").getAsString());

            // The screen is built afresh on reopening, so both switches on shows the changes were
            // kept.
            d.back();
            d.tap("隐私");
            d.waitFor(() -> d.screen() instanceof PrivacyActivity && switchAt(d, R.id.g_privacy_moment).isEnabled()
                    && switchAt(d, R.id.g_privacy_screen_capture).isEnabled());
            assertTrue(switchAt(d, R.id.g_privacy_moment).isChecked());
            assertTrue(switchAt(d, R.id.g_privacy_screen_capture).isChecked());
        } finally {
            d.stop();
        }
    }

    private static Switch switchAt(AppDriver d, int id) {
        // findViewById infers Switch; a view of another type fails with a ClassCastException.
        return d.screen().findViewById(id);
    }

    /** The sender's portrait in the chat row that shows this text. */
    private static View portraitBeside(AppDriver d, String text) {
        // Climbs from the text's view until an ancestor contains rc_left, which is the portrait in
        // that same row.
        View v = d.waitForText(text);
        while (v.findViewById(R.id.rc_left) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(R.id.rc_left);
    }
}
