/*
 * Sets up Alice's favourites through the backend API, then drives the favourites screens and the
 * chats to check what they show and send. addFav and addAliceFavourites build backend state from
 * JSON templates filled with the server base URL, and openFavourites signs in, adds favourites and
 * waits for the list. Outgoing messages are detected by recording a conversation's last IM message
 * id with lastId before an action, then waiting with next for a newer one.
 */
package com.norribex.im.favourites;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norribex.im.ApiUser;
import com.norribex.im.AppDriver;
import com.norribex.im.R;
import com.norribex.im.message.CyAccountShareMessage;
import com.norribex.im.message.ShareMessage;
import com.norribex.im.subscribe.activity.MySubscriptionActivity;
import com.norribex.im.subscribe.activity.SubscriptionDetailActivity;
import com.norribex.im.subscribe.activity.SubscriptionQrCodeActivity;
import com.norribex.im.ui.activity.CollectionForwardActivity;
import com.norribex.im.ui.activity.CurriculumDetailActivity;
import com.norribex.im.ui.activity.FileWebViewActivity;
import com.norribex.im.ui.activity.ForwardActivity;
import com.norribex.im.ui.activity.MyAudioCollectionActivity;
import com.norribex.im.ui.activity.MyCollectionActivity;
import com.norribex.im.ui.activity.MyCollectionFileActivity;
import com.norribex.im.ui.activity.MyCollectionImageActivity;
import com.norribex.im.ui.activity.PdfFileActiviy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import io.rong.imkit.RongConversationActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

