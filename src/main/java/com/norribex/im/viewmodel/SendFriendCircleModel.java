/*
 * Posts a moment in up to two steps held in one MediatorLiveData. Local media are uploaded through
 * FileManager first, then addSendCall sends the text, the type and the full URL list as a JSON
 * body. Web media skip the upload. The screen observes the outcome through getSendResult.
 */
package com.norribex.im.viewmodel;

import android.app.Application;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.norribex.im.file.FileManager;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Result;
import com.norribex.im.net.HttpClientManager;
import com.norribex.im.net.RetrofitUtil;
import com.norribex.im.net.service.UserService;
import com.norribex.im.utils.NetworkOnlyResource;
import com.norribex.im.utils.ResourceSteps;
import com.norribex.im.utils.SingleSourceLiveData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Posts a moment: text plus pictures ("BLOG") or one video ("VIDEO").
 */
public class SendFriendCircleModel extends AndroidViewModel {
    private static final String VERSION = "1.0";

    private final UserService userService;
    private final FileManager fileManager;
    private final SingleSourceLiveData<Resource<Void>> sendResult = new SingleSourceLiveData<>();

    public SendFriendCircleModel(@NonNull Application application) {
        super(application);
        userService = HttpClientManager.getInstance(application).getClient().createService(UserService.class);
        fileManager = new FileManager(application);
    }

    public LiveData<Resource<Void>> getSendResult() {
        return sendResult;
    }

    /**
     * Local media are uploaded first; web addresses among them and uploadedUrls are sent as they
     * are. media and uploadedUrls may be null.
     */
    public void setSendResult(String content, List<Uri> media, String type, List<String> uploadedUrls) {
        // URLs are gathered in this order: uploadedUrls, then web media in their order, then the
        // uploaded local media appended after the upload. For example, uploadedUrls [u] with media
        // [https a, content b, https c] sends [u, a, c, b's URL].
        List<String> urls = new ArrayList<>();
        if (uploadedUrls != null) {
            urls.addAll(uploadedUrls);
        }
        List<Uri> local = new ArrayList<>();
        if (media != null) {
            for (Uri uri : media) {
                // Only http and https count as web. Any other scheme, or none, is treated as local
                // and uploaded.
                if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                    urls.add(uri.toString());
                } else {
                    local.add(uri);
                }
            }
        }
        MediatorLiveData<Resource<Void>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        // With nothing to upload the post is sent at once, so a text-only post, or one with only
        // web media, makes a single request.
        if (local.isEmpty()) {
            addSendCall(result, content, type, urls);
        } else {
            ResourceSteps.afterSuccess(result, fileManager.uploadToOSSList(local), uploaded -> {
                // urls is the same list built above, so the uploaded URLs follow the ones already
                // in it.
                urls.addAll(uploaded);
                addSendCall(result, content, type, urls);
            });
        }
        sendResult.setSource(result);
    }

    private void addSendCall(MediatorLiveData<Resource<Void>> result, String content, String type, List<String> urls) {
        // The body keys are content, type and url, and url holds the list itself;
        // RetrofitUtil.createJsonRequest wraps the map.
        Map<String, Object> body = new HashMap<>();
        body.put("content", content);
        body.put("type", type);
        body.put("url", urls);
        ResourceSteps.endWith(result, new NetworkOnlyResource<Void, Result>() {
            @NonNull
            @Override
            protected LiveData<Result> createCall() {
                return userService.sendFriend(VERSION, RetrofitUtil.createJsonRequest(body));
            }

            @Override
            protected Void transformRequestType(Result response) {
                return null;
            }
        }.asLiveData());
    }
}
