/*
 * Backs the friend-circle screens with observable request results. Requests go to UserTask,
 * FriendTask or UserService. The main feed is paged by hand: initFriendCircle and moreFriendCircle
 * share pageIndex and querTime. The first load resets the page and records the query time that
 * later loads send back. Most other methods pair a getter for a holder with a setter that points
 * that holder at the LiveData a task call returns. delAll and readAllMessage only call UserTask
 * and give nothing to observe, and the new-notice event forwards a single value per call through a
 * MediatorLiveData.
 */
package com.norribex.im.viewmodel;

import android.app.Application;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.norribex.im.db.model.FriendCircleShapeInfo;
import com.norribex.im.model.CommentItem;
import com.norribex.im.model.FriendCircleContent;
import com.norribex.im.model.FriendsCircleItem;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Result;
import com.norribex.im.net.HttpClientManager;
import com.norribex.im.net.service.UserService;
import com.norribex.im.task.FriendTask;
import com.norribex.im.task.UserTask;
import com.norribex.im.utils.NetworkOnlyResource;
import com.norribex.im.utils.SingleSourceLiveData;

import java.util.List;

public class FriendsCircleModel extends AndroidViewModel {
    private UserService userService;

    /**
     * Page size requested by the main feed and by setUserFriendCircle, and also the count each
     * main-feed saveCallResult compares the returned list against.
     */
    private int pageSize = 40;
    /**
     * Next page moreFriendCircle will request, written by both main-feed resources: the
     * initFriendCircle request sets it back to 1 and each full reply adds one. With pageSize 40, a
     * first load of 40 items leaves it at 2, so moreFriendCircle asks for page 2, and a reply of
     * 25 items there leaves it at 2.
     */
    private int pageIndex = 1;
    /**
     * Query time copied from the latest non-null reply of either main-feed load. It stays null
     * until such a reply arrives, so calling moreFriendCircle before any load has returned sends
     * null.
     */
    private String querTime;
    private SingleSourceLiveData<Resource<FriendCircleContent>> friendCircle = new SingleSourceLiveData<>();

    public FriendsCircleModel(@NonNull Application application) {
        super(application);
        // The service is used only by the two main-feed loads; every other request here goes
        // through userTask or friendTask.
        userService = HttpClientManager.getInstance(application).getClient().createService(UserService.class);
        userTask = new UserTask(application);
        friendTask = new FriendTask(application);
    }

    public LiveData<Resource<FriendCircleContent>> getFriendCircle() {
        return friendCircle;
    }

    private SingleSourceLiveData<Resource<FriendCircleContent>> moreFriendCircle = new SingleSourceLiveData<>();

    public LiveData<Resource<FriendCircleContent>> getMoreFriendCircle() {
        return moreFriendCircle;
    }

    public void initFriendCircle() {
        // Fresh loads publish to friendCircle while later pages publish to moreFriendCircle, so
        // the two result streams stay separate.
        friendCircle.setSource(new NetworkOnlyResource<FriendCircleContent, Result<FriendCircleContent>>() {
            @Override
            protected void saveCallResult(FriendCircleContent data) {
                if (data != null) {
                    querTime = data.queryTime;
                    // a full page means there may be more to load
                    if (data.list.size() >= pageSize) {
                        pageIndex += 1;
                    }
                }
            }

            @NonNull
            @Override
            protected LiveData<Result<FriendCircleContent>> createCall() {
                // a fresh load always starts from the first page
                pageIndex = 1;
                // Page 1 is asked for with a null query time, whereas moreFriendCircle sends the
                // stored querTime.
                return userService.friendsCircle("1.0", null, pageIndex, pageSize);
            }
        }.asLiveData());
    }

    public void moreFriendCircle() {
        // Relies on the pageIndex and querTime left by the previous reply, so an initFriendCircle
        // reply must come first for these to match the current feed.
        moreFriendCircle.setSource(new NetworkOnlyResource<FriendCircleContent, Result<FriendCircleContent>>() {
            @Override
            protected void saveCallResult(FriendCircleContent data) {
                if (data != null) {
                    querTime = data.queryTime;
                    // A shorter reply leaves pageIndex unchanged, so a further call to
                    // moreFriendCircle requests that same page again.
                    if (data.list.size() >= pageSize) {
                        pageIndex += 1;
                    }
                }
            }

            @NonNull
            @Override
            protected LiveData<Result<FriendCircleContent>> createCall() {
                return userService.friendsCircle("1.0", querTime, pageIndex, pageSize);
            }
        }.asLiveData());
    }

    private final UserTask userTask;
    private SingleSourceLiveData<Resource<Integer>> likeFriendCircle = new SingleSourceLiveData<>();

    public SingleSourceLiveData<Resource<Integer>> getLikeFriendCircle() {
        return likeFriendCircle;
    }

    public void setLikeFriendCircle(String message_id, int type) {
        likeFriendCircle.setSource(userTask.likeFriend(message_id, type));
    }

    private SingleSourceLiveData<Resource<CommentItem>> commentFriendCircle = new SingleSourceLiveData<>();

    public SingleSourceLiveData<Resource<CommentItem>> getCommentFriendCircle() {
        return commentFriendCircle;
    }

    public void setCommentFriendCircle(String message_id, String content, int position) {
        commentFriendCircle.setSource(userTask.commentFriend(message_id, content, position));
    }

    private SingleSourceLiveData<Resource<CommentItem>> replayCommentLiveData = new SingleSourceLiveData<>();

    public SingleSourceLiveData<Resource<CommentItem>> getReplayCommentLiveData() {
        return replayCommentLiveData;
    }