/**
 * Favourites (me → 收藏): each screen lists its kind, forwarding and sending into a chat deliver
 * the real content, delete refreshes, a PDF opens in the PDF viewer; a subscription's and a
 * course's share arrive and open their screens. Favourites are added through the backend's
 * user/fav/add as another client of the user would.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesJobsTest {
    /**
     * A minimal one-page PDF; these exact bytes are uploaded, and later compared byte for byte
     * with the file the PDF viewer receives.
     */
    static final String PDF = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
            + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
            + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";

    /** Adds a favourite for Alice through user/fav/add. */
    static void addFav(AppDriver d, String type, String content) throws Exception {
        // type and content are spliced in raw, so content must already be a JSON value. The source
        // message id is built from the type, for example m-FILE for a file.
        ApiUser.login(d, "13800000001", "alice123").postJson("user/fav/add",
                "{\"favType\":\"" + type + "\",\"favContent\":" + content + ",\"sourceMsgId\":\"m-" + type + "\"}");
    }

    /** The number of Alice's favourites the backend holds. */
    static int backendFavs(AppDriver d) throws Exception {
        // Counts every favourite in the backend's list for collectId 0 and type ALL.
        return ApiUser.login(d, "13800000001", "alice123").get("user/fav/list?collectId=0&type=ALL").getAsJsonArray().size();
    }

    /**
     * %s takes the server base from ApiUser.base, giving base + im-files/notes.pdf. fileSize 1536
     * is later shown as 1.50KB, since 1536 / 1024 = 1.5.
     */
    static final String FILE = "{\"fileUrl\":\"%sim-files/notes.pdf\",\"fileName\":\"notes.pdf\",\"fileType\":\"pdf\","
            + "\"fileSize\":\"1536\",\"sendTime\":\"1700000000000\",\"displayName\":\"Eve\"}";
    static final String PICTURE = "{\"fileType\":\"IMAGE\",\"fileUrl\":\"%sstatic/cat.png\",\"content\":\"\","
            + "\"sendTime\":\"1700000000000\",\"displayName\":\"Frank\"}";
    static final String VOICE = "{\"content\":\"IyFBTVIK\",\"duration\":\"3\",\"sendTime\":\"1700000000000\",\"displayName\":\"Grace\"}";

    /** Alice's favourites, newest first: a PDF file (uploaded to the object store), a picture and a voice clip. */
    static void addAliceFavourites(AppDriver d) throws Exception {
        // The PDF is PUT first so the FILE favourite's URL resolves to it. Favourites are added as
        // voice, picture, then file, so the file is newest and listed first.
        ApiUser.login(d, "13800000001", "alice123").send("PUT", "im-files/notes.pdf", "application/pdf", PDF.getBytes(StandardCharsets.US_ASCII));
        addFav(d, "AUDIO", VOICE);
        addFav(d, "ALBUM", String.format(PICTURE, ApiUser.base(d)));
        addFav(d, "FILE", String.format(FILE, ApiUser.base(d)));
    }

    static int rows(AppDriver d, int listId) {
        RecyclerView list = d.screen().findViewById(listId);
        // Counts adapter items rather than attached views, and gives 0 before an adapter is set.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Alice logs in, gets her favourites (all three kinds, or the picture only), opens me → 收藏. */
    static AppDriver openFavourites(boolean all) throws Exception {
        AppDriver d = AppDriver.login("13800000001", "alice123");
        if (all) {
            addAliceFavourites(d);
        } else {
            addFav(d, "ALBUM", String.format(PICTURE, ApiUser.base(d)));
        }
        d.tap("我的");
        d.tap("收藏");
        // The list holds one row more than the favourites added: 4 for three, 2 for one.
        d.waitFor(() -> d.screen() instanceof MyCollectionActivity && rows(d, R.id.recyclerView) == (all ? 4 : 2));
        return d;
    }

    /** Taps a user or group on the current screen: by name once it is known, else by id. */
    static void tapUser(AppDriver d, String name, String id) {
        View[] row = new View[1];
        // Each assignment inside the condition keeps whichever view matched, trying the name
        // first; the row is tapped once either appears.
        d.waitFor(() -> (row[0] = d.onScreen(name)) != null || (row[0] = d.onScreen(id)) != null);
        d.tap(row[0]);
    }

    /** The newest message the connected user's IM holds in the conversation. */
    static Message latest(Conversation.ConversationType type, String targetId) {
        // Treats the history's last element as the newest; returns null when the conversation has
        // no messages.
        List<Message> all = AppDriver.history(type, targetId);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    static int lastId(Conversation.ConversationType type, String targetId) {
        Message m = latest(type, targetId);
        // Gives 0 for an empty conversation, so any message then counts as newer.
        return m == null ? 0 : m.getMessageId();
    }

    /** Waits for a message newer than the one with id after (the IM keeps earlier tests' messages), and returns it. */
    static Message next(AppDriver d, Conversation.ConversationType type, String targetId, int after) {
        // For example, with 41 recorded before an action, this waits until the conversation's
        // latest id exceeds 41 and returns that message.
        d.waitFor(() -> lastId(type, targetId) > after);
        return latest(type, targetId);
    }

    @Test
    public void eachFavouritesScreenListsItsKind() throws Exception {
        AppDriver d = openFavourites(true);
        try {
            // The full list has loaded once the file name shows. Each category screen then holds
            // exactly one row of its kind.
            d.waitForText("notes.pdf");
            d.tap("文件");
            d.waitFor(() -> d.screen() instanceof MyCollectionFileActivity && rows(d, R.id.recycle_view) == 1);
            d.waitForText("notes.pdf");
            assertNull(d.find("暂无数据"));
            d.back();
            d.tap("图片/视频");
            d.waitFor(() -> d.screen() instanceof MyCollectionImageActivity && rows(d, R.id.imgRecycleView) == 1);
            d.back();
            d.tap("语音");
            d.waitFor(() -> d.screen() instanceof MyAudioCollectionActivity && rows(d, R.id.recyclerView) == 1);
        } finally {
            d.stop();
        }
    }

    @Test
    public void pdfFavouriteOpensInPdfViewer() throws Exception {
        AppDriver d = openFavourites(true);
        try {
            d.tap("notes.pdf");
            d.waitFor(() -> d.screen() instanceof FileWebViewActivity);
            // fileSize 1536 shows as 1.50KB, and the icon must be created from the pdf_icon
            // mipmap.
            d.waitForText("1.50KB");
            ImageView icon = d.screen().findViewById(R.id.img_file);
            assertEquals(R.mipmap.pdf_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
            d.tap(R.id.open_file);
            d.waitFor(() -> d.screen() instanceof PdfFileActiviy);
            // The viewer receives the downloaded file's path in the PATH extra, and its bytes must
            // equal the uploaded PDF.
            File shown = new File(d.screen().getIntent().getStringExtra("PATH"));
            assertArrayEquals(PDF.getBytes(StandardCharsets.US_ASCII), Files.readAllBytes(shown.toPath()));
        } finally {
            d.stop();
        }
    }

    @Test
    public void pdfThatCannotBeDownloadedStaysOnThePreview() throws Exception {
        AppDriver d = AppDriver.login("13800000001", "alice123");
        try {
            // Only the favourite is added and notes.pdf is never uploaded, so the download fails,
            // a toast shows, and the preview stays open.
            addFav(d, "FILE", String.format(FILE, ApiUser.base(d)));
            d.tap("我的");
            d.tap("收藏");
            d.tap("notes.pdf");
            d.waitFor(() -> d.screen() instanceof FileWebViewActivity);
            d.tap(R.id.open_file);
            d.waitFor(() -> "文件下载失败".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(d.screen() instanceof FileWebViewActivity);
        } finally {
            d.stop();
        }
    }

    @Test
    public void deleteRefreshesTheList() throws Exception {
        AppDriver d = openFavourites(false);
        try {
            // Long-pressing Frank's picture and tapping 删除 twice removes it; one row remains and
            // the backend holds no favourites.
            d.longPress("Frank");
            d.tap("删除");
            d.tap("删除");
            d.waitFor(() -> rows(d, R.id.recyclerView) == 1);
            assertNull(d.find("Frank"));
            assertEquals(0, backendFavs(d));
        } finally {
            d.stop();
        }
    }

    @Test
    public void forwardedFileArrivesAsItselfAtAFriendAndTheGroup() throws Exception {
        AppDriver d = openFavourites(true);
        try {
            // Baselines are taken before forwarding, so next accepts only the messages this test
            // sends.
            int bob = lastId(Conversation.ConversationType.PRIVATE, "10002");
            int club = lastId(Conversation.ConversationType.GROUP, "G1");
            d.longPress("notes.pdf");
            d.tap("转发");
            d.waitFor(() -> d.screen() instanceof ForwardActivity);
            tapUser(d, "Bob", "10002");
            // The file goes out through ForwardActivity and lands as a FileMessage in Bob's chat,
            // then again in G1.
            assertIsTheFile(d, next(d, Conversation.ConversationType.PRIVATE, "10002", bob));

            d.waitFor(() -> d.screen() instanceof MyCollectionActivity);
            d.longPress("notes.pdf");
            d.tap("转发");
            d.tap("Reading Club");
            assertIsTheFile(d, next(d, Conversation.ConversationType.GROUP, "G1", club));
        } finally {
            d.stop();
        }
    }

    static void assertIsTheFile(AppDriver d, Message message) {
        FileMessage file = (FileMessage) message.getContent();
        assertEquals("notes.pdf", file.getName());
        assertEquals(1536, file.getSize());
        assertTrue(new String(file.encode(), StandardCharsets.UTF_8).contains(ApiUser.base(d).replace("/", "\\/") + "im-files\\/notes.pdf"));
    }

    @Test
    public void forwardedPictureIsSentByTheBackendToAFriendAndTheGroup() throws Exception {
        AppDriver d = openFavourites(false);
        try {
            // A picture is forwarded through CollectionForwardActivity instead.
            int bob = lastId(Conversation.ConversationType.PRIVATE, "10002");
            int club = lastId(Conversation.ConversationType.GROUP, "G1");
            d.longPress("Frank");
            d.tap("转发");
            d.waitFor(() -> d.screen() instanceof CollectionForwardActivity);
            tapUser(d, "Bob", "10002");
            assertIsThePicture(d, next(d, Conversation.ConversationType.PRIVATE, "10002", bob));
            d.waitFor(() -> d.screen() instanceof MyCollectionActivity);

            d.longPress("Frank");
            d.tap("转发");
            d.tap("Reading Club");
            assertIsThePicture(d, next(d, Conversation.ConversationType.GROUP, "G1", club));
            d.waitFor(() -> d.screen() instanceof MyCollectionActivity);
        } finally {
            d.stop();
        }
    }

    static void assertIsThePicture(AppDriver d, Message message) {
        // The message must carry sender 10001 and the picture's server URL as its local URI.
        assertEquals("10001", message.getSenderUserId());
        assertEquals(ApiUser.base(d) + "static/cat.png", ((ImageMessage) message.getContent()).getLocalUri().toString());
    }

    @Test
    public void favouriteSentIntoAChatArrivesThere() throws Exception {
        AppDriver d = openFavourites(false);
        try {
            // A message from Bob gives Alice a chat with him to open from the 消息 tab.
            RongIMClient.deliver(Conversation.ConversationType.PRIVATE, "10002", "10002", TextMessage.obtain("hello Alice"));
            d.back();
            d.tap("消息");
            tapUser(d, "Bob", "10002");
            d.waitFor(() -> d.screen() instanceof RongConversationActivity);
            // The plugin panel's 我的收藏 opens the favourites list as a picker; choosing Frank's
            // picture and confirming sends it to Bob.
            d.tap(R.id.rc_plugin_toggle);
            d.tap("我的收藏");
            d.waitFor(() -> d.screen() instanceof MyCollectionActivity && rows(d, R.id.recyclerView) == 2);
            int bob = lastId(Conversation.ConversationType.PRIVATE, "10002");
            d.tap("Frank");
            d.tap("确定");
            assertIsThePicture(d, next(d, Conversation.ConversationType.PRIVATE, "10002", bob));
        } finally {
            d.stop();
        }
    }

    @Test
    public void sharedSubscriptionArrivesAndOpensItsProfile() throws Exception {
        AppDriver d = AppDriver.login("13800000001", "alice123");
        try {
            d.tap("我的");
            d.tap("我的订阅号");
            d.waitFor(() -> d.screen() instanceof MySubscriptionActivity);
            d.waitFor(() -> d.find("Daily Classics") != null);
            d.tap(R.id.llSubscriptionQrCode);
            d.waitFor(() -> d.screen() instanceof SubscriptionQrCodeActivity);
            d.tap(R.id.btnShare);
            d.waitFor(() -> d.screen() instanceof ForwardActivity);
            // The subscription card shared to Bob carries id DYH1001. Tapping the card in the chat
            // opens the subscription's detail with the same id in the ID extra.
            int bob = lastId(Conversation.ConversationType.PRIVATE, "10002");
            tapUser(d, "Bob", "10002");
            CyAccountShareMessage share = (CyAccountShareMessage) next(d, Conversation.ConversationType.PRIVATE, "10002", bob).getContent();
            assertEquals("DYH1001", share.id);

            d.back();
            d.back();
            d.tap("消息");
            tapUser(d, "Bob", "10002");
            d.tap("Daily Classics");
            d.waitFor(() -> d.screen() instanceof SubscriptionDetailActivity);
            assertEquals("DYH1001", d.screen().getIntent().getStringExtra("ID"));
        } finally {
            d.stop();
        }
    }

    @Test
    public void sharedCourseArrivesAndOpensTheCourse() throws Exception {
        AppDriver d = AppDriver.login("13800000001", "alice123");
        try {
            d.tap("发现");
            // The discover list has three rows; scrolling to position 2 brings Courses into view.
            d.waitFor(() -> rows(d, R.id.recycle_view) == 3);
            ((RecyclerView) d.screen().findViewById(R.id.recycle_view)).scrollToPosition(2);
            d.tap("Courses");
            d.tap("Reading the Analects");
            d.waitFor(() -> d.screen() instanceof CurriculumDetailActivity);
            d.waitForText("Teaches the classics."); // the detail has loaded
            d.tap(R.id.linear_share);
            d.waitFor(() -> d.screen() instanceof ForwardActivity);
            int club = lastId(Conversation.ConversationType.GROUP, "G1");
            d.tap("Reading Club");
            // The course card sent to G1 carries C1 in shareSorceId. Opening it from the group
            // chat passes C1 as CURRICULUM_ID.
            ShareMessage share = (ShareMessage) next(d, Conversation.ConversationType.GROUP, "G1", club).getContent();
            assertEquals("C1", share.shareSorceId);

            d.back();
            d.back();
            d.tap("消息");
            tapUser(d, "Reading Club", "G1");
            d.waitFor(() -> d.screen() instanceof RongConversationActivity);
            d.tap("Reading the Analects");
            d.waitFor(() -> d.screen() instanceof CurriculumDetailActivity);
            assertEquals("C1", d.screen().getIntent().getStringExtra("CURRICULUM_ID"));
        } finally {
            d.stop();
        }
    }
}
