/*
 * Starts the app process and wires its messaging. onCreate stores the instance for static lookup,
 * prepares preferences, sets up the IM SDK and then the name/portrait caches. The SDK setup
 * registers the custom message classes and row templates and subscribes this object to the default
 * EventBus, so onNewMessage turns each moments notice into a database row plus a
 * FriendNoticeEvent. Cache misses go through fetch, which starts a LiveData request on the main
 * thread, waits for its first settled result and saves a successful one on a new thread.
 */
package com.norribex.im;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.norribex.im.db.DbManager;
import com.norribex.im.db.model.FriendCircleInfo;
import com.norribex.im.db.model.GroupEntity;
import com.norribex.im.db.model.UserInfo;
import com.norribex.im.im.ConversationClickListener;
import com.norribex.im.im.SealExtensionModule;
import com.norribex.im.im.message.MemberProtocetMessage;
import com.norribex.im.im.message.SealGroupNotificationMessage;
import com.norribex.im.message.CyAccountShareMessage;
import com.norribex.im.message.CyAccountShareMessageProvider;
import com.norribex.im.message.CyCustomChatMessage;
import com.norribex.im.message.CyExpressionMessage;
import com.norribex.im.message.CyExpressionMessageProvide;
import com.norribex.im.message.CyFriendMessage;
import com.norribex.im.message.CyFriendRequestMessage;
import com.norribex.im.message.FriendNoticeEvent;
import com.norribex.im.message.CyGroupApplyMessage;
import com.norribex.im.message.CyGroupApplyMessageItemProvider;
import com.norribex.im.message.CyGroupAuthMessage;
import com.norribex.im.message.CyGroupAuthMessageItemProvide;
import com.norribex.im.message.CyGroupCommonMessage;
import com.norribex.im.message.CyGroupCommonMessageProvide;
import com.norribex.im.message.CyGroupRefreshMessage;
import com.norribex.im.message.CyGroupRefreshMessageProvide;
import com.norribex.im.message.CyInvGroupMessage;
import com.norribex.im.message.CyInvGroupMessageItemProvide;
import com.norribex.im.message.CySubShareImageMessage;
import com.norribex.im.message.CySubShareImageMessageProvide;
import com.norribex.im.message.ShareMessage;
import com.norribex.im.message.ShareMessageItemProvide;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Status;
import com.norribex.im.net.SharedpreferencesHelper;
import com.norribex.im.rebuildkit.DGroupInfoCrash;
import com.norribex.im.rebuildkit.DGroupUserInfoCrash;
import com.norribex.im.rebuildkit.DUserInfoCrash;
import com.norribex.im.rebuildkit.GroupCache;
import com.norribex.im.rebuildkit.GroupMemberCache;
import com.norribex.im.rebuildkit.NewMessageEvent;
import com.norribex.im.rebuildkit.NorribexIMKt;
import com.norribex.im.rebuildkit.NorribexImContext;
import com.norribex.im.rebuildkit.UserCache;
import com.norribex.im.task.GroupTask;
import com.norribex.im.task.UserTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Date;

import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import kotlin.Unit;

/**
 * The application: sets up preferences, the IM SDK with the app's own message types, providers and
 * chat extension, and the name/portrait caches, whose misses are fetched from the server.
 */
public class ChangYanApp extends Application {

    /**
     * Null until onCreate runs; DownloadFile reads the application context through this getter.
     */
    private static ChangYanApp application;