    public void setReplayCommentLiveData(String message_id, String content, String displayName, int position) {
        replayCommentLiveData.setSource(userTask.replayFriend(message_id, content, displayName, position));
    }

    private SingleSourceLiveData<Resource<FriendCircleContent>> userFriendCircle = new SingleSourceLiveData<>();

    public SingleSourceLiveData<Resource<FriendCircleContent>> getUserFriendCircle() {
        return userFriendCircle;
    }

    public void setUserFriendCircle(String user_id) {
        // Always fetches page 1 with no query time and the shared pageSize. It neither reads nor
        // writes pageIndex or querTime, so paging through one user's feed is kept by the caller
        // via setUserMoreFriendCircle.
        userFriendCircle.setSource(userTask.userFriendCircle(user_id, null, 1, pageSize));
    }

    private SingleSourceLiveData<Resource<FriendCircleContent>> userMoreFriendCircle = new SingleSourceLiveData<>();

    public SingleSourceLiveData<Resource<FriendCircleContent>> getUserMoreFriendCircle() {
        return userMoreFriendCircle;
    }

    /**
     * The pageIndex and pageSize parameters shadow the fields of the same name. All paging here
     * comes from the caller, and the main feed's state is left untouched.
     */
    public void setUserMoreFriendCircle(String user_id, String queryTime, int pageIndex, int pageSize) {
        userMoreFriendCircle.setSource(userTask.userFriendCircle(user_id, queryTime, pageIndex, pageSize));
    }

    private SingleSourceLiveData<Resource<FriendsCircleItem>> friendsCircleDetail = new SingleSourceLiveData<>();

    public SingleSourceLiveData<Resource<FriendsCircleItem>> getFriendsCircleDetail() {
        return friendsCircleDetail;
    }

    public void setFriendsCircleDetail(String messageId) {
        friendsCircleDetail.setSource(userTask.friendCircleDetail(messageId));
    }

    private SingleSourceLiveData<Resource<List<FriendCircleShapeInfo>>> friendCircleInfoLivdeDate = new SingleSourceLiveData<>();
    public SingleSourceLiveData<Resource<List<FriendCircleShapeInfo>>> getFriendCircleInfoLivdeDate() {
        return friendCircleInfoLivdeDate;
    }
    public void setFriendCircleInfoLivdeDate() {
        friendCircleInfoLivdeDate.setSource(userTask.unReadFriendCircle());
    }

    private MediatorLiveData<Resource<FriendCircleShapeInfo>> friendCircleInfoEvent = new MediatorLiveData<>();
    public LiveData<Resource<FriendCircleShapeInfo>> getFriendCircleInfoEvent(){
        return friendCircleInfoEvent;
    }
    public void setFriendCircleInfoEvent(String  user_id){
       // Each notice is read once and on its own, so notices that arrive together all come out.
       LiveData<Resource<FriendCircleShapeInfo>> notice = userTask.newFriendCircle(user_id);
       // The source is removed on its first emission, before setValue, so only the first value the
       // task LiveData emits reaches observers and any later emissions from it are ignored.
       friendCircleInfoEvent.addSource(notice, resource -> {
           friendCircleInfoEvent.removeSource(notice);
           friendCircleInfoEvent.setValue(resource);
       });
    }

    /**
     * Unlike the other actions here, this and readAllMessage return nothing, so there is no result
     * to observe.
     */
    public void delAll(){
        userTask.delAll();
    }
    private SingleSourceLiveData<Resource<List<FriendCircleShapeInfo>>> allfriendCircleInfo = new SingleSourceLiveData<>();
    public SingleSourceLiveData<Resource<List<FriendCircleShapeInfo>>> getAllfriendCircleInfo(){
        return allfriendCircleInfo;
    }
    public void setAllfriendCircleInfo(){
        allfriendCircleInfo.setSource(userTask.allFriendCircle());
    }

    public void readAllMessage(){
        userTask.updateAllRead();
    }

    private SingleSourceLiveData<Resource<Integer>> delFriendComment = new SingleSourceLiveData<>();

    public SingleSourceLiveData<Resource<Integer>> getDelFriendComment() {
        return delFriendComment;
    }

    public void setDelFriendComment(String friendCommentId) {
        delFriendComment.setSource(userTask.delFriendComment(friendCommentId));
    }

    private SingleSourceLiveData<Resource<String>> upLoadHome = new SingleSourceLiveData<>();

    public SingleSourceLiveData<Resource<String>> getUpLoadHome() {
        return upLoadHome;
    }

    public void setUpLoadHome(Uri uri) {
        upLoadHome.setSource(userTask.setHomeImg(uri));
    }

    private SingleSourceLiveData<Resource<Void>> delFriendCircleMoment = new SingleSourceLiveData<>();

    public SingleSourceLiveData<Resource<Void>> getDelFriendCircleMoment() {
        return delFriendCircleMoment;
    }

    public void setDelFriendCircleMoment(String moment_id) {
        delFriendCircleMoment.setSource(userTask.delFriendCircleMoment(moment_id));
    }

    /**
     * Used only by setIsFriendLiveDate.
     */
    private FriendTask friendTask;
    private SingleSourceLiveData<Resource<Boolean>> isFriendLiveDate = new SingleSourceLiveData<>();

    public SingleSourceLiveData<Resource<Boolean>> getIsFriendLiveDate() {
        return isFriendLiveDate;
    }

    public void setIsFriendLiveDate(String friend_user_id) {
        isFriendLiveDate.setSource(friendTask.friendInfo(friend_user_id));
    }

}
