/*
 * Stand-in for the IM SDK, written for this project from its callers (not the SDK's code).
 */
package io.rong.imkit;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.core.app.NotificationCompat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.rong.contactcard.message.ContactMessageItemProvider;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.LocationMessageItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.push.notification.PushMessageReceiver;

/**
 * The kit over RongIMClient: connection with the extension modules told, message types and
 * providers (the kit's own for location and contact-card messages), the conversation screen and
 * the app's listener for taps in it, user and group info, and a notification (plus the push receiver's
 * broadcasts) for messages that arrive outside their open conversation.
 */
public class RongIM {

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    /** The app's answer for a user the kit does not have, or null. */
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    /** The app's answer to taps in a conversation; true when it handled the tap. */
    public interface ConversationClickListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user, String targetId);

        boolean onMessageClick(Context context, View view, Message message);
    }

    private static final RongIM INSTANCE = new RongIM();
    private static final String CHANNEL = "rc_message";
    private static Context appContext;
    private static GroupInfoProvider groupInfoProvider;
    private static ConversationClickListener conversationClickListener;
    private static boolean cacheGroupInfo;
    private static final Map<String, Group> groupCache = new ConcurrentHashMap<>();

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String appKey) {
        boolean first = appContext == null;
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        RongExtensionManager manager = RongExtensionManager.getInstance();
        manager.init(appKey);
        if (!first) {
            return;
        }
        registerMessageTemplate(new LocationMessageItemProvider());
        registerMessageTemplate(new ContactMessageItemProvider());
        RongIMClient.addStoreObserver((message, received) -> {
            if (received && message != null) {
                for (IExtensionModule module : manager.getExtensionModules()) {
                    module.onReceivedMessage(message);
                }
                notifyArrival(message);
            }
        });
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
                    module.onConnect(token);
                }
                if (callback != null) {
                    callback.onSuccess(userId);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(errorCode);
                }
            }
        });
    }

    /** Ends the connection; the modules are told. */
    public void logout() {
        // This stub only disconnects, whereas the SDK's logout also stops push notifications for
        // the user, which a plain disconnect keeps coming.
        RongIMClient.getInstance().disconnect();
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            module.onDisconnect();
        }
    }

    public String getCurrentUserId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        RongContext.getInstance().registerMessageTemplate(provider);
    }

    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, callback);
    }

    public void sendImageMessage(Message message, String pushContent, String pushData,
                                 RongIMClient.SendImageMessageCallback callback) {
        RongIMClient.getInstance().sendMediaMessage(message, pushContent, pushData,
                callback == null ? null : new IRongCallback.ISendMediaMessageCallback() {
                    @Override
                    public void onProgress(Message m, int progress) {
                        callback.onProgress(m, progress);
                    }

                    @Override
                    public void onCanceled(Message m) {
                    }

                    @Override
                    public void onAttached(Message m) {
                        callback.onAttached(m);
                    }

                    @Override
                    public void onSuccess(Message m) {
                        callback.onSuccess(m);
                    }

                    @Override
                    public void onError(Message m, RongIMClient.ErrorCode errorCode) {
                        callback.onError(m, errorCode);
                    }
                });
    }

    public void setMessageExtra(int messageId, String value, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().setMessageExtra(messageId, value, callback);
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        RongUserInfoManager.getInstance().setProvider(provider, isCacheUserInfo);
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
        cacheGroupInfo = isCacheGroupInfo;
        groupCache.clear();
    }

    /** The group through the provider (cached when the app asked for it), or null. */
    static Group getGroupInfo(String groupId) {
        Group group = groupCache.get(groupId);
        if (group == null && groupInfoProvider != null) {
            group = groupInfoProvider.getGroupInfo(groupId);
            if (group != null && cacheGroupInfo) {
                groupCache.put(groupId, group);
            }
        }
        return group;
    }

    public static void setConversationClickListener(ConversationClickListener listener) {
        conversationClickListener = listener;
    }

    public static ConversationClickListener getConversationClickListener() {
        return conversationClickListener;
    }

    /** Opens the conversation screen of this stand-in. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Intent intent = new Intent(context, RongConversationActivity.class)
                .putExtra(RongConversationActivity.EXTRA_TYPE, type.name())
                .putExtra(RongConversationActivity.EXTRA_TARGET_ID, targetId)
                .putExtra(RongConversationActivity.EXTRA_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * A stored message from someone else: tells the app's push receiver (the manifest's
     * PushMessageReceiver subclass), and unless its conversation is open or muted, shows a
     * notification whose tap reaches that receiver (or opens the app when there is none).
     */
    private static void notifyArrival(Message message) {
        if (message.getMessageId() == 0 || RongConversationActivity.isShowing(message.getConversationType(), message.getTargetId())) {
            return;
        }
        ComponentName receiver = pushReceiver();
        if (receiver != null) {
            appContext.sendBroadcast(new Intent(PushMessageReceiver.ACTION_ARRIVED).setComponent(receiver)
                    .putExtra(PushMessageReceiver.EXTRA_OBJECT_NAME, message.getObjectName()));
        }
        RongIMClient.getInstance().getConversationNotificationStatus(message.getConversationType(), message.getTargetId(),
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus status) {
                        if (status == Conversation.ConversationNotificationStatus.NOTIFY) {
                            showNotification(message, receiver);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    private static ComponentName pushReceiver() {
        try {
            ActivityInfo[] receivers = appContext.getPackageManager()
                    .getPackageInfo(appContext.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
            for (ActivityInfo r : receivers == null ? new ActivityInfo[0] : receivers) {
                if (PushMessageReceiver.class.isAssignableFrom(Class.forName(r.name))) {
                    return new ComponentName(r.packageName, r.name);
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            Log.w("RongIM", "no push receiver", e);
        }
        return null;
    }

    private static void showNotification(Message message, ComponentName receiver) {
        NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pending;
        if (receiver != null) {
            Intent clicked = new Intent(PushMessageReceiver.ACTION_CLICKED).setComponent(receiver)
                    .putExtra(PushMessageReceiver.EXTRA_OBJECT_NAME, message.getObjectName());
            pending = PendingIntent.getBroadcast(appContext, message.getMessageId(), clicked, flags);
        } else {
            Intent launch = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
            pending = launch == null ? null : PendingIntent.getActivity(appContext, message.getMessageId(), launch, flags);
        }
        UserInfo sender = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
        int icon = appContext.getApplicationInfo().icon;
        nm.notify(message.getMessageId(), new NotificationCompat.Builder(appContext, CHANNEL)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(sender != null ? sender.getName() : message.getSenderUserId())
                .setContentText(RongContext.getInstance().getContentSummary(message.getContent()))
                .setContentIntent(pending)
                .setAutoCancel(true)
                .build());
    }
}
