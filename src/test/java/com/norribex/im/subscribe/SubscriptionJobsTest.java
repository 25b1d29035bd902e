/*
 * Drives the app through its screens with an AppDriver logged in as one user, while ApiUser
 * sessions made from the same driver seed or read state over the API. Screens are reached by
 * tapping view ids or visible text, and each step waits on the current screen, its text or the
 * server's store before asserting. Message order is checked by comparing positions in the driver's
 * list of visible texts. Each test stops its driver in a finally block, pass or fail.
 */
package com.norribex.im.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.norribex.im.ApiUser;
import com.norribex.im.AppDriver;
import com.norribex.im.R;
import com.norribex.im.subscribe.activity.MessageConversationActivity;
import com.norribex.im.subscribe.activity.MySubscriptionActivity;
import com.norribex.im.subscribe.activity.SubscriptionConversationActivity;
import com.norribex.im.subscribe.activity.SubscriptionDetailActivity;
import com.norribex.im.subscribe.activity.SubscriptionQrCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/**
 * Subscriptions from the launcher: a follower chats with a subscription, its owner reads a
 * follower's history and replies, a subscription's QR code opens its profile.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionJobsTest {

    @Test
    public void followerChatsAndGetsFollowAndAutoReply() throws Exception {
        AppDriver d = AppDriver.login("13800000003", "carol123");
        try {
            ApiUser alice = ApiUser.login(d, "13800000001", "alice123");
            // Both replies are set before Carol follows, so following should bring the greeting
            // Welcome and her later message the automatic reply Thanks.
            alice.postJson("subscription/update-follow-reply-msg?msg=Welcome", null);
            alice.postJson("subscription/update-auto-reply-msg?msg=Thanks", null);
            // Published before the follow; the chat must still list this post ahead of the
            // greeting.
            publish(alice, "Passage one");

            d.tap(R.id.main_tab_discover);
            d.tap("Subscriptions");
            d.tap("Daily Classics");
            d.tap("关注订阅号");
            // Waits on the server's record of the follow, so the chat is not opened before
            // follower 10003 is stored for DYH1001.
            d.waitFor(() -> d.server.store().followers("DYH1001").contains("10003"));

            // the followed list (SubMessageAdapter) opens the chat with these extras
            openChat(d);
            d.waitForText("Welcome");
            List<String> texts = d.texts();
            assertTrue(texts.toString(), texts.indexOf("Passage one") < texts.indexOf("Welcome"));

            d.type(R.id.etInput, "Hello there");
            d.tap(R.id.tvSend);
            d.waitForText("Hello there");
            d.back();

            // The chat is reopened and the auto reply is awaited there, after the greeting and
            // Carol's own message.
            openChat(d);
            d.waitForText("Thanks");
            texts = d.texts();
            assertTrue(texts.toString(), texts.indexOf("Welcome") < texts.indexOf("Hello there"));
            assertTrue(texts.toString(), texts.indexOf("Hello there") < texts.indexOf("Thanks"));
        } finally {
            d.stop();
        }
    }

    @Test
    public void ownerReadsFollowerHistoryInOrderAndReplies() throws Exception {
        AppDriver d = AppDriver.login("13800000001", "alice123");
        try {
            ApiUser carol = ApiUser.login(d, "13800000003", "carol123");
            // Carol follows first, so the owner has a follower whose history can be read.
            carol.postJson("subscription/follow/DYH1001", null);
            for (String text : new String[]{"First", "Second", "Third"}) {
                // Sent one at a time in the order First, Second, Third; the history screen must
                // show them in that order.
                carol.postJson("subscription/msg/send",
                        "{\"senderId\":\"10003\",\"targetId\":\"DYH1001\",\"sendDirection\":true,\"messageContent\":{\"type\":\"TEXT\",\"content\":\"" + text + "\"}}");
            }

            openMySubscription(d);
            d.tap(R.id.llSubscribeMessage);
            d.tap("查看更多");
            // Waiting for exactly three rows makes sure the whole history has loaded, not merely
            // that the screen is open.
            d.waitFor(() -> d.screen() instanceof MessageConversationActivity
                    && ((RecyclerView) d.screen().findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 3);
            List<String> texts = d.texts();
            assertTrue(texts.toString(), texts.indexOf("First") < texts.indexOf("Second"));
            assertTrue(texts.toString(), texts.indexOf("Second") < texts.indexOf("Third"));

            d.type(R.id.etInput, "Glad to hear");
            d.tap(R.id.tvSend);
            // The reply must be stored in the chat between DYH1001 and follower 10003 before the
            // list is checked.
            d.waitFor(() -> d.server.store().subscriptionChat("DYH1001", "10003").contains("Glad to hear"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the list scrolls to the reply after 250 ms
            d.waitForText("Glad to hear");
            texts = d.texts();
            assertTrue(texts.toString(), texts.indexOf("Third") < texts.indexOf("Glad to hear"));
            // Read from Carol's side, the last message of her chat with DYH1001 must be the
            // owner's reply.
            JsonArray carolsChat = carol.get("subscription/msg/follow-subscription-msg-list?subscriptionId=DYH1001").getAsJsonArray();
            assertEquals("Glad to hear", carolsChat.get(carolsChat.size() - 1).getAsJsonObject()
                    .getAsJsonObject("contentObj").get("content").getAsString());
        } finally {
            d.stop();
        }
    }

    @Test
    public void scanningASubscriptionsCodeOpensItsProfile() throws Exception {
        AppDriver d = AppDriver.login("13800000001", "alice123");
        try {
            openMySubscription(d);
            d.tap("订阅号二维码");
            // Waits until the code's image view holds a BitmapDrawable, whose bitmap is read next.
            d.waitFor(() -> d.screen() instanceof SubscriptionQrCodeActivity
                    && ((ImageView) d.screen().findViewById(R.id.imgQrCode)).getDrawable() instanceof BitmapDrawable);
            Bitmap code = ((BitmapDrawable) ((ImageView) d.screen().findViewById(R.id.imgQrCode)).getDrawable()).getBitmap();
            // The bitmap's ARGB pixels are copied row by row (stride equal to the width) for
            // ZXing, which turns them into luminance, binarizes them and decodes the QR text.
            int[] pixels = new int[code.getWidth() * code.getHeight()];
            code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
            String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
            // Two backs leave the QR screen and the subscription screen, returning to where the
            // scan entry is tapped.
            d.back();
            d.back();

            d.tap("扫一扫");
            // The decoded text is typed into the scan screen's input and confirmed, so no camera
            // is needed.
            d.type(R.id.g_scan_content, content);
            d.tap(R.id.g_scan_ok);
            d.waitFor(() -> d.screen() instanceof SubscriptionDetailActivity);
            // The scanned text must open the profile with ID DYH1001, the subscription whose code
            // was shown.
            assertEquals("DYH1001", d.screen().getIntent().getStringExtra("ID"));
            d.waitForText("One passage a day.");
        } finally {
            d.stop();
        }
    }

    @Test
    public void ownersPostsShowTheirReachAndAClearedDescriptionIsStored() throws Exception {
        AppDriver d = AppDriver.login("13800000001", "alice123");
        try {
            // One follower exists before the post, so its record must count one recipient.
            ApiUser.login(d, "13800000003", "carol123").postJson("subscription/follow/DYH1001", null);
            ApiUser alice = ApiUser.login(d, "13800000001", "alice123");
            publish(alice, "Passage one");

            openMySubscription(d);
            d.tap("发布记录");
            // The post's reach line must show one recipient, and the empty-list placeholder must
            // be absent.
            d.waitForText("发送人数：1人");
            assertNull(d.find("暂无数据"));
            d.back();

            // Tapping the description opens its editor, which shows how many changes are left this
            // year, five here.
            d.tap("One passage a day.");
            d.waitForText("今年还能修改5次简介");
            // Typing an empty string clears the field; saving must store an empty description
            // rather than keep the old one.
            d.type(R.id.etModifyIntroduce, "");
            d.tap("保存");
            d.waitFor(() -> d.screen() instanceof MySubscriptionActivity);
            assertEquals("", alice.get("subscription/DYH1001/detail").getAsJsonObject().get("descr").getAsString());
        } finally {
            d.stop();
        }
    }

    /** Me → 我的订阅号, waiting for the subscription to load (the rows answer only then). */
    private static void openMySubscription(AppDriver d) {
        d.tap(R.id.main_tab_me);
        d.tap("我的订阅号");
        d.waitFor(() -> d.screen() instanceof MySubscriptionActivity);
        d.waitForText("Daily Classics");
    }

    /** The owner Alice's post on DYH1001. */
    private static void publish(ApiUser alice, String text) throws Exception {
        // text goes into the JSON unescaped, so it must not contain quotes or backslashes.
        alice.postJson("subscription/msg/publish",
                "{\"subscriptionId\":\"DYH1001\",\"messageContent\":{\"type\":\"TEXT\",\"content\":\"" + text + "\"}}");
    }

    /**
     * Starts the follower's chat with DYH1001 directly from whatever screen is in front and waits
     * until it is the current screen.
     */
    private static void openChat(AppDriver d) {
        Intent chat = new Intent(d.screen(), SubscriptionConversationActivity.class);
        chat.putExtra("SUBSCRIPTION_ID", "DYH1001");
        chat.putExtra("SUBSCRIPTION_NAME", "Daily Classics");
        d.screen().startActivityForResult(chat, 10015);
        d.waitFor(() -> d.screen() instanceof SubscriptionConversationActivity);
    }
}
