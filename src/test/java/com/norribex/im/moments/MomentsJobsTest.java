/*
 * Drives the app through AppDriver as the logged-in account 13800000001, while other accounts act
 * through ApiUser HTTP calls, then checks both the screens and the backend's JSON. The helpers
 * post and comment create data through the API. openFeed taps from the launcher to
 * FriendsCircleActivity. row climbs from a text view to its item in the feed list. likers and
 * homepage read state back for waitFor conditions. Each test keeps its driver in d so the @After
 * method can stop it even when the test fails partway.
 */
package com.norribex.im.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norribex.im.ApiUser;
import com.norribex.im.AppDriver;
import com.norribex.im.R;
import com.norribex.im.db.DbManager;
import com.norribex.im.db.model.FriendCircleShapeInfo;
import com.norribex.im.message.FriendNoticeEvent;
import com.norribex.im.net.HttpClientManager;
import com.norribex.im.rebuildkit.NewMessageEvent;
import com.norribex.im.ui.activity.FriendCircleDetailActivity;
import com.norribex.im.ui.activity.FriendCircleMessageActivity;
import com.norribex.im.ui.activity.FriendsCircleActivity;
import com.norribex.im.ui.activity.SendFriendCircleActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The moments jobs from the launcher: discover → Moments (the feed) and me → 相册 (one's own
 * moments and their detail), with other users acting through the backend's HTTP API.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentsJobsTest {
    /**
     * Toast text compared against the latest toast in the like test; liking must not leave this
     * text as the last toast.
     */
    private static final String BLACKLISTED = "你已将该用户拉入黑名单";
    private AppDriver d;

    @After
    public void stop() {
        // d stays null when AppDriver.login itself threw, and then there is nothing to stop.
        if (d != null) {
            d.stop();
        }
    }

    @Test
    public void replyToACommentStoresTheTypedTextAndTheRepliedName() throws Exception {
        d = AppDriver.login("13800000001", "alice123");
        ApiUser bob = ApiUser.login(d, "13800000002", "bob123");
        String id = post(bob, "Weekend hike");
        // The comment is form-encoded, so "Come+along" arrives as "Come along", the text the feed
        // shows and the test taps.
        comment(bob, id, "Come+along");
        openFeed();
        // Tapping Bob's comment aims the reply at him; the line that appears and the backend's
        // replyDisplayName both name Bob.
        d.tap("Come along");
        d.type(R.id.edit_friends, "Thanks Bob");
        d.tap(R.id.tv_send);
        d.waitForText("Alice 回复 Bob：Thanks Bob");
        // The reply is expected at index 1, after Bob's own comment at index 0.
        JsonArray comments = bob.get("moment/" + id).getAsJsonObject().getAsJsonArray("commentList");
        JsonObject reply = comments.get(1).getAsJsonObject();
        assertEquals("Thanks Bob", reply.get("content").getAsString());
        assertEquals("Bob", reply.get("replyDisplayName").getAsString());
        assertEquals("Alice", reply.get("displayName").getAsString());
    }

    @Test
    public void ownCommentIsDeletedOnTheDetailScreen() throws Exception {
        d = AppDriver.login("13800000001", "alice123");
        // A second login to the same account gives an API handle, so the test can create through
        // HTTP the comment it then deletes through the UI.
        ApiUser alice = ApiUser.login(d, "13800000001", "alice123");
        String id = post(alice, "My walk");
        comment(alice, id, "Typo+here");
        d.tap("我的");
        d.tap("相册");
        d.tap("My walk");
        d.waitFor(() -> d.screen() instanceof FriendCircleDetailActivity);
        d.tap("Typo here");
        d.tap("删除");
        // find returns null once the text has left the screen; after that the backend must report
        // no comments at all on the moment.
        d.waitFor(() -> d.find("Typo here") == null);
        assertEquals(0, alice.get("moment/" + id).getAsJsonObject().getAsJsonArray("commentList").size());
    }

    @Test
    public void bannerOpensTheNoticesThatWereUnreadAndClosingMarksThemRead() throws Exception {
        d = AppDriver.login("13800000001", "alice123");
        // The moment exists before the feed opens, while Bob's comment comes after the feed shows,
        // so it arrives as a new notice and the "条新消息" banner appears.
        String id = post(ApiUser.login(d, "13800000001", "alice123"), "Sunny day");
        openFeed();
        d.waitForText("Sunny day");
        comment(ApiUser.login(d, "13800000002", "bob123"), id, "Lovely");
        d.tap("条新消息");
        d.waitFor(() -> d.screen() instanceof FriendCircleMessageActivity);
        d.tap("Lovely");
        d.waitFor(() -> d.screen() instanceof FriendCircleDetailActivity);
        d.waitForText("Sunny day");
        // Back from the detail returns to the notice list, which still lists "Lovely" and keeps
        // its empty view tv_no_date hidden.
        d.back();
        d.waitForText("Lovely");
        assertEquals(View.GONE, d.screen().findViewById(R.id.tv_no_date).getVisibility());
        // Leaving the notice list is the step that must mark the notices read; the test then waits
        // until the unread query emits an empty list.
        d.back();
        LiveData<List<FriendCircleShapeInfo>> unread = DbManager.getInstance(d.app).getFriendCircleDao().getUnReadFriendCircleInfos();
        unread.observeForever(value -> { });
        d.waitFor(() -> unread.getValue() != null && unread.getValue().isEmpty());
        d.waitFor(() -> d.find("条新消息") == null); // the feed shows the unread query's last value until it re-emits
    }

    /** Counts moments notices as the IM hands them over and as the app announces them. */
    public static class Notices {
        /**
         * Atomic and concurrent types because EventBus calls the handlers on the posting thread
         * while the test reads from its own; announced keeps ids, so one notice announced twice
         * counts once.
         */
        final AtomicInteger received = new AtomicInteger();
        final Set<String> announced = ConcurrentHashMap.newKeySet();

        @Subscribe
        public void onReceived(NewMessageEvent event) {
            received.incrementAndGet();
        }

        @Subscribe
        public void onAnnounced(FriendNoticeEvent event) {
            announced.add(event.id);
        }
    }

    @Test
    public void twoNoticesArrivingTogetherBothJoinTheFeed() throws Exception {
        d = AppDriver.login("13800000001", "alice123");
        String id = post(ApiUser.login(d, "13800000001", "alice123"), "Sunny day");
        openFeed();
        d.waitForText("Sunny day");
        Notices notices = new Notices();
        // Registered only after the feed shows, so just the two comment notices below are counted.
        EventBus.getDefault().register(notices);
        comment(ApiUser.login(d, "13800000002", "bob123"), id, "Great+shot");
        comment(ApiUser.login(d, "13800000003", "carol123"), id, "Me+too");
        // both notices are handed over and stored before the feed takes up either
        for (int i = 0; i < 1000 && notices.received.get() < 2; i++) {
            // One queued main-looper task per round, at most 1000 rounds, until both
            // NewMessageEvents have been received.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // This loop does not run the main looper; it only sleeps, up to 400 × 25 ms = 10 s, until
        // two distinct ids have been announced.
        for (int i = 0; i < 400 && notices.announced.size() < 2; i++) {
            Thread.sleep(25);
        }
        EventBus.getDefault().unregister(notices);
        assertEquals(2, notices.announced.size());
        // Besides two announcements, both comment texts must end up in the feed.
        d.waitFor(() -> d.find("Great shot") != null && d.find("Me too") != null);
    }

    @Test
    public void everyImageOfAThreeImageMomentShows() throws Exception {
        d = AppDriver.login("13800000001", "alice123");
        ApiUser bob = ApiUser.login(d, "13800000002", "bob123");
        // The JSON is built by hand with three image urls from bob.url, and no text needs
        // escaping.
        bob.postJson("moment", "{\"type\":\"BLOG\",\"content\":\"Three pictures\",\"url\":"
                + "[\"" + bob.url("a.jpg") + "\",\"" + bob.url("b.jpg") + "\",\"" + bob.url("c.jpg") + "\"]}");
        openFeed();
        RecyclerView images = row("Three pictures").findViewById(R.id.img_recycle);
        // Three image children must exist, and each must start left of the list's width, which
        // places it inside the visible area.
        assertEquals(3, images.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertTrue(images.getChildAt(i).getLeft() < images.getWidth());
        }
    }

    @Test
    public void feedListTakesTheSpaceUnderTheHeader() throws Exception {
        d = AppDriver.login("13800000001", "alice123");
        post(ApiUser.login(d, "13800000002", "bob123"), "Hello from Bob");
        openFeed();
        d.waitForText("Hello from Bob");
        View list = d.screen().findViewById(R.id.recycle_view);
        View cover = d.screen().findViewById(R.id.img_conver);
        // getLocationInWindow fills x then y, so index 1 is the top; the cover's bottom must not
        // reach below the list's top, and the list must have height.
        int[] listAt = new int[2];
        int[] coverAt = new int[2];
        list.getLocationInWindow(listAt);
        cover.getLocationInWindow(coverAt);
        assertTrue(list.getHeight() > 0);
        assertTrue(coverAt[1] + cover.getHeight() <= listAt[1]);
        d.waitForText("Alice");
    }

    @Test
    public void pullDownOnTheEmptyFeedLoadsItAgain() throws Exception {
        d = AppDriver.login("13800000001", "alice123");
        openFeed();
        // "暂无数据" shows the feed is empty; the post made after that appears only through a
        // pull-down on swipe_refresh.
        d.waitForText("暂无数据");
        post(ApiUser.login(d, "13800000002", "bob123"), "Fresh news");
        d.pullDown(R.id.swipe_refresh);
        d.waitForText("Fresh news");
    }

    @Test
    public void coverPhotoGoesThroughThePickerAndBecomesTheCover() throws Exception {
        d = AppDriver.login("13800000001", "alice123");
        openFeed();
        d.tap(R.id.img_conver);
        d.tap("拍照");
        d.waitFor(() -> d.screen() instanceof MatisseActivity);
        Activity picker = d.screen();
        // The second "拍照" is tapped inside the picker, which then starts its camera intent for a
        // result.
        d.tap("拍照");
        // the camera writes its photo where the picker asked, then answers RESULT_OK
        ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        // Results started before the camera intent are skipped until the one with
        // ACTION_IMAGE_CAPTURE is found.
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.intent.getAction())) {
            camera = shadowOf(picker).getNextStartedActivityForResult();
        }
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A few bytes are written to the picker's EXTRA_OUTPUT Uri as the photo, and the camera's
        // own intent is then answered with RESULT_OK.
        try (OutputStream out = d.app.getContentResolver().openOutputStream(output)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null);
        d.settle();
        ApiUser alice = ApiUser.login(d, "13800000001", "alice123");
        // Success is read from the backend: user 10001's homepage field becomes non-empty, and the
        // feed must be on screen again.
        d.waitFor(() -> !homepage(alice).isEmpty());
        assertTrue(d.screen() instanceof FriendsCircleActivity);
    }

    @Test
    public void likesGoThroughForOwnAndFriendsMoments() throws Exception {
        d = AppDriver.login("13800000001", "alice123");
        ApiUser bob = ApiUser.login(d, "13800000002", "bob123");
        String own = post(ApiUser.login(d, "13800000001", "alice123"), "Sunny day");
        String bobs = post(bob, "Weekend hike");
        openFeed();
        for (String text : new String[]{"Sunny day", "Weekend hike"}) {
            // frame_more opens the row's popup, where "赞" likes the moment; this is done for
            // Alice's own moment and for Bob's.
            row(text).findViewById(R.id.frame_more).performClick();
            d.tap("赞");
        }
        // likers joins the userCode of every like into one string, and contains checks that 10001
        // is among them for both moments.
        d.waitFor(() -> likers(bob, own).contains("10001") && likers(bob, bobs).contains("10001"));
        assertNotEquals(BLACKLISTED, ShadowToast.getTextOfLatestToast());
        // the like closed the popup, so the same button opens it again at once
        row("Weekend hike").findViewById(R.id.frame_more).performClick();
        // "取消" in the reopened popup withdraws the like, so 10001 must leave Bob's like list.
        d.tap("取消");
        d.waitFor(() -> !likers(bob, bobs).contains("10001"));
    }

    @Test
    public void aFailedPostSaysSoAndTheNextTryGoesThrough() throws Exception {
        d = AppDriver.login("13800000001", "alice123");
        openFeed();
        // The backend address lives under BASE_URL in the SETTINGS preferences; the real value is
        // saved first so the second try can use it again.
        SharedPreferences settings = d.app.getSharedPreferences(HttpClientManager.SETTINGS, Context.MODE_PRIVATE);
        String backend = settings.getString(HttpClientManager.BASE_URL, null);
        settings.edit().putString(HttpClientManager.BASE_URL, "http://127.0.0.1:1/").commit(); // nothing listens there
        postFromTheFeed("Hello all");
        d.waitFor(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the "发布失败" toast, the latest dialog must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        settings.edit().putString(HttpClientManager.BASE_URL, backend).commit();
        // Back leaves the compose screen, so the second postFromTheFeed starts from the feed's
        // frame_camera again.
        d.back();
        postFromTheFeed("Hello all");
        d.waitFor(() -> d.screen() instanceof FriendsCircleActivity);
        d.waitForText("Hello all");
    }

    /**
     * Precondition: the feed is on screen, since frame_camera is tapped there; this opens
     * SendFriendCircleActivity, types the text and taps "发送".
     */
    private void postFromTheFeed(String text) {
        d.tap(R.id.frame_camera);
        d.waitFor(() -> d.screen() instanceof SendFriendCircleActivity);
        d.type(R.id.edit_title, text);
        d.tap("发送");
    }

    /**
     * Path from the launcher: the "发现" tab, then the "Moments" entry; returns once the feed
     * activity is current.
     */
    private void openFeed() {
        d.tap("发现");
        d.tap("Moments");
        d.waitFor(() -> d.screen() instanceof FriendsCircleActivity);
    }

    /** The feed row that shows this text. */
    private View row(String text) {
        View v = d.waitForText(text);
        // Climbs parents until the parent is the RecyclerView with id recycle_view, so nested
        // lists such as a row's img_recycle are passed over and a whole item view is returned.
        while (!(v.getParent() instanceof RecyclerView && ((View) v.getParent()).getId() == R.id.recycle_view)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Posts a text moment as the user and returns its id. */
    private static String post(ApiUser user, String content) throws Exception {
        // content goes into the JSON unescaped, so it must hold no quotes or backslashes.
        user.postJson("moment", "{\"type\":\"BLOG\",\"content\":\"" + content + "\",\"url\":[]}");
        // The id is found by matching content on the first page of up to 40 moments; the first
        // match wins, and no match ends in an AssertionError.
        for (JsonElement m : user.get("moment/list?pageIndex=1&pageSize=40").getAsJsonObject().getAsJsonArray("list")) {
            if (m.getAsJsonObject().get("content").getAsString().equals(content)) {
                return m.getAsJsonObject().get("id").getAsString();
            }
        }
        throw new AssertionError("moment not stored: " + content);
    }

    /** Comments on the moment as the user (the text form-encoded). */
    private static void comment(ApiUser user, String momentId, String text) throws Exception {
        // Neither value is encoded here, so callers write '+' where the stored text has a space.
        user.postForm("moment/comment", "momentId=" + momentId + "&content=" + text);
    }

    /**
     * Checked exceptions become AssertionError so this can run inside waitFor lambdas; the result
     * is all liker codes joined without separators.
     */
    private static String likers(ApiUser user, String momentId) {
        try {
            StringBuilder ids = new StringBuilder();
            for (JsonElement like : user.get("moment/" + momentId).getAsJsonObject().getAsJsonArray("likeUserList")) {
                ids.append(like.getAsJsonObject().get("userCode").getAsString());
            }
            return ids.toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reads the homepage field of user 10001, wrapping failures in AssertionError for use inside
     * waitFor.
     */
    private static String homepage(ApiUser user) {
        try {
            return user.get("user/10001").getAsJsonObject().get("homepage").getAsString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
