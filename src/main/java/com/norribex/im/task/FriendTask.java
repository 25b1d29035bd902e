/*
 * Friendship calls on the server, each wrapped as a LiveData of Resource. Retrofit builds a
 * FriendService in the constructor, and each network method hands one of its calls to a
 * NetworkOnlyResource through createCall. friendInfo answers at once for the current user and
 * otherwise turns the profile reply into a yes or no. getUserOnlyFriends, which initFriendsCache
 * and UserTask.getFriend also go through, copies each friend's name and portrait into the name
 * cache and the local user table after loading. getImageMessage makes no request at all.
 */
package com.norribex.im.task;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.norribex.im.db.DbManager;
import com.norribex.im.db.dao.UserDao;
import com.norribex.im.db.model.FriendDetailInfo;
import com.norribex.im.db.model.FriendShipInfo;
import com.norribex.im.db.model.UserInfo;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Result;
import com.norribex.im.net.HttpClientManager;
import com.norribex.im.rebuildkit.DUserInfoCrash;
import com.norribex.im.rebuildkit.UserCache;
import com.norribex.im.utils.NetworkOnlyResource;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.message.ImageMessage;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

/**
 * The user's friends: the friend list, one friend's profile, and whether someone is a friend.
 */
public class FriendTask {
    /**
     * Sent in the "version" header of every request.
     */
    private static final String VERSION = "1.0";

    private final Context context;
    private final FriendService friendService;

    /**
     * Retrofit implements this interface from its annotations; the paths are relative to the
     * client's base URL.
     */
    interface FriendService {
        @GET("friendship/all")
        LiveData<Result<List<FriendShipInfo>>> getAllFriends(@Header("version") String version);

        /**
         * data is null when the user is not a friend.
         */
        @GET("friendship/{friendId}/profile")
        LiveData<Result<FriendShipInfo>> getFriendProfile(@Header("version") String version, @Path("friendId") String friendId);
    }

    public FriendTask(Context context) {
        // Only the application context is kept, so the task holds no reference to the screen that
        // created it.
        this.context = context.getApplicationContext();
        friendService = HttpClientManager.getInstance(context).getClient().createService(FriendService.class);
    }

    /**
     * True when the user is a friend, or the current user (one's own moments are liked as well).
     */
    public LiveData<Resource<Boolean>> friendInfo(String friendId) {
        // friendId must not be null, since equals is called on it; the current user is answered
        // before any request is made.
        if (friendId.equals(RongIMClient.getInstance().getCurrentUserId())) {
            // The value is set at once with setValue, so this path must be called on the main
            // thread.
            MutableLiveData<Resource<Boolean>> self = new MutableLiveData<>();
            self.setValue(Resource.success(true));
            return self;
        }
        return new NetworkOnlyResource<Boolean, Result<FriendShipInfo>>() {
            @NonNull
            @Override
            protected LiveData<Result<FriendShipInfo>> createCall() {
                return friendService.getFriendProfile(VERSION, friendId);
            }

            @Override
            protected Boolean transformRequestType(Result<FriendShipInfo> response) {
                // Only whether a profile came back matters: any data gives true, null data gives
                // false.
                return response.data != null;
            }
        }.asLiveData();
    }

    /**
     * The friends' names and portraits are kept in the name cache (DUserInfoCrash) and the local
     * user table, which the lists and the moments notices read.
     */
    public LiveData<Resource<List<FriendShipInfo>>> getUserOnlyFriends() {
        return new NetworkOnlyResource<List<FriendShipInfo>, Result<List<FriendShipInfo>>>() {
            @NonNull
            @Override
            protected LiveData<Result<List<FriendShipInfo>>> createCall() {
                return friendService.getAllFriends(VERSION);
            }

            @Override
            protected void saveCallResult(List<FriendShipInfo> item) {
                // A null list writes nothing to either store.
                if (item == null) {
                    return;
                }
                List<UserCache> caches = new ArrayList<>();
                List<UserInfo> users = new ArrayList<>();
                for (FriendShipInfo friend : item) {
                    FriendDetailInfo user = friend.getUser();
                    // Entries without a user are skipped, so they reach neither the name cache nor
                    // the user table.
                    if (user == null) {
                        continue;
                    }
                    // A null name or portrait is stored as an empty string, so both stores get
                    // non-null values.
                    String name = user.getName() == null ? "" : user.getName();
                    String portrait = user.getPortraitUri() == null ? "" : user.getPortraitUri();
                    caches.add(new UserCache(user.getId(), name, portrait));
                    UserInfo info = new UserInfo();
                    info.setId(user.getId());
                    info.setName(name);
                    info.setPortraitUri(portrait);
                    users.add(info);
                }
                DUserInfoCrash.Companion.instance(context).initUserCache(caches);
                UserDao userDao = DbManager.getInstance(context).getUserDao();
                // Rows that already exist are left alone by this insert; the loop below then
                // writes the name and portrait of every friend. A friend stored under an old name
                // is renamed there, and a new friend is inserted first and then written again with
                // the same values.
                userDao.insertUserListIgnoreExist(users);
                for (UserCache cache : caches) {
                    userDao.updateNameAndPortrait(cache.getUserCode(), cache.getUserName(), null, cache.getPortraitUri());
                }
            }
        }.asLiveData();
    }

    /**
     * The friend list loaded when the conversation list first opens.
     */
    public LiveData<Resource<List<FriendShipInfo>>> initFriendsCache() {
        // The same request as getUserOnlyFriends, so it fills the same caches.
        return getUserOnlyFriends();
    }

    /**
     * Unlike friendInfo, the current user gets no shortcut, and the profile is handed back as it
     * is, not reduced to a yes or no.
     */
    public LiveData<Resource<FriendShipInfo>> getFriendInfo(String friendId) {
        return new NetworkOnlyResource<FriendShipInfo, Result<FriendShipInfo>>() {
            @NonNull
            @Override
            protected LiveData<Result<FriendShipInfo>> createCall() {
                return friendService.getFriendProfile(VERSION, friendId);
            }
        }.asLiveData();
    }

    /**
     * An image message pointing at an already uploaded image and its thumbnail.
     */
    public LiveData<Resource<ImageMessage>> getImageMessage(String imageUrl, String thumbUrl) {
        MutableLiveData<Resource<ImageMessage>> result = new MutableLiveData<>();
        // No request is made: both strings are parsed into Uris with the thumbnail first. The
        // value is set with setValue, so this must run on the main thread.
        result.setValue(Resource.success(ImageMessage.obtain(Uri.parse(thumbUrl), Uri.parse(imageUrl))));
        return result;
    }
}
