/*
 * Checks for each of the app's message types that fields encoded to bytes are read back unchanged
 * by the byte[] constructor. The share and emoticon types are filled through fields or obtain and
 * then decoded once. The group notices start from hand-written JSON, are encoded and decoded
 * again, so both parsing of incoming JSON and the round trip are covered.
 */
package com.norribex.im.message;

import static org.junit.Assert.assertEquals;

import com.norribex.im.im.message.MemberProtocetMessage;
import com.norribex.im.im.message.SealGroupNotificationMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/**
 * What encode() sends, the byte[] constructor reads back, for the app's own message types.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageRoundTripTest {

    /**
     * UTF-8 bytes, the same form the byte[] constructors receive when a message arrives.
     */
    private static byte[] json(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void shareAndEmoticonMessagesRoundTrip() {
        CyAccountShareMessage account = new CyAccountShareMessage();
        account.id = "s1";
        account.name = "Daily";
        account.imgUrl = "http://img/1.png";
        account.sendUserId = "u1";
        account.sendUserName = "Alice";
        // Decoding the encoded bytes must restore all five fields, imgUrl and sendUserName
        // included.
        CyAccountShareMessage accountBack = new CyAccountShareMessage(account.encode());
        assertEquals("s1", accountBack.id);
        assertEquals("Daily", accountBack.name);
        assertEquals("http://img/1.png", accountBack.imgUrl);
        assertEquals("u1", accountBack.sendUserId);
        assertEquals("Alice", accountBack.sendUserName);

        ShareMessage course = new ShareMessage();
        course.shareTitle = "Lesson 1";
        course.shareImage = "http://img/2.png";
        course.shareSorce = "course";
        course.shareSubtitle = "intro";
        course.shareSorceId = "c9";
        ShareMessage courseBack = new ShareMessage(course.encode());
        assertEquals("Lesson 1", courseBack.shareTitle);
        assertEquals("http://img/2.png", courseBack.shareImage);
        assertEquals("course", courseBack.shareSorce);
        assertEquals("intro", courseBack.shareSubtitle);
        assertEquals("c9", courseBack.shareSorceId);

        CyExpressionMessage emoticon = CyExpressionMessage.obtain("http://img/3.gif", "120", "80");
        CyExpressionMessage emoticonBack = new CyExpressionMessage(emoticon.encode());
        assertEquals("http://img/3.gif", emoticonBack.getUrl());
        assertEquals("120", emoticonBack.getWidth());
        assertEquals("80", emoticonBack.getHeight());

        CySubShareImageMessage post = new CySubShareImageMessage();
        post.subId = "sub1";
        post.subName = "Daily";
        post.subPortrait = "http://img/4.png";
        post.name = "Spring";
        post.description = "photos";
        post.content = "text";
        post.type = "IMAGE";
        // A comma-separated list must come back as the same single string, not split.
        post.fileUrl = "http://img/5.png,http://img/6.png";
        post.time = "2020-01-01";
        post.extra = "{\"id\":\"p1\"}";
        CySubShareImageMessage postBack = new CySubShareImageMessage(post.encode());
        assertEquals("sub1", postBack.subId);
        // Some fields are read through getters, the rest directly; both must match what was set.
        assertEquals("Daily", postBack.getSubName());
        assertEquals("http://img/4.png", postBack.subPortrait);
        assertEquals("Spring", postBack.name);
        assertEquals("photos", postBack.description);
        assertEquals("text", postBack.getContent());
        assertEquals("IMAGE", postBack.type);
        assertEquals("http://img/5.png,http://img/6.png", postBack.fileUrl);
        assertEquals("2020-01-01", postBack.time);
        // extra holds JSON text inside the encoded JSON and must come back with its quotes intact.
        assertEquals("{\"id\":\"p1\"}", postBack.getExtra());
    }

    @Test
    public void groupNoticesRoundTrip() {
        CyGroupApplyMessage apply = new CyGroupApplyMessage(json(
                "{\"content\":\"Bob invited 2 friends\",\"nickname\":\"Bob\",\"beInvitedUserIds\":\"u2,u3\",\"invitorId\":\"u1\"}"));
        // Encodes the object parsed from JSON and parses it again; all four fields, including
        // nickname, must survive both steps.
        CyGroupApplyMessage applyBack = new CyGroupApplyMessage(apply.encode());
        assertEquals("Bob invited 2 friends", applyBack.getContent());
        assertEquals("Bob", applyBack.getNickName());
        assertEquals("u2,u3", applyBack.getBeInvitedUserIds());
        assertEquals("u1", applyBack.getInvitorId());

        CyGroupAuthMessage auth = new CyGroupAuthMessage(json("{\"content\":\"group certified\"}"));
        assertEquals("group certified", new CyGroupAuthMessage(auth.encode()).getContent());

        CyCustomChatMessage chat = new CyCustomChatMessage(json(
                "{\"targetId\":\"g1\",\"operation\":\"DELETE\",\"conversationType\":3}"));
        CyCustomChatMessage chatBack = new CyCustomChatMessage(chat.encode());
        assertEquals("g1", chatBack.getTargetId());
        assertEquals("DELETE", chatBack.getOperation());
        // conversationType must come back as the int 3.
        assertEquals(3, chatBack.getConversationType());

        MemberProtocetMessage protection = new MemberProtocetMessage(json("{\"message\":\"protection on\"}"));
        assertEquals("protection on", new MemberProtocetMessage(protection.encode()).getMessage());

        // Only the message field is set and checked here.
        SealGroupNotificationMessage notice = new SealGroupNotificationMessage(json("{\"message\":\"Bob joined\"}"));
        assertEquals("Bob joined", new SealGroupNotificationMessage(notice.encode()).getMessage());
    }
}
