/*
 * Holds two observable results for confirming requests to join a group. One holder carries the
 * list of notices for a group, and the other carries the outcome of approving one. Each setter
 * asks GroupTask for a new LiveData and attaches it to the matching holder, which the screen
 * watches through the getter.
 */
package com.norribex.im.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.norribex.im.model.GroupNoticeInfoResult;
import com.norribex.im.model.Resource;
import com.norribex.im.task.GroupTask;
import com.norribex.im.utils.SingleSourceLiveData;

import java.util.List;

public class GroupEnsureFriendsModel extends AppViewModel {
    private SingleSourceLiveData<Resource<List<GroupNoticeInfoResult>>> resourceSingleSourceLiveData = new SingleSourceLiveData<>();
    private SingleSourceLiveData<Resource<Void>> ensuerJoinGroup = new SingleSourceLiveData<>();
    private final GroupTask groupTask;

    public GroupEnsureFriendsModel(@NonNull Application application) {
        super(application);
        groupTask = new GroupTask(application);
    }

    /**
     * Exposes the task itself so callers can make GroupTask calls that have no holder here.
     */
    public GroupTask getGroupTask() {
        return groupTask;
    }

    public SingleSourceLiveData<Resource<List<GroupNoticeInfoResult>>> getResourceSingleSourceLiveData() {
        return resourceSingleSourceLiveData;
    }

    public void setResourceSingleSourceLiveData(String groupId) {
        resourceSingleSourceLiveData.setSource(groupTask.ensureGroupFrined(groupId));
    }

    public SingleSourceLiveData<Resource<Void>> getEnsuerJoinGroup() {
        return ensuerJoinGroup;
    }

    /**
     * All five arguments pass unchanged to ensureJoinGroup; the Void type means the result carries
     * no payload.
     */
    public void setEnsuerJoinGroup(String noticeId, List<String> userIds, String notice, String groupId, String groupName) {
        ensuerJoinGroup.setSource(groupTask.ensureJoinGroup(noticeId, userIds, notice, groupId, groupName));
    }
}
