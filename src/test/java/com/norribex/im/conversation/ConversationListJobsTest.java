/*
 * Drives the signed-in app through AppDriver while IM traffic is injected with
 * RongIMClient.deliver and backend state is set or read through ApiUser. Each test signs a user in
 * and builds some state. It then polls the current screen with waitFor until rows, texts or
 * screens match, and stops the driver in finally. Rows are read from the attached children of the
 * g_conversation_list RecyclerView. Pinned state is read both from the local TopDao and from the
 * backend's chat/list, and IM state from getConversationList. Database reads go through onWorker
 * so they run off the test thread.
 */
package com.norribex.im.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.norribex.im.ApiUser;
import com.norribex.im.AppDriver;
import com.norribex.im.R;
import com.norribex.im.db.DbManager;
import com.norribex.im.rebuildkit.TopEntity;
import com.norribex.im.subscribe.activity.SubMessageActivity;
import com.norribex.im.subscribe.activity.SubscriptionConversationActivity;
import com.norribex.im.ui.activity.MainActivity;
import com.norribex.im.ui.activity.NotificationLockActivity;
import com.norribex.im.ui.activity.NotificationRemindActivity;
import com.norribex.im.ui.activity.NotificationSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import io.rong.imkit.RongConversationActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * The chats tab over the conversation kit, from the launcher: rows with names, previews, times and
 * unread counts; pin and delete by long press; the first-login cache load; the notification banner;
 * the subscription entry and its removal; conversation search.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationListJobsTest {

    @Test
    public void arrivingMessagesShowAsRowsWithNamePreviewTimeAndUnreadCount() throws Exception {
        AppDriver d = AppDriver.login("13800000001", "alice123");
        try {
            // Bob (10002) sends one message and Carol (10003) sends two. So Bob's badge reads 1,
            // Carol's reads 2, and Carol's preview is her later text.
            RongIMClient.deliver(Conversation.ConversationType.PRIVATE, "10002", "10002", TextMessage.obtain("Hello from Bob"));
            RongIMClient.deliver(Conversation.ConversationType.PRIVATE, "10003", "10003", TextMessage.obtain("Are you coming?"));
            RongIMClient.deliver(Conversation.ConversationType.PRIVATE, "10003", "10003", TextMessage.obtain("See you at six"));

            View bob = row(d, "Bob");
            assertEquals("Hello from Bob", text(bob, R.id.g_conversation_content));
            assertEquals("1", text(bob, R.id.g_conversation_unread));
            // The time cell must be two digits, a colon and two digits, such as 09:41; a hidden
            // cell reads as "" and fails the match.
            assertTrue(text(bob, R.id.g_conversation_time).matches("\\d\\d:\\d\\d"));
            View carol = row(d, "Carol");
            assertEquals("See you at six", text(carol, R.id.g_conversation_content));
            assertEquals("2", text(carol, R.id.g_conversation_unread));
            // newest first
            assertTrue(titles(d).indexOf("Carol") < titles(d).indexOf("Bob"));
        } finally {
            d.stop();
        }
    }

    @Test
    public void longPressPinsOneToTheTopAndDeletesAnother() throws Exception {
        AppDriver d = AppDriver.login("13800000001", "alice123");
        try {
            // Carol writes last, so her chat heads the list before anything is pinned.
            fromBobAndCarol();
            // Waits for Bob's row to be attached so the long press below can find it.
            row(d, "Bob");
            d.waitFor(() -> titles(d).indexOf("Carol") == 0);

            // Pinning moves Bob above the newer Carol and must be recorded in two places: a local
            // TopEntity with topStatue 1 for target 10002, and isTop 1 in the backend's chat/list.
            d.longPress("Bob");
            d.tap("置顶");
            d.waitFor(() -> titles(d).indexOf("Bob") == 0);
            d.waitFor(() -> topOf(d, "10002") != null && topOf(d, "10002").getTopStatue() == 1);
            // A separate API session for Alice reads what the backend recorded for her.
            ApiUser alice = ApiUser.login(d, "13800000001", "alice123");
            d.waitFor(() -> chatTop(alice, "10002") == 1);

            // Unpinning puts Carol, the newer chat, back on top. The check below has no null
            // guard, so it assumes the record for 10002 is kept with status 0 rather than removed.
            d.longPress("Bob");
            d.tap("取消置顶");
            d.waitFor(() -> titles(d).indexOf("Carol") == 0);
            d.waitFor(() -> topOf(d, "10002").getTopStatue() == 0);

            // Deleting Carol's chat removes both her row and her IM conversation, while Bob's
            // conversation remains.
            d.longPress("Carol");
            d.tap("删除");
            d.waitFor(() -> !titles(d).contains("Carol"));
            assertTrue(titles(d).contains("Bob"));
            assertTrue(conversationIds().contains("10002"));
            assertTrue(!conversationIds().contains("10003"));
        } finally {
            d.stop();
        }
    }

    @Test
    public void firstLoginLoadsGroupsFriendsAndMembersBehindTheLoadingDialog() throws Exception {
        AppDriver d = AppDriver.login("13800000001", "alice123");
        try {
            // loadingDialog is null until the dialog is shown, so this wait holds only once the
            // dialog has appeared and then closed.
            d.waitFor(() -> loadingDialog() != null && !loadingDialog().isShowing());
            // After that load, the group, the friend and the group member are in the cache tables,
            // and the friend is also in the user table; each DAO read runs on a worker thread.
            DbManager db = DbManager.getInstance(d.app);
            assertEquals("Reading Club", onWorker(() -> db.getCacheDao().getGroupInfo("G1")).getGroupName());
            assertEquals("Dave", onWorker(() -> db.getCacheDao().getUserInfo("10004")).getUserName());
            assertEquals("Dave", onWorker(() -> db.getUserDao().getUserByIdSync("10004")).getName());
            assertEquals("Carol", onWorker(() -> db.getCacheDao().getGroupMember("10003", "G1")).getUserName());
        } finally {
            d.stop();
        }
    }

    @Test
    public void bannerWhileNotificationsAreOffLeadsThroughTheGuide() throws Exception {
        AppDriver d = AppDriver.login("13800000001", "alice123");
        try {
            // Notifications are reported off, and the chat tab is shown again by a round trip
            // through another tab before the banner is tapped.
            NotificationManager notifications = (NotificationManager) d.app.getSystemService(Context.NOTIFICATION_SERVICE);
            shadowOf(notifications).setNotificationsEnabled(false);
            d.tap(R.id.main_tab_discover);
            d.tap(R.id.main_tab_chat);
            // The banner leads to the notification settings screen, and that screen's button leads
            // on to the guide.
            d.tap("新消息通知已关闭，点击开启");
            assertTrue(d.screen() instanceof NotificationSettingActivity);
            d.tap("去设置");
            Activity guide = d.screen();
            assertTrue(guide instanceof NotificationRemindActivity);
            // After btnNext, the shadow turns notifications on and hands the guide a cancelled
            // result for the app-notification-settings intent, as coming back from the system
            // settings would.
            d.tap(R.id.btnNext);
            // the system's notification settings: the user turns notifications on and comes back
            shadowOf(notifications).setNotificationsEnabled(true);
            shadowOf(guide).receiveResult(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS), Activity.RESULT_CANCELED, null);
            // Confirming leads to the lock screen; acknowledging it ends on MainActivity, where
            // the banner text is gone because notifications now report on.
            d.tap("我已打开");
            assertTrue(d.screen() instanceof NotificationLockActivity);
            d.tap("我知道了");
            d.waitFor(() -> d.screen() instanceof MainActivity);
            assertNull(d.find("新消息通知已关闭，点击开启"));
        } finally {
            d.stop();
        }
    }

    @Test
    public void subscriptionEntryListsFollowedSubscriptionsAndOpensOne() throws Exception {
        AppDriver d = AppDriver.login("13800000001", "alice123");
        try {
            // Alice follows Poetry Corner from the discover tab; waiting for 已关注 confirms the
            // follow state changed before she leaves the screen.
            d.tap(R.id.main_tab_discover);
            d.tap("Subscriptions");
            tapFollowState(d, "Poetry Corner");
            d.waitForText("已关注");
            d.back();
            d.tap(R.id.main_tab_chat);
            // Bob publishes after the follow, so his post reaches Alice's subscription entry.
            publish(d, "Dawn");

            // The entry's preview is the fixed text [订阅号文字], not the post itself.
            View entry = row(d, "订阅号");
            assertEquals("[订阅号文字]", text(entry, R.id.g_conversation_content));
            d.tap("订阅号");
            assertTrue(d.screen() instanceof SubMessageActivity);
            d.waitForText("Poetry Corner");
            d.waitForText("Dawn");

            // Opening the subscription passes its id DYH1002 in the SUBSCRIPTION_ID extra, and the
            // post shows in its chat.
            d.tap("Poetry Corner");
            assertTrue(d.screen() instanceof SubscriptionConversationActivity);
            assertEquals("DYH1002", d.screen().getIntent().getStringExtra("SUBSCRIPTION_ID"));
            d.waitForText("Dawn");
        } finally {
            d.stop();
        }
    }

    @Test
    public void aPostWhileTheFollowerIsLoggedOutWaitsForTheLogin() throws Exception {
        // launch starts the app without signing in. The follow and the post go through the backend
        // only, and the post must show once Alice signs in.
        AppDriver d = AppDriver.launch();
        try {
            ApiUser.login(d, "13800000001", "alice123").postJson("subscription/follow/DYH1002", "{}");
            publish(d, "Drizzle");
            d.signIn("13800000001", "alice123");
            d.tap("订阅号");
            assertTrue(d.screen() instanceof SubMessageActivity);
            d.waitForText("Drizzle");
        } finally {
            d.stop();
        }
    }

    @Test
    public void groupChatRowsAndNotificationTitlesNameTheSenders() throws Exception {
        AppDriver d = AppDriver.login("13800000001", "alice123");
        try {
            // Waits for the first-login load so that group G1's name and members are cached before
            // messages arrive.
            d.waitFor(() -> loadingDialog() != null && !loadingDialog().isShowing());
            // The message is delivered in G1 from sender 10002. Its notification, looked up by the
            // message id, is titled with Bob's name rather than the group's.
            Message fromBob = RongIMClient.deliver(Conversation.ConversationType.GROUP, "G1", "10002", TextMessage.obtain("Chapter two tonight"));
            RongIMClient.deliver(Conversation.ConversationType.GROUP, "G1", "10003", TextMessage.obtain("I will bring tea"));
            NotificationManager notifications = (NotificationManager) d.app.getSystemService(Context.NOTIFICATION_SERVICE);
            assertEquals("Bob", String.valueOf(shadowOf(notifications).getNotification(fromBob.getMessageId())
                    .extras.getCharSequence(Notification.EXTRA_TITLE)));
            d.tap("Reading Club");
            // Inside the group chat, each message shows its sender's name.
            assertTrue(d.screen() instanceof RongConversationActivity);
            d.waitForText("I will bring tea");
            assertNotNull(d.onScreen("Bob"));
            assertNotNull(d.onScreen("Carol"));
        } finally {
            d.stop();
        }
    }

    @Test
    public void unfollowingTheLastSubscriptionRemovesTheEntry() throws Exception {
        AppDriver d = AppDriver.login("13800000001", "alice123");
        try {
            // The follow is made through the API and a post is published, so the entry row exists
            // before the unfollow.
            ApiUser.login(d, "13800000001", "alice123").postJson("subscription/follow/DYH1002", "{}");
            publish(d, "Autumn moon");
            row(d, "订阅号");

            d.tap(R.id.main_tab_discover);
            d.tap("Subscriptions");
            // Tapping the state button of an already followed subscription unfollows it. The test
            // waits for the IM conversation with target id 092460095 to go, then checks that the
            // chat tab no longer lists the entry.
            tapFollowState(d, "Poetry Corner");
            d.waitFor(() -> !conversationIds().contains("092460095"));
            d.back();
            d.tap(R.id.main_tab_chat);
            assertTrue(!titles(d).contains("订阅号"));
        } finally {
            d.stop();
        }
    }

    @Test
    public void searchFindsAConversationAndOpensTheChat() throws Exception {
        AppDriver d = AppDriver.login("13800000001", "alice123");
        try {
            fromBobAndCarol();
            row(d, "Carol");

            // The wait ends once the preview "From Carol" is no longer on screen, and Bob must be
            // filtered out by "Car". Tapping Carol then opens her chat, where her message shows.
            d.type(R.id.g_conversation_search, "Car");
            d.waitFor(() -> d.find("From Carol") == null);
            assertNull(d.find("Bob"));
            d.tap("Carol");
            assertTrue(d.screen() instanceof RongConversationActivity);
            d.waitForText("Carol");
            d.waitForText("From Carol");
        } finally {
            d.stop();
        }
    }

    // ---- helpers ----

    /** Bob and then Carol each send Alice a message. */
    private static void fromBobAndCarol() {
        // Delivered in this order, Carol's chat is the newest and sorts first.
        RongIMClient.deliver(Conversation.ConversationType.PRIVATE, "10002", "10002", TextMessage.obtain("From Bob"));
        RongIMClient.deliver(Conversation.ConversationType.PRIVATE, "10003", "10003", TextMessage.obtain("From Carol"));
    }

    /** The current screen's conversation row titled so (waiting for it). */
    private static View row(AppDriver d, String title) {
        // A one-element array carries the match out of the lambda, which cannot assign a local.
        // waitFor repeats the scan until a row with that title is attached. Only laid-out children
        // are scanned, so an off-screen row is not found, and the null check lets the scan keep
        // waiting on screens without the list.
        View[] found = new View[1];
        d.waitFor(() -> {
            RecyclerView list = d.screen().findViewById(R.id.g_conversation_list);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                if (text(list.getChildAt(i), R.id.g_conversation_title).equals(title)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Returns the TextView text under id in the row, or "" when that view is not VISIBLE, so a
     * hidden unread badge compares as "".
     */
    private static String text(View row, int id) {
        View v = row.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? ((android.widget.TextView) v).getText().toString() : "";
    }

    /** The titles of the conversation list, top first. */
    private static List<String> titles(AppDriver d) {
        // Child order is display order; the result is empty when the current screen has no
        // conversation list.
        List<String> out = new ArrayList<>();
        RecyclerView list = d.screen().findViewById(R.id.g_conversation_list);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i), R.id.g_conversation_title));
        }
        return out;
    }

    /** The subscription row's follow/unfollow button. */
    private static void tapFollowState(AppDriver d, String name) {
        // Climbs from the matched text view to the direct child of the RecyclerView, which is the
        // row, then taps that row's g_sub_state. The name must be shown inside a RecyclerView row.
        View v = d.waitForText(name);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        d.tap(v.findViewById(R.id.g_sub_state));
    }

    private static Dialog loadingDialog() {
        // Picks the loading dialog out of all dialogs shown so far by its chrysanthemumView;
        // returns null if none has been shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.chrysanthemumView) != null) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Returns the TopDao record whose target matches, or null. Any exception becomes an
     * AssertionError, so waitFor predicates can call this without handling checked exceptions.
     */
    private static TopEntity topOf(AppDriver d, String targetId) {
        try {
            for (TopEntity top : onWorker(() -> DbManager.getInstance(d.app).getTopDao().getTop())) {
                if (top.getTargetId().equals(targetId)) {
                    return top;
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static List<String> conversationIds() {
        // Returns whatever onSuccess has added by the time getConversationList returns; onError
        // leaves the list empty.
        List<String> ids = new ArrayList<>();
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                for (Conversation c : conversations) {
                    ids.add(c.getTargetId());
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        return ids;
    }

    private static <T> T onWorker(Callable<T> call) throws Exception {
        // Runs call on a new single-thread executor and waits up to 30 seconds; a timeout or a
        // failure inside call is thrown here.
        return Executors.newSingleThreadExecutor().submit(call).get(30, TimeUnit.SECONDS);
    }

    /** Bob's post on his subscription DYH1002, through the backend's HTTP API. */
    private static void publish(AppDriver d, String text) throws Exception {
        // Signs in as Bob (13800000002) and posts to subscription DYH1002. The text is spliced
        // into the JSON unescaped, so it must hold no quote or backslash.
        ApiUser.login(d, "13800000002", "bob123").postJson("subscription/msg/publish",
                "{\"subscriptionId\":\"DYH1002\",\"messageContent\":{\"type\":\"TEXT\",\"content\":\"" + text + "\"}}");
    }

    /** The pinned state the backend keeps for the user's chat with targetId. */
    private static int chatTop(ApiUser user, String targetId) {
        // Scans chat/list for targetId and returns its isTop, or -1 when the chat is absent;
        // errors become AssertionError.
        try {
            for (JsonElement chat : user.get("chat/list").getAsJsonArray()) {
                if (chat.getAsJsonObject().get("targetId").getAsString().equals(targetId)) {
                    return chat.getAsJsonObject().get("isTop").getAsInt();
                }
            }
            return -1;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
