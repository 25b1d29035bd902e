/*
 * The signed-in user's own actions, each handed back as a LiveData. Most methods wrap one
 * UserService call in a NetworkOnlyResource. Some of them override transformRequestType to hand
 * back a value the caller already has, such as a list position or an uploaded URL, in place of the
 * server's data. Media messages go through the Rong IM send callbacks into a MutableLiveData.
 * Moment notices are read from a database DAO through Transformations.map. setHomeImg and initTop
 * chain several steps into one MediatorLiveData with ResourceSteps. The constructor creates the
 * two Retrofit services, the FileManager and a FriendTask once, all with the application context,
 * and every method uses them.
 */
package com.norribex.im.task;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.norribex.im.common.ThreadManager;
import com.norribex.im.db.DbManager;
import com.norribex.im.db.model.FriendCircleShapeInfo;
import com.norribex.im.db.model.FriendShipInfo;
import com.norribex.im.db.model.GroupEntity;
import com.norribex.im.db.model.InitTopEntity;
import com.norribex.im.db.model.UserInfo;
import com.norribex.im.file.FileManager;
import com.norribex.im.model.CollectionFileItem;
import com.norribex.im.model.CommentItem;
import com.norribex.im.model.DelFavRequest;
import com.norribex.im.model.FriendCircleContent;
import com.norribex.im.model.FriendsCircleItem;
import com.norribex.im.model.FrowardRequest;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Result;
import com.norribex.im.model.TargetId;
import com.norribex.im.net.HttpClientManager;
import com.norribex.im.net.service.UserService;
import com.norribex.im.rebuildkit.GroupCache;
import com.norribex.im.rebuildkit.TopEntity;
import com.norribex.im.utils.NetworkOnlyResource;
import com.norribex.im.utils.ResourceSteps;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * The signed-in user's own actions: moments and their notices, favourites, profile data, sending
 * media messages, and the local caches of groups and pinned chats.
 */
public class UserTask {
    /**
     * Sent in the "version" header of every request.
     */
    private static final String VERSION = "1.0";
    /** Favourites come in pages of this size. */
    private static final int COLLECTION_PAGE_SIZE = 20;

    /**
     * Only the application context is kept; the database and the FileManager are opened with it.
     */
    private final Context context;
    private final UserService userService;
    private final GroupListService groupListService;
    private final FileManager fileManager;
    /**
     * Used only by getFriend, so loading friends there also refreshes FriendTask's name cache and
     * user table.
     */
    private final FriendTask friendTask;

    /**
     * Calls the server offers that UserService does not declare.
     */
    interface GroupListService {
        /**
         * Created from the same Retrofit client as UserService, so both share one base URL and
         * configuration.
         */
        @GET("group/list")
        LiveData<Result<List<GroupCache>>> getGroupList(@Header("version") String version);
    }

    public UserTask(Context context) {
        this.context = context.getApplicationContext();
        HttpClientManager.RetrofitClient client = HttpClientManager.getInstance(context).getClient();
        userService = client.createService(UserService.class);
        groupListService = client.createService(GroupListService.class);
        // Used by setHomeImg to upload the picked image before the cover is set.
        fileManager = new FileManager(this.context);
        friendTask = new FriendTask(this.context);
    }

