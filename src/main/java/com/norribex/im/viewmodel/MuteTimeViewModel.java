/*
 * Loads the list of mute-time options and mutes one group member, both through a GroupTask built
 * from the application. Each setter passes the LiveData returned by the task into a
 * SingleSourceLiveData field that stays the same object for the ViewModel's lifetime. The screen
 * therefore observes a getter once and receives the result of each later setter call.
 */
package com.norribex.im.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.norribex.im.model.MuteTimeItem;
import com.norribex.im.model.Resource;
import com.norribex.im.model.UserMuteRequest;
import com.norribex.im.task.GroupTask;
import com.norribex.im.utils.SingleSourceLiveData;

import java.util.List;

public class MuteTimeViewModel extends AndroidViewModel {
    private GroupTask groupTask;
    private SingleSourceLiveData<Resource<List<MuteTimeItem>>>muteTimeItemSingleSourceLiveData=new SingleSourceLiveData<>();
    private SingleSourceLiveData<Resource<Void>>userMute=new SingleSourceLiveData<>();
    public MuteTimeViewModel(@NonNull Application application) {
        super(application);
        groupTask=new GroupTask(application);

    }

    public SingleSourceLiveData<Resource<List<MuteTimeItem>>> getMuteTimeItemSingleSourceLiveData() {
        return muteTimeItemSingleSourceLiveData;
    }

    public void setMuteTimeItemSingleSourceLiveData() {
        this.muteTimeItemSingleSourceLiveData.setSource(groupTask.muteTime());
    }

    public SingleSourceLiveData<Resource<Void>> getUserMute() {
        return userMute;
    }

    /**
     * Fills the request with the three arguments exactly as given. The minutes value m stays a
     * string and is neither parsed nor checked here. The outcome arrives on getUserMute.
     */
    public void setUserMute(String groupId, String m, String userId) {
        UserMuteRequest request=new UserMuteRequest();
        request.groupId=groupId;
        request.minutes=m;
        request.userId=userId;
        this.userMute.setSource(groupTask.setUserMute(request));
    }
}
