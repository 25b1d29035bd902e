/*
 * Stand-in for the IM SDK, written for this project from its callers (not the SDK's code).
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.contactcard.message.ContactMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.FileMessage;
import io.rong.message.GIFMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IM client of this process. connect() checks the token the backend issued
 * ("userId.hex(sha256("norribex-im:" + userId))") and makes its user the current one. Messages
 * are kept per user and conversation in memory, also for a receiver who is not connected, who is
 * handed them (offline) at its next connect; every sent or delivered content goes through
 * encode() and is rebuilt from the bytes by the class registered under its MessageTag value, as
 * a transport would. Callbacks run on the main thread.
 */
public class RongIMClient {

    public enum ErrorCode {
        RC_CONN_TOKEN_INCORRECT(31006),
        NOT_CONNECTED(30001),
        MESSAGE_NOT_FOUND(33001),
        MESSAGE_TYPE_NOT_REGISTERED(33002),
        PARAMETER_ERROR(33003);

        private final int code;

        ErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }
    }

    public enum MediaType {
        AUDIO, VIDEO
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /** onSuccess receives the user id of the token. */
    public abstract static class ConnectCallback extends ResultCallback<String> {
    }

    public abstract static class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    public abstract static class OnReceiveMessageWrapperListener {
        public abstract boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }

    /** Hook of this stand-in for the kit: told of every stored, changed or received message. */
    public interface StoreObserver {
        void onStoreChanged(Message message, boolean received);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> TYPES = new HashMap<>();
    private static final List<StoreObserver> OBSERVERS = new CopyOnWriteArrayList<>();
    private static OnReceiveMessageWrapperListener receiveListener;
    private static Handler mainHandler;

    static {
        for (Class<? extends MessageContent> type : new Class[]{TextMessage.class, ImageMessage.class,
                FileMessage.class, SightMessage.class, GIFMessage.class, LocationMessage.class,
                RecallNotificationMessage.class, GroupNotificationMessage.class,
                ContactNotificationMessage.class, ContactMessage.class}) {
            registerMessageType(type);
        }
    }

    private String currentUserId;
    private int nextMessageId = 1;
    /** owner user id -> conversation key -> conversation / messages (oldest first) */
    private final Map<String, Map<String, Conversation>> conversations = new HashMap<>();
    private final Map<String, Map<String, List<Message>>> messages = new HashMap<>();
    private final Map<Integer, Message> byId = new HashMap<>();
    /** receiver user id -> messages that arrived while it was not connected (oldest first) */
    private final Map<String, List<Message>> offline = new HashMap<>();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    // ---- message types (the transport) ----

    public static void registerMessageType(Class<? extends MessageContent> type) {
        synchronized (TYPES) {
            TYPES.put(objectNameOf(type), type);
        }
    }

    /** The MessageTag value of a content class, or null when it has none. */
    public static String objectNameOf(Class<?> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        return tag == null ? null : tag.value();
    }

    private static int flagOf(String objectName) {
        Class<? extends MessageContent> type;
        synchronized (TYPES) {
            type = TYPES.get(objectName);
        }
        MessageTag tag = type == null ? null : type.getAnnotation(MessageTag.class);
        return tag == null ? MessageTag.NONE : tag.flag();
    }

    /** Rebuilds a content from its wire form through the registered class, or null. */
    public static MessageContent decode(String objectName, byte[] data) {
        Class<? extends MessageContent> type;
        synchronized (TYPES) {
            type = TYPES.get(objectName);
        }
        if (type == null) {
            return null;
        }
        try {
            java.lang.reflect.Constructor<? extends MessageContent> c = type.getDeclaredConstructor(byte[].class);
            c.setAccessible(true);
            return c.newInstance((Object) (data == null ? new byte[0] : data));
        } catch (Exception e) {
            io.rong.common.RLog.e("RongIMClient", "decode " + objectName, e);
            return null;
        }
    }

    // ---- connection ----

    /** The token's user id when the token verifies, else null. */
    static String verifyToken(String token) {
        if (token == null) {
            return null;
        }
        int dot = token.lastIndexOf('.');
        if (dot <= 0) {
            return null;
        }
        String userId = token.substring(0, dot);
        return sha256Hex("norribex-im:" + userId).equalsIgnoreCase(token.substring(dot + 1)) ? userId : null;
    }

    private static String sha256Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static RongIMClient connect(String token, ConnectCallback callback) {
        // Unlike the SDK, which sends the token to its server, this stub checks it locally and
        // answers at once, with no network and no retry.
        String userId = verifyToken(token);
        if (userId == null) {
            if (callback != null) {
                runOnMain(() -> callback.onError(ErrorCode.RC_CONN_TOKEN_INCORRECT));
            }
            return INSTANCE;
        }
        List<Message> waiting;
        synchronized (INSTANCE) {
            INSTANCE.currentUserId = userId;
            waiting = INSTANCE.offline.remove(userId);
        }
        if (callback != null) {
            runOnMain(() -> callback.onSuccess(userId));
        }
        // The SDK pulls offline messages from its server; here they come only from this process's
        // queue, oldest first, and the last one gets left 0.
        for (int i = 0; waiting != null && i < waiting.size(); i++) {
            handOn(waiting.get(i), waiting.size() - 1 - i, true);
        }
        return INSTANCE;
    }

    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    /** Ends the connection; the user's messages stay for the next connect. */
    public synchronized void disconnect() {
        currentUserId = null;
    }

    // ---- receiving ----

    public static void setOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        receiveListener = listener;
    }

    public static void addStoreObserver(StoreObserver observer) {
        OBSERVERS.add(observer);
    }

    public static void removeStoreObserver(StoreObserver observer) {
        OBSERVERS.remove(observer);
    }

    /**
     * Entry for the backend stand-in: a message from senderUserId reaches the receiver in the
     * conversation (type, targetId); for a private conversation targetId is the sender. The
     * content comes as its MessageTag value and encoded bytes. Returns the received message, or
     * null when the type is not registered.
     */
    public static Message deliverTo(String receiverUserId, Conversation.ConversationType type, String targetId,
                                    String senderUserId, String objectName, byte[] content) {
        MessageContent decoded = decode(objectName, content);
        if (decoded == null || receiverUserId == null) {
            return null;
        }
        Message message = Message.obtain(targetId, type, decoded);
        message.setObjectName(objectName);
        message.setSenderUserId(senderUserId);
        return INSTANCE.receive(receiverUserId, message);
    }

    /** The same to the current user: null when nobody is connected. */
    public static Message deliver(Conversation.ConversationType type, String targetId, String senderUserId,
                                  String objectName, byte[] content) {
        return deliverTo(INSTANCE.getCurrentUserId(), type, targetId, senderUserId, objectName, content);
    }

    /** Same as above with a content object, which is sent through encode()/decode first. */
    public static Message deliver(Conversation.ConversationType type, String targetId, String senderUserId,
                                  MessageContent content) {
        return deliver(type, targetId, senderUserId, objectNameOf(content.getClass()), content.encode());
    }

    /**
     * Entry for the backend stand-in: a message the server sent in the current user's name into
     * the conversation (type, targetId), kept as the user's own sent message. Returns the stored
     * message, or null when nobody is connected or the type is not registered.
     */
    public static Message deliverSent(Conversation.ConversationType type, String targetId, String objectName, byte[] content) {
        MessageContent decoded = decode(objectName, content);
        return decoded == null ? null : INSTANCE.send(Message.obtain(targetId, type, decoded), null);
    }

    /** Keeps the message in the receiver's store; hands it on now if the receiver is connected. */
    private Message receive(String receiver, Message message) {
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentTime(System.currentTimeMillis());
        int flag = flagOf(message.getObjectName());
        boolean connected;
        synchronized (this) {
            if ((flag & MessageTag.ISPERSISTED) != 0) {
                store(receiver, message);
                if ((flag & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED) {
                    Conversation c = conversation(receiver, message.getConversationType(), message.getTargetId(), true);
                    c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
                }
            }
            connected = receiver.equals(currentUserId);
            if (!connected) {
                offline.computeIfAbsent(receiver, user -> new ArrayList<>()).add(message);
            }
        }
        if (connected) {
            handOn(message, 0, false);
        }
        return message;
    }

    private static void handOn(Message message, int left, boolean offline) {
        runOnMain(() -> {
            OnReceiveMessageWrapperListener l = receiveListener;
            if (l != null) {
                // hasPackage is always false here, while in the SDK it tells that more offline
                // messages still wait on the server.
                l.onReceived(message, left, false, offline);
            }
        });
        notifyObservers(message, true);
    }

    // ---- sending ----

    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        Message sent = send(message, callback);
        if (sent != null && callback != null) {
            // onSuccess follows at once with no server round trip, and sending puts nothing in
            // another user's store; only a private message to oneself is received, inside send().
            runOnMain(() -> callback.onSuccess(sent));
        }
    }

    public void sendMediaMessage(Message message, String pushContent, String pushData,
                                 IRongCallback.ISendMediaMessageCallback callback) {
        Message sent = send(message, callback);
        if (sent != null && callback != null) {
            runOnMain(() -> {
                // The SDK uploads the media and reports progress as it goes; this stub uploads
                // nothing and reports 100 once, just before onSuccess.
                callback.onProgress(sent, 100);
                callback.onSuccess(sent);
            });
        }
    }

    /** Stores the message as the current user's (content re-decoded from its bytes). */
    private Message send(Message message, IRongCallback.ISendMessageCallback callback) {
        String me = getCurrentUserId();
        ErrorCode error = null;
        MessageContent decoded = null;
        if (me == null) {
            error = ErrorCode.NOT_CONNECTED;
        } else if (message == null || message.getContent() == null || message.getConversationType() == null
                || message.getTargetId() == null || message.getTargetId().isEmpty()) {
            error = ErrorCode.PARAMETER_ERROR;
        } else {
            decoded = decode(message.getObjectName(), message.getContent().encode());
            if (decoded == null) {
                error = ErrorCode.MESSAGE_TYPE_NOT_REGISTERED;
            }
        }
        if (error != null) {
            ErrorCode e = error;
            if (callback != null) {
                runOnMain(() -> callback.onError(message, e));
            }
            return null;
        }
        message.setContent(decoded);
        message.setSenderUserId(me);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentTime(System.currentTimeMillis());
        synchronized (this) {
            if ((flagOf(message.getObjectName()) & MessageTag.ISPERSISTED) != 0) {
                store(me, message);
            }
        }
        if (callback != null) {
            runOnMain(() -> callback.onAttached(message));
        }
        notifyObservers(message, false);
        if (message.getConversationType() == Conversation.ConversationType.PRIVATE && me.equals(message.getTargetId())) {
            Message copy = Message.obtain(me, Conversation.ConversationType.PRIVATE,
                    decode(message.getObjectName(), decoded.encode()));
            copy.setSenderUserId(me);
            receive(me, copy);
        }
        return message;
    }

    // ---- store ----

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }

    private Conversation conversation(Conversation.ConversationType type, String targetId, boolean create) {
        return conversation(currentUserId, type, targetId, create);
    }

    private Conversation conversation(String owner, Conversation.ConversationType type, String targetId, boolean create) {
        Map<String, Conversation> mine = conversations.get(owner);
        if (mine == null) {
            if (!create) {
                return null;
            }
            mine = new LinkedHashMap<>();
            conversations.put(owner, mine);
        }
        Conversation c = mine.get(key(type, targetId));
        if (c == null && create) {
            c = new Conversation(type, targetId);
            mine.put(key(type, targetId), c);
        }
        return c;
    }

    private List<Message> messagesOf(Conversation.ConversationType type, String targetId) {
        return messagesOf(currentUserId, type, targetId);
    }

    private List<Message> messagesOf(String owner, Conversation.ConversationType type, String targetId) {
        Map<String, List<Message>> mine = messages.get(owner);
        if (mine == null) {
            mine = new HashMap<>();
            messages.put(owner, mine);
        }
        List<Message> list = mine.get(key(type, targetId));
        if (list == null) {
            list = new ArrayList<>();
            mine.put(key(type, targetId), list);
        }
        return list;
    }

    private void store(String owner, Message message) {
        message.setMessageId(nextMessageId++);
        messagesOf(owner, message.getConversationType(), message.getTargetId()).add(message);
        byId.put(message.getMessageId(), message);
        conversation(owner, message.getConversationType(), message.getTargetId(), true).setLatest(message);
    }

    /** The stored message with this id, if it belongs to the current user. */
    private Message find(int messageId) {
        Message m = byId.get(messageId);
        if (m == null || currentUserId == null) {
            return null;
        }
        Map<String, List<Message>> mine = messages.get(currentUserId);
        List<Message> list = mine == null ? null : mine.get(key(m.getConversationType(), m.getTargetId()));
        return list != null && list.contains(m) ? m : null;
    }

    public void getMessage(int messageId, ResultCallback<Message> callback) {
        Message m;
        synchronized (this) {
            m = find(messageId);
        }
        reply(callback, m, m == null ? ErrorCode.MESSAGE_NOT_FOUND : null);
    }

    public void setMessageExtra(int messageId, String value, ResultCallback<Boolean> callback) {
        Message m;
        synchronized (this) {
            m = find(messageId);
            if (m != null) {
                m.setExtra(value);
            }
        }
        if (m != null) {
            notifyObservers(m, false);
        }
        reply(callback, m != null, m == null ? ErrorCode.MESSAGE_NOT_FOUND : null);
    }

    /**
     * Up to count messages of a conversation older than oldestMessageId (-1: from the newest),
     * newest first.
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId,
                                   int count, ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        synchronized (this) {
            if (currentUserId != null) {
                List<Message> list = messagesOf(type, targetId);
                for (int i = list.size() - 1; i >= 0 && result.size() < count; i--) {
                    Message m = list.get(i);
                    if (oldestMessageId < 0 || m.getMessageId() < oldestMessageId) {
                        result.add(m);
                    }
                }
            }
        }
        reply(callback, result, getCurrentUserId() == null ? ErrorCode.NOT_CONNECTED : null);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        boolean any = false;
        synchronized (this) {
            for (int id : messageIds) {
                Message m = find(id);
                if (m == null) {
                    continue;
                }
                any = true;
                byId.remove(id);
                List<Message> list = messagesOf(m.getConversationType(), m.getTargetId());
                list.remove(m);
                Conversation c = conversation(m.getConversationType(), m.getTargetId(), false);
                if (c != null && c.getLatestMessageId() == id) {
                    c.setLatest(list.isEmpty() ? null : list.get(list.size() - 1));
                }
            }
        }
        notifyObservers(null, false);
        reply(callback, any, any ? null : ErrorCode.MESSAGE_NOT_FOUND);
    }

    /** Replaces the stored message's content with a RecallNotificationMessage. */
    public void recallMessage(Message message, String pushContent, ResultCallback<RecallNotificationMessage> callback) {
        RecallNotificationMessage recall = null;
        Message m;
        synchronized (this) {
            m = message == null ? null : find(message.getMessageId());
            if (m != null) {
                // Only the current user's copy is replaced; receivers' stored copies keep the
                // original content, whereas the SDK also sends the recall to the other side.
                recall = new RecallNotificationMessage(currentUserId, System.currentTimeMillis(), m.getObjectName());
                m.setContent(recall);
                Conversation c = conversation(m.getConversationType(), m.getTargetId(), false);
                if (c != null && c.getLatestMessageId() == m.getMessageId()) {
                    c.setLatest(m);
                }
                if (message != m) {
                    message.setContent(recall);
                }
            }
        }
        if (m != null) {
            notifyObservers(m, false);
        }
        reply(callback, recall, m == null ? ErrorCode.MESSAGE_NOT_FOUND : null);
    }

    // ---- conversations ----

    /** The current user's conversations, pinned first, then newest first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        List<Conversation> list = new ArrayList<>();
        synchronized (this) {
            Map<String, Conversation> mine = currentUserId == null ? null : conversations.get(currentUserId);
            if (mine != null) {
                list.addAll(mine.values());
            }
        }
        Collections.sort(list, (a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1)
                : Long.compare(b.getSentTime(), a.getSentTime()));
        reply(callback, list, getCurrentUserId() == null ? ErrorCode.NOT_CONNECTED : null);
    }

    /** Pins or unpins a conversation of the current user (pinned ones lead the list). */
    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, ResultCallback<Boolean> callback) {
        Conversation c;
        synchronized (this) {
            c = currentUserId == null ? null : conversation(type, targetId, false);
            if (c != null) {
                c.setTop(isTop);
            }
        }
        reply(callback, c != null, getCurrentUserId() == null ? ErrorCode.NOT_CONNECTED : null);
    }

    /** Takes the conversation off the current user's list; its messages stay, and a new one brings it back. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean removed;
        synchronized (this) {
            Map<String, Conversation> mine = currentUserId == null ? null : conversations.get(currentUserId);
            removed = mine != null && mine.remove(key(type, targetId)) != null;
        }
        if (removed) {
            notifyObservers(null, false);
        }
        reply(callback, removed, getCurrentUserId() == null ? ErrorCode.NOT_CONNECTED : null);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean changed = false;
        synchronized (this) {
            Conversation c = currentUserId == null ? null : conversation(type, targetId, false);
            if (c != null && c.getUnreadMessageCount() > 0) {
                c.setUnreadMessageCount(0);
                changed = true;
            }
        }
        if (changed) {
            notifyObservers(null, false);
        }
        reply(callback, true, getCurrentUserId() == null ? ErrorCode.NOT_CONNECTED : null);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation.ConversationNotificationStatus status;
        synchronized (this) {
            Conversation c = currentUserId == null ? null : conversation(type, targetId, false);
            status = c == null ? Conversation.ConversationNotificationStatus.NOTIFY : c.getNotificationStatus();
        }
        reply(callback, status, getCurrentUserId() == null ? ErrorCode.NOT_CONNECTED : null);
    }

    // ---- helpers ----

    private static <T> void reply(ResultCallback<T> callback, T value, ErrorCode error) {
        if (callback == null) {
            return;
        }
        runOnMain(() -> {
            if (error != null) {
                callback.onError(error);
            } else {
                callback.onSuccess(value);
            }
        });
    }

    private static void notifyObservers(Message message, boolean received) {
        if (OBSERVERS.isEmpty()) {
            return;
        }
        runOnMain(() -> {
            for (StoreObserver o : OBSERVERS) {
                o.onStoreChanged(message, received);
            }
        });
    }

    /** Runs at once on the main thread, else posts to it. */
    public static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
            return;
        }
        synchronized (RongIMClient.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(r);
    }
}