    public static ChangYanApp getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else in onCreate, so code reached from initIM or initCaches can
        // already call getApplication.
        application = this;
        SharedpreferencesHelper.getInstance().init(this);
        initIM();
        initCaches();
    }

    private void initIM() {
        // The app key comes from string resources, and init runs before any of the registrations
        // below.
        RongIM.init(this, getString(R.string.im_app_key));

        // Registering these classes lets the SDK decode incoming messages of these types into
        // them.
        RongIM.registerMessageType(CyAccountShareMessage.class);
        RongIM.registerMessageType(CyCustomChatMessage.class);
        RongIM.registerMessageType(CyExpressionMessage.class);
        RongIM.registerMessageType(CyFriendMessage.class);
        RongIM.registerMessageType(CyFriendRequestMessage.class);
        RongIM.registerMessageType(CyGroupApplyMessage.class);
        RongIM.registerMessageType(CyGroupAuthMessage.class);
        RongIM.registerMessageType(CyGroupCommonMessage.class);
        RongIM.registerMessageType(CyGroupRefreshMessage.class);
        RongIM.registerMessageType(CyInvGroupMessage.class);
        RongIM.registerMessageType(CySubShareImageMessage.class);
        RongIM.registerMessageType(ShareMessage.class);
        RongIM.registerMessageType(MemberProtocetMessage.class);
        RongIM.registerMessageType(SealGroupNotificationMessage.class);

        // Templates draw chat rows; only nine of the fourteen types registered above get a
        // template in this method.
        RongIM.registerMessageTemplate(new CyAccountShareMessageProvider());
        RongIM.registerMessageTemplate(new CyExpressionMessageProvide());
        RongIM.registerMessageTemplate(new CyGroupApplyMessageItemProvider());
        RongIM.registerMessageTemplate(new CyGroupAuthMessageItemProvide());
        RongIM.registerMessageTemplate(new CyGroupCommonMessageProvide());
        RongIM.registerMessageTemplate(new CyGroupRefreshMessageProvide());
        RongIM.registerMessageTemplate(new CyInvGroupMessageItemProvide());
        RongIM.registerMessageTemplate(new CySubShareImageMessageProvide());
        RongIM.registerMessageTemplate(new ShareMessageItemProvide());

        RongExtensionManager.getInstance().registerExtensionModule(new SealExtensionModule(this));
        RongIM.setConversationClickListener(new ConversationClickListener());

        NorribexImContext.INSTANCE.initOnReceiveMessage();
        // From here on, events posted to the default bus reach the @Subscribe method below.
        EventBus.getDefault().register(this);
    }

    /**
     * A moments notice (like, comment, reply) is kept as an unread row of the friendCircle table,
     * then announced, so the moments screens reload their unread notices.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onNewMessage(NewMessageEvent event) {
        // Any message whose content is not a CyFriendMessage is ignored.
        if (!(event.getMessage().getContent() instanceof CyFriendMessage)) {
            return;
        }
        CyFriendMessage notice = (CyFriendMessage) event.getMessage().getContent();
        FriendCircleInfo info = new FriendCircleInfo();
        info.setMessageId(notice.messageId);
        info.setActionType(notice.action);
        info.setActionId(notice.actionId);
        info.setContent(notice.content);
        info.setMomentId(notice.momentId);
        info.setDisplayName(notice.displayName);
        info.setDisplayCode(notice.displayCode);
        info.setReplyDisplayName(notice.replyDisplayName);
        info.setReplyDisplayCode(notice.replyDisplayCode);
        info.setMomentType(notice.momentType);
        info.setMomentContent(notice.momentContent);
        // The row's time is the message's sent time in epoch milliseconds, not the time it arrived
        // on this device.
        info.setCreateTime(new Date(event.getMessage().getSentTime()));
        info.setReadState("UNREAD");
        // ThreadMode.BACKGROUND keeps this database insert off the main thread; an event posted
        // from a worker thread is handled on that same thread.
        DbManager.getInstance(this).getFriendCircleDao().insertFriendCircle(info);
        // Posted only after the insert, so a screen reloading on this event already finds the new
        // row.
        EventBus.getDefault().post(new FriendNoticeEvent(notice));
    }

    /**
     * A cache miss asks these providers; each fetches once through the tasks and writes the answer
     * back into the cache, which then tells the UI. The tasks are made at look-up time: a task
     * keeps the backend address it was made with, and the address setting may change after start.
     */
    private void initCaches() {
        // The context is set up before any provider is assigned.
        NorribexImContext.INSTANCE.init(this);
        // The lambda returns Unit.INSTANCE because the provider is a Kotlin function returning
        // Unit. fetch only schedules the work, so the provider returns at once and the cache is
        // filled later.
        DUserInfoCrash.Companion.setDUserInfoProvider(userCode -> {
            fetch(() -> new UserTask(this).getStAccountInfo(userCode), (UserInfo user) ->
                    DUserInfoCrash.Companion.instance(this).updateUserInfo(userCode, nonNull(user.getName()), nonNull(user.getPortraitUri())));
            return Unit.INSTANCE;
        });
        DGroupInfoCrash.Companion.setDGroupInfoProvider(groupId -> {
            fetch(() -> new GroupTask(this).getGroupInfo(groupId), (GroupEntity group) ->
                    DGroupInfoCrash.Companion.instance(this).updateGroupInfo(groupId, nonNull(group.name), nonNull(group.portraitUri)));
            return Unit.INSTANCE;
        });
        // A group member's name and portrait come from the same account lookup as a plain user;
        // groupId only selects where the answer is stored.
        DGroupUserInfoCrash.Companion.setDGroupMemberInfoProvide((groupId, userCode) -> {
            fetch(() -> new UserTask(this).getStAccountInfo(userCode), (UserInfo user) ->
                    DGroupUserInfoCrash.Companion.instance(this).updateGroupMemberInfo(groupId,
                            new GroupMemberCache(userCode, groupId, nonNull(user.getName()), nonNull(user.getPortraitUri()))));
            return Unit.INSTANCE;
        });
        // the kit's chat rows, titles and notifications name users and groups from the same caches
        RongIM.setUserInfoProvider(userId -> {
            UserCache user = DUserInfoCrash.Companion.instance(this).getUserInfo(userId);
            // An empty cached name counts as not known yet, so null is returned instead of a user
            // with a blank name. An empty portrait string parses to an empty Uri.
            return user.getUserName().isEmpty() ? null
                    : new io.rong.imlib.model.UserInfo(userId, user.getUserName(), Uri.parse(user.getPortraitUri()));
        }, true);
        RongIM.GroupInfoProvider groups = groupId -> {
            GroupCache group = DGroupInfoCrash.Companion.instance(this).getGroupInfo(groupId);
            return group.getGroupName().isEmpty() ? null : new Group(groupId, group.getGroupName(), Uri.parse(group.getPortraitUri()));
        };
        // The same provider is passed both as a method reference and as the provider object
        // itself.
        NorribexIMKt.setGroupInfoProvider(groups::getGroupInfo, groups, true);
    }

    /**
     * Call and Save let fetch take the request and the write-back as lambdas.
     */
    private interface Call<T> {
        LiveData<Resource<T>> start();
    }

    private interface Save<T> {
        void save(T data);
    }

    /**
     * Starts the call on the main thread (LiveData needs it), waits for its final result and saves
     * a successful answer on a worker thread (the caches write to the database).
     */
    private static <T> void fetch(Call<T> call, Save<T> save) {
        // The post always goes through the main looper, even when fetch is already on the main
        // thread, so the request starts on a later turn of the loop.
        new Handler(Looper.getMainLooper()).post(() -> {
            LiveData<Resource<T>> liveData = call.start();
            liveData.observeForever(new Observer<Resource<T>>() {
                @Override
                public void onChanged(Resource<T> resource) {
                    // A null or LOADING value is skipped. The first other status ends the
                    // observation: for LOADING, then ERROR, nothing is saved; for LOADING, then
                    // SUCCESS with data, the data is saved exactly once.
                    if (resource == null || resource.status == Status.LOADING) {
                        return;
                    }
                    liveData.removeObserver(this);
                    if (resource.status == Status.SUCCESS && resource.data != null) {
                        T data = resource.data;
                        // Each save gets a new thread of its own.
                        new Thread(() -> save.save(data)).start();
                    }
                }
            });
        });
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
