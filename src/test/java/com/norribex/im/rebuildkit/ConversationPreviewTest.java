/*
 * Calls the Kotlin top-level functions in CustomerMessageProviderKt and DToolsKt directly and
 * compares their text with expected previews. group builds a GroupNotificationMessage from JSON
 * whose data field is a quoted JSON string. Connecting as "me" makes the operator "me" the current
 * user, which switches previews to "你". timeLabels computes the expected labels with
 * SimpleDateFormat in the default zone and locale, measured from the start of today.
 */
package com.norribex.im.rebuildkit;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

import com.norribex.im.im.ImTestUsers;
import com.norribex.im.message.CyGroupApplyMessage;
import com.norribex.im.message.CyGroupCommonMessage;
import com.norribex.im.message.CyInvGroupMessage;
import com.norribex.im.message.CySubShareImageMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import io.rong.message.ContactNotificationMessage;
import io.rong.message.GroupNotificationMessage;

/**
 * The conversation list's preview texts (CustomerMessageProvider) and time labels (DTools).
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationPreviewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static byte[] json(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private String group(String operator, String operation, String data) throws Exception {
        // data travels as a JSON string that itself holds JSON, so JSONObject.quote escapes it
        // into a string literal.
        return CustomerMessageProviderKt.groupNotificationMessageProvider(new GroupNotificationMessage(json(
                "{\"operatorUserId\":\"" + operator + "\",\"operation\":\"" + operation + "\",\"data\":" + org.json.JSONObject.quote(data) + "}")), context).toString();
    }

    @Test
    public void groupNoticePreviewPerOperation() throws Exception {
        ImTestUsers.connect("me");
        // Previews join Ann and Cid with "," for Transfer, SetManager and RemoveManager, but with
        // nothing for Add and Kicked.
        String names = "{\"operatorNickname\":\"Bob\",\"targetUserIds\":[\"a\",\"b\"],\"targetUserDisplayNames\":[\"Ann\",\"Cid\"],\"targetGroupName\":\"Club\"}";
        assertEquals("Ann,Cid 已成为新群主", group("bob", "Transfer", names));
        assertEquals("Ann,Cid 已被设为管理员", group("bob", "SetManager", names));
        assertEquals("Ann,Cid 已被移除管理员", group("bob", "RemoveManager", names));
        assertEquals("群主已开启群成员保护", group("bob", "openMemberProtection", ""));
        assertEquals("群主已关闭群成员保护", group("bob", "closeMemberProtection", ""));
        // Create, Rename and Kicked change wording only by operator: "me" gives a 你 form, another
        // user gives the nickname Bob.
        assertEquals("你创建了群聊, 开始聊天吧！", group("me", "Create", ""));
        assertEquals("你被邀请进了群聊, 开始聊天吧！", group("bob", "Create", ""));
        assertEquals("Bob 邀请 AnnCid 加入群聊！", group("bob", "Add", names));
        assertEquals("Bob退出了群组", group("bob", "Quit", names));
        assertEquals("你修改群名称为Club", group("me", "Rename", names));
        assertEquals("Bob修改群名称为Club", group("bob", "Rename", names));
        assertEquals("你将 AnnCid 移出群组", group("me", "Kicked", names));
        assertEquals("Bob将 AnnCid 移出群组", group("bob", "Kicked", names));
        // Dismiss gives an empty preview.
        assertEquals("", group("bob", "Dismiss", names));
    }

    @Test
    public void appMessagePreviews() throws Exception {
        ImTestUsers.connect("me");
        // extra is itself a JSON string; with sourceUserNickname present the preview starts with
        // "对方", and with an empty extra that word is left out.
        assertEquals("对方已同意你的好友请求", CustomerMessageProviderKt.contactNotificationMessageProvider(new ContactNotificationMessage(json(
                "{\"operation\":\"AcceptResponse\",\"extra\":\"{\\\"sourceUserNickname\\\":\\\"Bob\\\"}\"}")), context).toString());
        assertEquals("已同意你的好友请求", CustomerMessageProviderKt.contactNotificationMessageProvider(new ContactNotificationMessage(json(
                "{\"operation\":\"AcceptResponse\",\"extra\":\"{}\"}")), context).toString());
        // For a Request the preview is the message text itself.
        assertEquals("add me", CustomerMessageProviderKt.contactNotificationMessageProvider(new ContactNotificationMessage(json(
                "{\"operation\":\"Request\",\"message\":\"add me\",\"extra\":\"{}\"}")), context).toString());

        Spannable apply = CustomerMessageProviderKt.cyGroupApplyMessageItemProvider(new CyGroupApplyMessage(json("{\"content\":\"Bob invited Ann\"}")));
        assertEquals("[1条邀请确认]Bob invited Ann", apply.toString());
        // The first colour span is #F14747 and ends at 8, the length of the prefix "[1条邀请确认]".
        ForegroundColorSpan red = apply.getSpans(0, apply.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.parseColor("#F14747"), red.getForegroundColor());
        assertEquals(8, apply.getSpanEnd(red));

        // Target ids include "me", which the preview shows as "你" in place of the name "Me",
        // followed by Ann.
        String muted = "\"data\":\"{\\\"targetUserIds\\\":[\\\"me\\\",\\\"a\\\"],\\\"targetUserNames\\\":[\\\"Me\\\",\\\"Ann\\\"]}\"";
        // MUTE_USER names the operator Bob, UN_MUTE_USER does not, and MUTE_GROUP shows only the
        // message.
        assertEquals("你Ann已被Bob禁言", CustomerMessageProviderKt.cyGroupCommonMessageProvide(new CyGroupCommonMessage(json(
                "{\"operation\":\"MUTE_USER\",\"sourceUserId\":\"bob\",\"sourceUserNickname\":\"Bob\",\"message\":\"禁言\"," + muted + "}"))).toString());
        assertEquals("你Ann已被解除禁言", CustomerMessageProviderKt.cyGroupCommonMessageProvide(new CyGroupCommonMessage(json(
                "{\"operation\":\"UN_MUTE_USER\",\"message\":\"解除禁言\"," + muted + "}"))).toString());
        assertEquals("全员禁言", CustomerMessageProviderKt.cyGroupCommonMessageProvide(new CyGroupCommonMessage(json(
                "{\"operation\":\"MUTE_GROUP\",\"message\":\"全员禁言\"}"))).toString());

        // With invitorId "me" the invitee's nickname fills the QR-code text; when the invitee is
        // "me" the preview says 你被邀请 instead.
        assertEquals("Carol通过扫描你分享的二维码加入群聊", CustomerMessageProviderKt.cyInvGroupMessageItemProvide(new CyInvGroupMessage(json(
                "{\"beInvitedUserNickname\":\"Carol\",\"beInvitedUserIds\":\"carol\",\"invitorId\":\"me\"}"))).toString());
        assertEquals("你被邀请进了群聊,开始聊天吧！", CustomerMessageProviderKt.cyInvGroupMessageItemProvide(new CyInvGroupMessage(json(
                "{\"beInvitedUserNickname\":\"Me\",\"beInvitedUserIds\":\"me\",\"invitorId\":\"bob\",\"nickname\":\"Bob\"}"))).toString());

        // One instance is reused with only type changed; each type maps to its own bracketed
        // label.
        CySubShareImageMessage post = new CySubShareImageMessage();
        String[][] types = {{"ARTICLE", "[订阅号文章]"}, {"AUDIO", "[订阅号音频]"}, {"IMAGE", "[订阅号图片]"}, {"VIDEO", "[订阅号视频]"}, {"TEXT", "[订阅号文字]"}};
        for (String[] type : types) {
            post.type = type[0];
            assertEquals(type[1], CustomerMessageProviderKt.cySubShareImageMessage(post).toString());
        }
    }

    @Test
    public void timeLabels() {
        long now = System.currentTimeMillis();
        // today is the start of the current day, to the second, in the default time zone.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        long today = midnight.getTimeInMillis();
        long day = 86400000L;
        assertEquals(format("HH:mm", now), DToolsKt.formatConversationTime(now));
        // Half a day before today's start falls on the previous day, so the label is "昨天".
        assertEquals("昨天", DToolsKt.formatConversationTime(today - day / 2));
        // Ten days back shows month and day; 400 days back always lies in an earlier year and adds
        // the year.
        assertEquals(format("MM月dd日", today - 10 * day), DToolsKt.formatConversationTime(today - 10 * day));
        assertEquals(format("yyyy年MM月dd日", today - 400 * day), DToolsKt.formatConversationTime(today - 400 * day));

        // conversationTime shows HH:mm for a minute ahead and an hour back, month-day plus time
        // for 36 hours and 100 days back, and year-month-day without time for 400 days back.
        assertEquals(format("HH:mm", now + 60000), DToolsKt.conversationTime(now + 60000));
        assertEquals(format("HH:mm", now - 3600000), DToolsKt.conversationTime(now - 3600000));
        assertEquals(format("MM月dd日 HH:mm", now - 36 * 3600000L), DToolsKt.conversationTime(now - 36 * 3600000L));
        assertEquals(format("MM月dd日 HH:mm", now - 100 * day), DToolsKt.conversationTime(now - 100 * day));
        assertEquals(format("yyyy年MM月dd日", now - 400 * day), DToolsKt.conversationTime(now - 400 * day));
    }

    private static String format(String pattern, long time) {
        // Uses the default locale and time zone, like the midnight Calendar above.
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}
