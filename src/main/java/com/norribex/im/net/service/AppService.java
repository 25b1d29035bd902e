/*
 * Declares Retrofit endpoints for home components, the chat room square, device registration, and
 * checking for and downloading an app update; every method sends the caller's value as a "version"
 * header.
 */
package com.norribex.im.net.service;

import androidx.lifecycle.LiveData;

import com.norribex.im.model.AppUpdateEntity;
import com.norribex.im.model.ChatRoomResult;
import com.norribex.im.model.Result;
import com.norribex.im.model.SinologyHomeEntity;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface AppService {

    /**
     * Retrofit leaves out a null scene or module query parameter.
     */
    @GET("component/comps")
    LiveData<Result<SinologyHomeEntity>> getComps(@Header("version") String version,@Query("scene")String scene, @Query("module")String module);
    // 聊天室
    @GET("misc/demo_square")
    LiveData<Result<List<ChatRoomResult>>> getDiscoveryChatRoom(@Header("version")String version);

    @POST("device/add")
    LiveData<Result<Void>> addDevice(@Header("version")String version);

    // 检查新版本
    @GET("app/version")
    LiveData<Result<AppUpdateEntity>> getNewVersion(@Header("version") String version, @Query("os") String os,
                                                    @Query("channel") String channel, @Query("version") String appVersion);

    // 下载新版本
    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Header("version") String version, @Url String url);
}
