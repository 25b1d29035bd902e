/*
 * Declares Retrofit endpoints to read and set the privacy verification flags and the
 * screen-capture setting, and to send a screenshot notice.
 */
package com.norribex.im.net.service;

import androidx.lifecycle.LiveData;

import com.norribex.im.model.PrivacyResult;
import com.norribex.im.model.Result;
import com.norribex.im.model.ScreenCaptureResult;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * setPrivacy sends its two flags form-encoded and returns an untyped Result. The three misc
 * endpoints, getScreenCapture included, are POSTs whose RequestBody the caller builds, so the
 * content type is set there and no converter applies.
 */
public interface PrivacyService {
    // 获取隐私设置
    @GET("user/get_privacy")
    LiveData<Result<PrivacyResult>> getPrivacy(@Header("version") String version);
    // 设置隐私
    @FormUrlEncoded
    @POST("user/set_privacy")
    LiveData<Result> setPrivacy(@Header("version") String version, @Field("friVerify") String friVerify, @Field("momentVerify") String momentVerify);

    // 获取防截屏设置
    @POST("misc/get_screen_capture")
    LiveData<Result<ScreenCaptureResult>> getScreenCapture(@Header("version") String version, @Body RequestBody requestBody);
    // 设置防截屏
    @POST("misc/set_screen_capture")
    LiveData<Result<Void>> setScreenCapture(@Header("version") String version, @Body RequestBody requestBody);

    // 发送截屏通知消息
    @POST("misc/send_sc_msg")
    LiveData<Result<Void>> sendScreenShotMsg(@Header("version") String version, @Body RequestBody requestBody);
}
