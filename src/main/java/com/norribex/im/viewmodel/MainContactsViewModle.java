/*
 * Exposes the current user's friend list to observers as Resource-wrapped LiveData, which is
 * loaded through a FriendTask each time setSingleSourceLiveData is called.
 */
package com.norribex.im.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.norribex.im.db.model.FriendShipInfo;
import com.norribex.im.model.Resource;
import com.norribex.im.task.FriendTask;
import com.norribex.im.utils.SingleSourceLiveData;

import java.util.List;

public class MainContactsViewModle extends AndroidViewModel {


    private FriendTask friendTask;

    /**
     * Observers attach to this one object, while the data behind it is supplied through setSource.
     */
    private SingleSourceLiveData<Resource<List<FriendShipInfo>>> singleSourceLiveData = new SingleSourceLiveData<>();


    public SingleSourceLiveData<Resource<List<FriendShipInfo>>> getSingleSourceLiveData() {
        return singleSourceLiveData;
    }

    /**
     * Each call asks friendTask for the friend list again and hands the result to setSource.
     */
    public void setSingleSourceLiveData() {
        singleSourceLiveData.setSource(friendTask.getUserOnlyFriends());
        Log.e("harlow", "getUserOnlyFriends3");
    }




    public MainContactsViewModle(@NonNull Application application) {
        super(application);
        friendTask=new FriendTask(application);
    }
}
