/*
 * Backs a collections screen. It pages the user's collected items, deletes them, looks up friend
 * and group details, and builds image messages. It forwards collected items in two ways. The first
 * goes through a UserTask request whose result is reported on a LiveData. The second sends the
 * messages directly through RongIM to groups and private chats, with no result reported. Each setX
 * method passes a task's LiveData into the matching SingleSourceLiveData field, and the screen
 * observes that field through its getter. ForwardMessage needs no prior calls.
 */
package com.norribex.im.viewmodel;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.norribex.im.db.model.FriendShipInfo;
import com.norribex.im.db.model.GroupEntity;
import com.norribex.im.model.CollectionFileItem;
import com.norribex.im.model.DelFavRequest;
import com.norribex.im.model.Resource;
import com.norribex.im.model.TargetId;
import com.norribex.im.task.FriendTask;
import com.norribex.im.task.GroupTask;
import com.norribex.im.task.UserTask;
import com.norribex.im.utils.SingleSourceLiveData;

import io.rong.contactcard.message.ContactMessage;
import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;

import java.util.List;

public class MyCollectionActivityViewModel extends AndroidViewModel {
    private UserTask userTask;
    /**
     * The first page and later pages use separate LiveData, so their results reach different
     * observers.
     */
    private SingleSourceLiveData<Resource<List<CollectionFileItem>>> initCollectionLiveData=new SingleSourceLiveData<>();
    private SingleSourceLiveData<Resource<List<CollectionFileItem>>> moreCollectionLiveData=new SingleSourceLiveData<>();
    private SingleSourceLiveData<Resource<Void>> delCollection=new SingleSourceLiveData<>();
    private SingleSourceLiveData<Resource<FriendShipInfo>> friendShipInfoLiveData=new SingleSourceLiveData<>();
    private SingleSourceLiveData<Resource<GroupEntity>> groupEntityLiveData=new SingleSourceLiveData<>();
    private SingleSourceLiveData<Resource<ImageMessage>> imageLiveData=new SingleSourceLiveData<>();
    private FriendTask friendTask;
    /**
     * Result of the server-side forward of collection IDs made by setFrowadMsg.
     */
    private SingleSourceLiveData<Resource<Void>> frowadMsg=new SingleSourceLiveData<>();
    private SingleSourceLiveData<Resource<Void>> delFrowadMsg=new SingleSourceLiveData<>();
    private GroupTask groupTask;
    public MyCollectionActivityViewModel(@NonNull Application application) {
        super(application);
        userTask=new UserTask(application);
        friendTask=new FriendTask(application);
        groupTask=new GroupTask(application);
    }

    public SingleSourceLiveData<Resource<List<CollectionFileItem>>> initCollectionLiveData() {
        return initCollectionLiveData;
    }
    public SingleSourceLiveData<Resource<List<CollectionFileItem>>> moreCollectionLiveData() {
        return moreCollectionLiveData;
    }

    /**
     * The first page is requested with collect id "0" and an empty search text.
     */
    public void setInitCollectionLiveData(String type) {
        this.initCollectionLiveData.setSource(userTask.collectionList("0","",type));
    }

    /**
     * Later pages pass the caller's collect id and search text unchanged, while the first page
     * fixes these to "0" and an empty search.
     */
    public void setMoreCollectionLiveData(String collectId,String searchText,String type) {
        this.moreCollectionLiveData.setSource(userTask.collectionList(collectId,searchText,type));
    }

    public SingleSourceLiveData<Resource<Void>> getDelCollection() {
        return delCollection;
    }

    public void setDelCollection(String ids) {
        this.delCollection.setSource(userTask.delCollection(ids));
    }



    public SingleSourceLiveData<Resource<FriendShipInfo>> getFriendShipInfoLiveData() {
        return friendShipInfoLiveData;
    }

    public void setFriendShipInfoLiveData(String userId) {
        this.friendShipInfoLiveData.setSource(friendTask.getFriendInfo(userId));
    }

    public SingleSourceLiveData<Resource<GroupEntity>> getGroupEntityLiveData() {
        return groupEntityLiveData;
    }

    public void setGroupEntityLiveData(String groupId) {
        this.groupEntityLiveData.setSource(groupTask.getGroupInfo(groupId));
    }

