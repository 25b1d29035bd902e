/*
 * Part of the backend stand-in written for this project: delivers the IM notices that the backend's
 * own actions cause (a like, comment or reply on someone's moment; a member's invitation into a
 * group that needs its owner's confirmation; a subscription's new post to its followers) through
 * the IM SDK stand-in's in-process delivery, when the IM stand-in runs in the same process (it keeps
 * them for a receiver who is not connected); and the messages it sends in a user's name
 * (favourites sent into chats). Run on its own, the backend has no IM beside it and delivers nothing.
 */
package com.norribex.stub.server;

import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;

final class ImNotices {
    private ImNotices() {
    }

    /** A notice in the private conversation with the sender. */
    static void send(String toUserId, String fromUserId, String objectName, JsonObject content) {
        deliver(toUserId, "PRIVATE", fromUserId, fromUserId, objectName, content);
    }

    /** A notice from the sender in the group's conversation. */
    static void sendInGroup(String toUserId, String groupId, String fromUserId, String objectName, JsonObject content) {
        deliver(toUserId, "GROUP", groupId, fromUserId, objectName, content);
    }

    private static void deliver(String toUserId, String conversationType, String targetId, String fromUserId,
                                String objectName, JsonObject content) {
        if (toUserId.equals(fromUserId)) {
            return;
        }
        try {
            Class<?> client = Class.forName("io.rong.imlib.RongIMClient");
            Class<?> type = Class.forName("io.rong.imlib.model.Conversation$ConversationType");
            Method deliver = client.getMethod("deliverTo", String.class, type, String.class, String.class, String.class, byte[].class);
            deliver.invoke(null, toUserId, type.getField(conversationType).get(null), targetId, fromUserId, objectName,
                    content.toString().getBytes(StandardCharsets.UTF_8));
        } catch (ReflectiveOperationException e) {
            // no IM stand-in in this process
        }
    }

    /**
     * A message sent in fromUserId's name into the conversation (type "PRIVATE" or "GROUP",
     * targetId; members: the group's). The private receiver or each group member gets it as a
     * received one, and the connected user as its own sent message when it is the sender.
     */
    static void post(String fromUserId, String type, String targetId, List<String> members, String objectName, JsonObject content) {
        if (type.equals("PRIVATE")) {
            deliver(targetId, type, fromUserId, fromUserId, objectName, content);
        } else {
            members.forEach(member -> deliver(member, type, targetId, fromUserId, objectName, content));
        }
        try {
            Class<?> client = Class.forName("io.rong.imlib.RongIMClient");
            if (fromUserId.equals(client.getMethod("getCurrentUserId").invoke(client.getMethod("getInstance").invoke(null)))) {
                Class<?> typeClass = Class.forName("io.rong.imlib.model.Conversation$ConversationType");
                client.getMethod("deliverSent", typeClass, String.class, String.class, byte[].class).invoke(null,
                        typeClass.getField(type).get(null), targetId, objectName, content.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (ReflectiveOperationException e) {
            // no IM stand-in in this process
        }
    }
}
