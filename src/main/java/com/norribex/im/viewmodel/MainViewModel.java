/*
 * Lists, adds, reorders and deletes the user's custom emoticons through UserService. Each
 * operation has its own SingleSourceLiveData, which the screen observes through its getter. Delete
 * and move both send an ActionEmotion of item ids built by toAction. Adding from photos first
 * uploads the pictures with FileManager and then sends their URLs, with both steps chained in one
 * MediatorLiveData.
 */
package com.norribex.im.viewmodel;

import android.app.Application;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.norribex.im.file.FileManager;
import com.norribex.im.model.ActionEmotion;
import com.norribex.im.model.AddEmoticon;
import com.norribex.im.model.EmoticonItem;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Result;
import com.norribex.im.net.HttpClientManager;
import com.norribex.im.net.service.UserService;
import com.norribex.im.utils.NetworkOnlyResource;
import com.norribex.im.utils.ResourceSteps;
import com.norribex.im.utils.SingleSourceLiveData;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's custom emoticons: list, add from photos, move to the front and delete.
 */
public class MainViewModel extends AndroidViewModel {
    /**
     * Sent as the first argument of every call.
     */
    private static final String VERSION = "1.0";

    private final UserService userService;
    private final FileManager fileManager;

    private final SingleSourceLiveData<Resource<List<EmoticonItem>>> emoticonItemLiveData = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<Void>> delEmoticon = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<Void>> moveEmoticon = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<List<EmoticonItem>>> addEmoFromePhoto = new SingleSourceLiveData<>();

    public MainViewModel(@NonNull Application application) {
        super(application);
        userService = HttpClientManager.getInstance(application).getClient().createService(UserService.class);
        fileManager = new FileManager(application);
    }

    public LiveData<Resource<List<EmoticonItem>>> getEmoticonItemLiveData() {
        return emoticonItemLiveData;
    }

    /**
     * Each call builds a new request for the full list.
     */
    public void setEmoticonItemLiveData() {
        emoticonItemLiveData.setSource(new NetworkOnlyResource<List<EmoticonItem>, Result<List<EmoticonItem>>>() {
            @NonNull
            @Override
            protected LiveData<Result<List<EmoticonItem>>> createCall() {
                return userService.userEmoticons(VERSION);
            }
        }.asLiveData());
    }

    public LiveData<Resource<Void>> getDelEmoticon() {
        return delEmoticon;
    }

    public void setDelEmoticon(List<EmoticonItem> items) {
        // The ids are taken when this method runs, not when createCall does, so later changes to
        // items do not alter the request.
        ActionEmotion action = toAction(items);
        delEmoticon.setSource(new NetworkOnlyResource<Void, Result<Void>>() {
            @NonNull
            @Override
            protected LiveData<Result<Void>> createCall() {
                return userService.delEmoticon(VERSION, action);
            }
        }.asLiveData());
    }

    public LiveData<Resource<Void>> getMoveEmoticon() {
        return moveEmoticon;
    }

    public void setMoveEmoticon(List<EmoticonItem> items) {
        // As with delete, the ids are fixed here from items as they stand now.
        ActionEmotion action = toAction(items);
        moveEmoticon.setSource(new NetworkOnlyResource<Void, Result<Void>>() {
            @NonNull
            @Override
            protected LiveData<Result<Void>> createCall() {
                return userService.moveEmoticon(VERSION, action);
            }
        }.asLiveData());
    }

    public LiveData<Resource<List<EmoticonItem>>> getAddEmoFromePhoto() {
        return addEmoFromePhoto;
    }

    /**
     * Uploads the picked pictures, then adds them as emoticons.
     */
    public void setAddEmoFromePhoto(List<Uri> uris) {
        // Loading from the start, so the screen sees one progress through both the upload and the
        // add.
        MediatorLiveData<Resource<List<EmoticonItem>>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        // The uris are copied into a new list before the upload, so the caller's list is not the
        // one handed to the uploader. On success the uploaded URLs arrive as urls.
        ResourceSteps.afterSuccess(result, fileManager.uploadToOSSList(new ArrayList<>(uris)), urls -> {
            AddEmoticon addEmoticon = new AddEmoticon();
            // Each uploaded URL becomes one entry in the add request, in the order the upload
            // returned them.
            addEmoticon.emoticons.addAll(urls);
            // The add call is the last step, and its returned list of items becomes the result
            // data.
            ResourceSteps.endWith(result, new NetworkOnlyResource<List<EmoticonItem>, Result<List<EmoticonItem>>>() {
                @NonNull
                @Override
                protected LiveData<Result<List<EmoticonItem>>> createCall() {
                    return userService.addEmoticons(VERSION, addEmoticon);
                }
            }.asLiveData());
        });
        addEmoFromePhoto.setSource(result);
    }

    /**
     * Copies only each item's id into action.ids, one per item.
     */
    private ActionEmotion toAction(List<EmoticonItem> items) {
        ActionEmotion action = new ActionEmotion();
        for (EmoticonItem item : items) {
            action.ids.add(item.id);
        }
        return action;
    }
}