    /**
     * Sends every message to each group first and then to each friend. A null or empty list skips
     * that side. Each target and message pair is a separate send, so 2 groups, 1 friend and 3
     * messages make 9 sends.
     */
    public void ForwardMessage(List<GroupEntity> group, List<FriendShipInfo> single, List<Message> message) {

        if (group != null && group.size() > 0) {
            for (GroupEntity groupEntity : group) {
                forwardMessage(Conversation.ConversationType.GROUP, groupEntity.getId(),message);
            }
        }
        if (single != null && single.size() > 0) {
            for (FriendShipInfo friendShipInfo : single) {
            // Private chats are addressed by the friend's user id, read through getUser(), rather
            // than by an id on FriendShipInfo itself.
            forwardMessage(Conversation.ConversationType.PRIVATE, friendShipInfo.getUser().getId(),message);
            }
        }
    }


    /**
     * Sends each message in the list to the one conversation given by type and id. It is called
     * once per target, so it runs over the same message list again for each target.
     */
    private void forwardMessage(Conversation.ConversationType conversationType, String id, List<Message> messageToForward) {
        //取消原消息用户信息，保证转发用户姓名头像能刷新为现有用户信息

        for (Message message : messageToForward) {

            MessageContent content = message.getContent();
            if (content != null) {
                // This changes the caller's Message content in place, and the same content object
                // is reused for every target.
                content.setUserInfo(null);
            }

            Message msg;

            // A contact card is rebuilt rather than resent. The current user becomes its sender,
            // and the sender name is looked up in the cached user info.
            if( content instanceof ContactMessage ){
                ContactMessage message1 = (ContactMessage) content;
                String portraitUri = message1.getImgUrl();

                if (TextUtils.isEmpty(portraitUri) || portraitUri.toLowerCase().startsWith("file://")) {
                    portraitUri = null;
                }
                UserInfo userInfo=RongUserInfoManager.getInstance().getUserInfo(RongIM.getInstance().getCurrentUserId());
                // If the cache has no info for the current user, the card is sent with an empty
                // sender name.
                String sendName="";
                if (userInfo!=null){
                    sendName=userInfo.getName();
                }
                msg = Message.obtain(id, conversationType, ContactMessage.obtain(message1.getId(), message1.getName(), portraitUri, RongIM.getInstance().getCurrentUserId(), sendName,null));

            }else if(content instanceof LocationMessage){
                msg = Message.obtain(id, conversationType, content);
            }else {

                msg = Message.obtain(id, conversationType, content);
            }
            // Push content and push data are empty strings. All three callbacks only log empty
            // text, so a failed send is not reported to the screen.
            RongIM.getInstance().sendMessage(msg, "", "", new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(Message message) {

                    Log.d("","");
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                    Log.d("","");
                }

                @Override
                public void onSuccess(Message message) {
                    Log.d("","");
                }
            });




        }
    }

    public SingleSourceLiveData<Resource<ImageMessage>> getImageLiveData() {
        return imageLiveData;
    }

    public void setImageLiveData(String imageUrl,String thumImg) {
        this.imageLiveData.setSource(friendTask.getImageMessage(imageUrl,thumImg));
    }

    public SingleSourceLiveData<Resource<Void>> getFrowadMsg() {
        return frowadMsg;
    }

    /**
     * Forwards collected items by ID to the given targets through UserTask. The result arrives on
     * getFrowadMsg, not through the RongIM path used by ForwardMessage.
     */
    public void setFrowadMsg(List<String> collectionIDs, List<TargetId> targetIds) {
        this.frowadMsg.setSource(userTask.frowdMsg(collectionIDs,targetIds));
    }

    public void delFrowadMsg(List<String>collectionIDs) {

        // The IDs are wrapped in a DelFavRequest, and the result is delivered to observers of
        // getDelFrowadMsg.
        DelFavRequest delFavRequest=new DelFavRequest(collectionIDs);
        this.delFrowadMsg.setSource(userTask.delFavNew(delFavRequest));
    }

    public SingleSourceLiveData<Resource<Void>> getDelFrowadMsg() {
        return delFrowadMsg;
    }
}
