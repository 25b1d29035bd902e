package com.norribex.im.task;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.norribex.im.model.AppUpdateEntity;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Result;
import com.norribex.im.model.SinologyHomeEntity;
import com.norribex.im.net.AppInfo;
import com.norribex.im.net.HttpClientManager;
import com.norribex.im.net.service.AppService;
import com.norribex.im.utils.NetworkOnlyResource;

/**
 * App-wide requests: the configurable page components and the update check.
 */
public class AppTask {
    private static final String VERSION = "1.0";

    private final AppService appService;

    public AppTask(Context context) {
        appService = HttpClientManager.getInstance(context).getClient().createService(AppService.class);
    }

    /**
     * The components of a scene (e.g. "DISCOVER", "PORTRAIT"), limited to one module when given.
     */
    public LiveData<Resource<SinologyHomeEntity>> getComps(String scene, String module) {
        return new NetworkOnlyResource<SinologyHomeEntity, Result<SinologyHomeEntity>>() {
            @NonNull
            @Override
            protected LiveData<Result<SinologyHomeEntity>> createCall() {
                return appService.getComps(VERSION, scene, module);
            }
        }.asLiveData();
    }

    /**
     * Asks whether a version newer than the installed one exists.
     */
    public LiveData<Resource<AppUpdateEntity>> getNewVersion() {
        return new NetworkOnlyResource<AppUpdateEntity, Result<AppUpdateEntity>>() {
            @NonNull
            @Override
            protected LiveData<Result<AppUpdateEntity>> createCall() {
                return appService.getNewVersion(VERSION, "android", null, AppInfo.getInstance().getAppVersion());
            }
        }.asLiveData();
    }
}