    public LiveData<Resource<Message>> sendImageMessage(Uri uri, Message message) {
        // The result starts as loading and carries the message, so observers can show it before
        // the send finishes.
        MutableLiveData<Resource<Message>> result = new MutableLiveData<>();
        // setValue must run on the main thread, so this method has to be called there.
        result.setValue(Resource.loading(message));
        // Attach and progress callbacks post nothing, so observers see loading and then one
        // success or error.
        RongIM.getInstance().sendImageMessage(message, null, null, new RongIMClient.SendImageMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                // postValue lets the callbacks deliver from any thread. The message is kept as the
                // data, so a failed send can still be matched to its message.
                result.postValue(Resource.error(errorCode.getValue(), message));
            }

            @Override
            public void onSuccess(Message message) {
                result.postValue(Resource.success(message));
            }

            @Override
            public void onProgress(Message message, int progress) {
            }
        });
        return result;
    }

    /**
     * The index is the image's place in a batch; images are sent one by one in the given order.
     */
    public LiveData<Resource<Message>> sendImageMessage(Uri uri, Message message, int index) {
        return sendImageMessage(uri, message);
    }

    public LiveData<Resource<Message>> sendGifMessage(Uri uri, Message message) {
        // GIF and video sends take the same path through sendMediaMessage.
        return sendMediaMessage(message);
    }

    public LiveData<Resource<Message>> sendVideoMessage(Uri uri, Message message) {
        return sendMediaMessage(message);
    }

    private LiveData<Resource<Message>> sendMediaMessage(Message message) {
        MutableLiveData<Resource<Message>> result = new MutableLiveData<>();
        result.setValue(Resource.loading(message));
        // Progress and attach events post nothing; only cancel, success and error change the
        // result.
        RongIMClient.getInstance().sendMediaMessage(message, null, null, new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onProgress(Message message, int progress) {
            }

            @Override
            public void onCanceled(Message message) {
                // A cancelled send is reported as an error with code -1, with the message kept as
                // the data.
                result.postValue(Resource.error(-1, message));
            }

            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                result.postValue(Resource.success(message));
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                result.postValue(Resource.error(errorCode.getValue(), message));
            }
        });
        return result;
    }

    /**
     * Toggles the like on a moment. The data handed back is the given type (the caller's list
     * position).
     */
    public LiveData<Resource<Integer>> likeFriend(String id, int type) {
        // The raw Result type is used because the reply's data is never read.
        return new NetworkOnlyResource<Integer, Result>() {
            @NonNull
            @Override
            protected LiveData<Result> createCall() {
                return userService.friendLike(VERSION, id);
            }

            @Override
            protected Integer transformRequestType(Result response) {
                // The reply is replaced by the caller's value: likeFriend(id, 3) hands back 3 on
                // success.
                return type;
            }
        }.asLiveData();
    }

    /**
     * The returned comment carries the caller's list position in postion.
     */
    public LiveData<Resource<CommentItem>> commentFriend(String momentId, String content, int position) {
        // The Retrofit call is created here and handed to positioned, which returns it from
        // createCall.
        return positioned(userService.commentFriend(VERSION, momentId, content), position);
    }

    /**
     * Replies to comment msgId with content; displayName is the name of the user replied to.
     */
    public LiveData<Resource<CommentItem>> replayFriend(String msgId, String content, String displayName, int position) {
        // Like commentFriend, the reply comment carries position back to the caller.
        return positioned(userService.replayFriend(VERSION, msgId, content, displayName), position);
    }

    /** The comment that comes back carries the caller's list position in postion. */
    private LiveData<Resource<CommentItem>> positioned(LiveData<Result<CommentItem>> call, int position) {
        return new NetworkOnlyResource<CommentItem, Result<CommentItem>>() {
            @NonNull
            @Override
            protected LiveData<Result<CommentItem>> createCall() {
                // Returns the call that was passed in, so each wrapper serves exactly one request.
                return call;
            }

            @Override
            protected CommentItem transformRequestType(Result<CommentItem> response) {
                // The position is written only into a non-null comment: with position 5 the
                // comment comes back with postion 5, while null data is returned as it is.
                if (response.data != null) {
                    response.data.postion = position;
                }
                return response.data;
            }
        }.asLiveData();
    }

    public LiveData<Resource<FriendCircleContent>> userFriendCircle(String userId, String queryTime, int pageIndex, int pageSize) {
        return new NetworkOnlyResource<FriendCircleContent, Result<FriendCircleContent>>() {
            @NonNull
            @Override
            protected LiveData<Result<FriendCircleContent>> createCall() {
                // The user, time and paging values are passed through unchanged; this class does
                // no paging of its own.
                return userService.userFriendCircle(VERSION, userId, queryTime, pageIndex, pageSize);
            }
        }.asLiveData();
    }

    public LiveData<Resource<FriendsCircleItem>> friendCircleDetail(String id) {
        return new NetworkOnlyResource<FriendsCircleItem, Result<FriendsCircleItem>>() {
            @NonNull
            @Override
            protected LiveData<Result<FriendsCircleItem>> createCall() {
                return userService.friendCircleDetail(VERSION, id);
            }
        }.asLiveData();
    }

    /**
     * Unread moment notices from the local database; it emits again whenever they change.
     */
    public LiveData<Resource<List<FriendCircleShapeInfo>>> unReadFriendCircle() {
        // Every emission is wrapped as success, so this LiveData never carries a loading or error
        // state.
        return Transformations.map(DbManager.getInstance(context).getFriendCircleDao().getUnReadFriendCircleInfos(),
                Resource::success);
    }

    /**
     * The local notice with the given message id.
     */
    public LiveData<Resource<FriendCircleShapeInfo>> newFriendCircle(String messageId) {
        // As with the list above, each emission is wrapped as success with no loading or error
        // state.
        return Transformations.map(DbManager.getInstance(context).getFriendCircleDao().getNewReadFriendCircleInfos(messageId),
                Resource::success);
    }

    public LiveData<Resource<List<FriendCircleShapeInfo>>> allFriendCircle() {
        return Transformations.map(DbManager.getInstance(context).getFriendCircleDao().getAllReadFriendCircleInfos(),
                Resource::success);
    }

    public void delAll() {
        // Runs on a worker thread and reports nothing back, so callers cannot tell when it has
        // finished.
        ThreadManager.getInstance().runOnWorkThread(() -> DbManager.getInstance(context).getFriendCircleDao().delAll());
    }

    public void updateAllRead() {
        // Also runs on a worker thread with no completion signal.
        ThreadManager.getInstance().runOnWorkThread(() -> DbManager.getInstance(context).getFriendCircleDao().readAllMessage());
    }

    public LiveData<Resource<Integer>> delFriendComment(String id) {
        return new NetworkOnlyResource<Integer, Result<Integer>>() {
            @NonNull
            @Override
            protected LiveData<Result<Integer>> createCall() {
                return userService.delFriendComment(VERSION, id);
            }
        }.asLiveData();
    }

    /**
     * Uploads the picked image, then makes its URL the moments cover. The data is the URL.
     */
    public LiveData<Resource<String>> setHomeImg(Uri uri) {
        // A MediatorLiveData is used so ResourceSteps can attach the upload and the cover request
        // as sources. It starts as loading, so observers see loading through both steps.
        MediatorLiveData<Resource<String>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        // The cover request is created inside this callback, so it is not sent until the upload
        // step hands over url.
        ResourceSteps.afterSuccess(result, fileManager.uploadToOSS(uri), url ->
                ResourceSteps.endWith(result, new NetworkOnlyResource<String, Result<String>>() {
                    @NonNull
                    @Override
                    protected LiveData<Result<String>> createCall() {
                        return userService.setHomeImg(VERSION, url);
                    }

                    @Override
                    protected String transformRequestType(Result<String> response) {
                        // The server's data is dropped: success hands back the same URL that was
                        // sent.
                        return url;
                    }
                }.asLiveData()));
        return result;
    }

    public LiveData<Resource<Void>> delFriendCircleMoment(String id) {
        return new NetworkOnlyResource<Void, Result<Void>>() {
            @NonNull
            @Override
            protected LiveData<Result<Void>> createCall() {
                return userService.delFriendCircleMoment(VERSION, id);
            }
        }.asLiveData();
    }

    /**
     * One page of favourites after collectId ("0" for the first page), filtered by searchText and
     * type.
     */
    public LiveData<Resource<List<CollectionFileItem>>> collectionList(String collectId, String searchText, String type) {
        return new NetworkOnlyResource<List<CollectionFileItem>, Result<List<CollectionFileItem>>>() {
            @NonNull
            @Override
            protected LiveData<Result<List<CollectionFileItem>>> createCall() {
                // The page size is fixed at COLLECTION_PAGE_SIZE (20); callers choose only the
                // starting id and the filters.
                return userService.collectionList(VERSION, collectId, searchText, type, COLLECTION_PAGE_SIZE);
            }
        }.asLiveData();
    }

    public LiveData<Resource<Void>> delCollection(String id) {
        // The raw Result type is used and transformRequestType returns null, so success always
        // carries null data.
        return new NetworkOnlyResource<Void, Result>() {
            @NonNull
            @Override
            protected LiveData<Result> createCall() {
                return userService.delCollection(VERSION, id);
            }

            @Override
            protected Void transformRequestType(Result response) {
                return null;
            }
        }.asLiveData();
    }

    public LiveData<Resource<Void>> frowdMsg(List<String> favIds, List<TargetId> targetIds) {
        return new NetworkOnlyResource<Void, Result<Void>>() {
            @NonNull
            @Override
            protected LiveData<Result<Void>> createCall() {
                // Both lists go into one FrowardRequest body in a single request.
                return userService.frowdMsg(VERSION, new FrowardRequest(favIds, targetIds));
            }
        }.asLiveData();
    }

    public LiveData<Resource<Void>> delFavNew(DelFavRequest request) {
        return new NetworkOnlyResource<Void, Result<Void>>() {
            @NonNull
            @Override
            protected LiveData<Result<Void>> createCall() {
                // The caller's request object is sent unchanged as the body.
                return userService.delfrowdMsg(VERSION, request);
            }
        }.asLiveData();
    }

    /**
     * The user with the given id or ST account code.
     */
    public LiveData<Resource<UserInfo>> getStAccountInfo(String code) {
        return new NetworkOnlyResource<UserInfo, Result<UserInfo>>() {
            @NonNull
            @Override
            protected LiveData<Result<UserInfo>> createCall() {
                return userService.getUserInfo(VERSION, code);
            }
        }.asLiveData();
    }

    /**
     * Loads the user's groups and keeps them in the local group cache.
     */
    public LiveData<Resource<List<GroupCache>>> initGroupInfoCache() {
        return new NetworkOnlyResource<List<GroupCache>, Result<List<GroupCache>>>() {
            @NonNull
            @Override
            protected LiveData<Result<List<GroupCache>>> createCall() {
                // Goes through GroupListService, because UserService has no group list call.
                return groupListService.getGroupList(VERSION);
            }

            @Override
            protected void saveCallResult(List<GroupCache> item) {
                // A null reply leaves the cached groups as they were; otherwise the whole list is
                // passed to insertGroup.
                if (item != null) {
                    DbManager.getInstance(context).getCacheDao().insertGroup(item);
                }
            }
        }.asLiveData();
    }

    /**
     * The user's friends, from the server's friend list; only the ids are filled in.
     */
    public LiveData<List<UserInfo>> getFriend() {
        // Any emission with null data maps to an empty list, so observers never get null from this
        // mapping. Every call starts a new friend list request, which refreshes FriendTask's
        // caches again.
        return Transformations.map(friendTask.getUserOnlyFriends(), resource -> {
            List<UserInfo> users = new ArrayList<>();
            if (resource.data != null) {
                for (FriendShipInfo info : resource.data) {
                    UserInfo user = new UserInfo();
                    user.setId(info.getUser().getId());
                    users.add(user);
                }
            }
            return users;
        });
    }

    /**
     * The user's groups, from the local group cache.
     */
    public LiveData<List<GroupEntity>> getGroup() {
        // Emits again whenever the DAO's LiveData emits. Only id, name and portrait are copied,
        // and null caches give an empty list.
        return Transformations.map(DbManager.getInstance(context).getCacheDao().getLiveGroupInfos(), caches -> {
            List<GroupEntity> groups = new ArrayList<>();
            if (caches != null) {
                for (GroupCache cache : caches) {
                    GroupEntity group = new GroupEntity();
                    group.id = cache.getGroupCode();
                    group.name = cache.getGroupName();
                    group.portraitUri = cache.getPortraitUri();
                    groups.add(group);
                }
            }
            return groups;
        });
    }

    /**
     * Sends the locally stored pinned-chat states to the server.
     */
    public LiveData<Resource<Void>> initTop() {
        MediatorLiveData<Resource<Void>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        // The database read runs on a worker thread. The request is then started from the main
        // thread, since adding sources to a MediatorLiveData is only allowed there.
        ThreadManager.getInstance().runOnWorkThread(() -> {
            List<InitTopEntity> tops = new ArrayList<>();
            // Every stored row is sent, pinned or not: rows (a, true) and (b, false) become two
            // entries with isTop true and false.
            for (TopEntity top : DbManager.getInstance(context).getTopDao().getTop()) {
                InitTopEntity entity = new InitTopEntity();
                entity.targetId = top.getTargetId();
                entity.isTop = top.getTopStatue();
                tops.add(entity);
            }
            // tops is fully built before this post, so the request sends the complete list.
            new Handler(Looper.getMainLooper()).post(() -> {
                ResourceSteps.endWith(result, new NetworkOnlyResource<Void, Result<Void>>() {
                    @NonNull
                    @Override
                    protected LiveData<Result<Void>> createCall() {
                        return userService.initPostChat(VERSION, tops);
                    }
                }.asLiveData());
            });
        });
        return result;
    }
}
