/*
 * Group calls on the server, each wrapped as a LiveData of Resource. Retrofit builds GroupService
 * in the constructor, and every public method hands one of its calls to a NetworkOnlyResource
 * through createCall. ensureJoinGroup builds a JSON body from its arguments before the call.
 * initGroupMemberInfoList also stores the loaded members in the group member cache, keyed by the
 * same group code used in the request path. muteTime loads the preset durations, and setUserMute
 * sends the caller's UserMuteRequest unchanged.
 */
package com.norribex.im.task;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.norribex.im.db.model.GroupEntity;
import com.norribex.im.model.GroupMember;
import com.norribex.im.model.GroupNoticeInfoResult;
import com.norribex.im.model.MuteTimeItem;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Result;
import com.norribex.im.model.UserMuteRequest;
import com.norribex.im.net.HttpClientManager;
import com.norribex.im.net.RetrofitUtil;
import com.norribex.im.rebuildkit.DGroupUserInfoCrash;
import com.norribex.im.rebuildkit.GroupMemberCache;
import com.norribex.im.utils.NetworkOnlyResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Group calls: group info and members, confirming join invitations, and muting members.
 */
public class GroupTask {
    /**
     * Sent in the "version" header of every request.
     */
    private static final String VERSION = "1.0";

    private final Context context;
    private final GroupService groupService;

    /**
     * Retrofit implements this interface from its annotations; paths are relative to the client's
     * base URL.
     */
    interface GroupService {
        @GET("group/{groupId}")
        LiveData<Result<GroupEntity>> getGroupInfo(@Header("version") String version, @Path("groupId") String groupId);

        /**
         * Used by initGroupMemberInfoList, which also caches the reply.
         */
        @GET("group/{groupId}/members")
        LiveData<Result<List<GroupMember>>> getGroupMembers(@Header("version") String version, @Path("groupId") String groupId);

        /**
         * The invitations behind a join-request message; userIds is the message's invitee list.
         */
        @GET("group/invite/notices")
        LiveData<Result<List<GroupNoticeInfoResult>>> getInviteNotices(@Header("version") String version, @Query("userIds") String userIds);

        /**
         * Takes a ready-made RequestBody, so the JSON has to be built by the caller, as
         * ensureJoinGroup does.
         */
        @POST("group/invite/confirm")
        LiveData<Result<Void>> confirmInvite(@Header("version") String version, @Body RequestBody body);

        @GET("group/mute/times")
        LiveData<Result<List<MuteTimeItem>>> getMuteTimes(@Header("version") String version);

        @POST("group/mute")
        LiveData<Result<Void>> muteMember(@Header("version") String version, @Body UserMuteRequest request);
    }

    public GroupTask(Context context) {
        // Only the application context is kept; the member cache is later opened with it.
        this.context = context.getApplicationContext();
        groupService = HttpClientManager.getInstance(context).getClient().createService(GroupService.class);
    }

    /**
     * userIds goes out unchanged as the single userIds query parameter, so any joining or
     * separators must already be in the string.
     */
    public LiveData<Resource<List<GroupNoticeInfoResult>>> ensureGroupFrined(String userIds) {
        return new NetworkOnlyResource<List<GroupNoticeInfoResult>, Result<List<GroupNoticeInfoResult>>>() {
            @NonNull
            @Override
            protected LiveData<Result<List<GroupNoticeInfoResult>>> createCall() {
                return groupService.getInviteNotices(VERSION, userIds);
            }
        }.asLiveData();
    }

    /**
     * Confirms the invitation. The only caller (the confirm screen, through its view model) passes
     * the group id, the invitees, a status, a note and the message's invitee string in this order.
     */
    public LiveData<Resource<Void>> ensureJoinGroup(String groupId, List<String> userIds, String status, String notice, String receiverIds) {
        // The map keys become the JSON field names the server reads, so renaming a key changes the
        // request. userIds goes in as a List and receiverIds as the single string the caller
        // passes.
        Map<String, Object> body = new HashMap<>();
        body.put("groupId", groupId);
        body.put("userIds", userIds);
        body.put("status", status);
        body.put("notice", notice);
        body.put("receiverIds", receiverIds);
        return new NetworkOnlyResource<Void, Result<Void>>() {
            @NonNull
            @Override
            protected LiveData<Result<Void>> createCall() {
                // The body map is filled once, when this method runs, and is converted to a JSON
                // request body only when the call is created.
                return groupService.confirmInvite(VERSION, RetrofitUtil.createJsonRequest(body));
            }
        }.asLiveData();
    }

    /**
     * The preset mute durations offered when muting a member.
     */
    public LiveData<Resource<List<MuteTimeItem>>> muteTime() {
        return new NetworkOnlyResource<List<MuteTimeItem>, Result<List<MuteTimeItem>>>() {
            @NonNull
            @Override
            protected LiveData<Result<List<MuteTimeItem>>> createCall() {
                return groupService.getMuteTimes(VERSION);
            }
        }.asLiveData();
    }

    /**
     * The request object is sent as the body just as the caller built it, with no checks here.
     */
    public LiveData<Resource<Void>> setUserMute(UserMuteRequest request) {
        return new NetworkOnlyResource<Void, Result<Void>>() {
            @NonNull
            @Override
            protected LiveData<Result<Void>> createCall() {
                return groupService.muteMember(VERSION, request);
            }
        }.asLiveData();
    }

    public LiveData<Resource<GroupEntity>> getGroupInfo(String groupId) {
        return new NetworkOnlyResource<GroupEntity, Result<GroupEntity>>() {
            @NonNull
            @Override
            protected LiveData<Result<GroupEntity>> createCall() {
                // groupId is put straight into the URL path, for example "g1" requests group/g1.
                return groupService.getGroupInfo(VERSION, groupId);
            }
        }.asLiveData();
    }

    /**
     * The members are kept in the group member cache (DGroupUserInfoCrash).
     */
    public LiveData<Resource<List<GroupMember>>> initGroupMemberInfoList(String groupCode) {
        return new NetworkOnlyResource<List<GroupMember>, Result<List<GroupMember>>>() {
            @NonNull
            @Override
            protected LiveData<Result<List<GroupMember>>> createCall() {
                return groupService.getGroupMembers(VERSION, groupCode);
            }

            @Override
            protected void saveCallResult(List<GroupMember> item) {
                // A null member list leaves the cache as it was.
                if (item == null) {
                    return;
                }
                List<GroupMemberCache> members = new ArrayList<>();
                for (GroupMember member : item) {
                    // A null user name is stored as an empty string, and every entry gets an empty
                    // string as its last value.
                    members.add(new GroupMemberCache(member.getUserId(), groupCode,
                            member.getUserName() == null ? "" : member.getUserName(), ""));
                }
                // groupCode is both the request path and the cache key: for "g1" the reply from
                // group/g1/members is stored under "g1", in one call that carries the whole list.
                DGroupUserInfoCrash.Companion.instance(context).initGroupMemberInfo(groupCode, members);
            }
        }.asLiveData();
    }
}
