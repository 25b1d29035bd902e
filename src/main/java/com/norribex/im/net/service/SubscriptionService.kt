/*
 * Declares the Retrofit endpoints for subscription accounts: profile edits, publishing and
 * deleting content, paged message lists, reply texts, unread clearing and the audio list. Retrofit
 * builds the implementation, so the Retrofit instance that creates it must have a call adapter
 * able to return LiveData. Every call sends the caller's value in a "version" header. Each reply
 * is read as LiveData<Result<T>>, and the Void endpoints report only success or failure.
 */
package com.norribex.im.net.service

import androidx.lifecycle.LiveData

import com.norribex.im.model.MySubscription
import com.norribex.im.model.Result
import com.norribex.im.model.SubAudio
import com.norribex.im.model.SubMessage
import com.norribex.im.model.SubscriptionConversationMessage

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface SubscriptionService {


    /**
     * The id is sent twice: in the path from id and as the subscriptionId form field. The two
     * parameters are independent, so nothing here makes them match.
     */
    @FormUrlEncoded
    @POST("subscription/{subscriptionId}/update")
    fun modifySubscriptionInfo(
        @Header("version") platFromVersion: String,
        @Path("subscriptionId") id: String,
        @Field("subscriptionId") subscriptionId: String,
        @Field("name") name: String,
        @Field("description") desc: String
    ): LiveData<Result<Void>>


    /**
     * Only the path carries the message id; no body is sent.
     */
    @POST("subscription/msg/{messageId}/delete")
    fun deletePublishData(
        @Header("version") platFromVersion: String,
        @Path("messageId") messageId: String
    ): LiveData<Result<Void>>


    /**
     * The portrait value goes in the query string, so Retrofit URL-encodes it. The String in the
     * reply is passed back unchanged.
     */
    @POST("subscription/update-portrait")
    fun setPortrait(
        @Header("version") platFromVersion: String,
        @Query("portrait") uri: String
    ): LiveData<Result<String>>


    /**
     * pageIndex is a String here, while the follow lists below take an Int; either way Retrofit
     * writes it into the query as text.
     */
    @GET("subscription/msg/my-subscription-msg")
    fun requestSubscriptionMessage(
        @Header("version") platFromVersion: String,
        @Query("pageIndex") pageIndex: String
    ): LiveData<Result<List<SubscriptionConversationMessage>>>


    /**
     * The RequestBody is sent as given, so the caller sets its media type and content.
     */
    @POST("subscription/msg/send")
    fun requestSubscriptionSendMessage(
        @Header("version") platFromVersion: String,
        @Body body: RequestBody
    ): LiveData<Result<Void>>


    /**
     * Like the send call, the caller builds the whole body.
     */
    @POST("subscription/msg/publish")
    fun uploadMessageContent(
        @Header("version") platFromVersion: String,
        @Body body: RequestBody
    ): LiveData<Result<Void>>


    /**
     * Paged by pageIndex and limited to the given subscriptionId.
     */
    @GET("subscription/msg/subscription-msg-list")
    fun requestPublishedContent(
        @Header("version") platFromVersion: String,
        @Query("pageIndex") pageIndex: String,
        @Query("subscriptionId") subscriptionId: String
    ): LiveData<Result<List<SubMessage>>>

    //根据订阅号ID获取订阅号详情
    @GET("subscription/{subscriptionId}/detail")
    fun requestSubscriptionDetail(
        @Header("version") platFromVersion: String,
        @Path("subscriptionId") messageId: String
    ): LiveData<Result<MySubscription>>


    /**
     * The type query picks which count the server returns as a single Int.
     */
    @GET("subscription/{subscriptionId}/update-times")
    fun requestNameResidueDegree(
        @Header("version") platFromVersion: String,
        @Path("subscriptionId") id: String,
        @Query("type")
        type: String
    ): LiveData<Result<Int>>

    /**
     * No id is passed, so the caller does not choose which subscription comes back.
     */
    @GET("subscription/my-subscription")
    fun requestMySubscriptionData(@Header("version") platFromVersion: String): LiveData<Result<MySubscription>>


    /**
     * Paged list for one subscription; pageIndex is sent as an Int.
     */
    @GET("subscription/msg/follow-subscription-msg-list")
    fun requestSubscriptionConversationMessage(
        @Header("version") platFromVersion: String,
        @Query("subscriptionId") subscriptionId: String,
        @Query("pageIndex") pageIndex: Int
    ): LiveData<Result<List<SubMessage>>>


    /**
     * Same as the list above, but also limited by userId.
     */
    @GET("subscription/msg/follow-user-subscription-msg")
    fun requestFocusConversationMessage(
        @Header("version") platFromVersion: String,
        @Query("subscriptionId") subscriptionId: String,
        @Query("pageIndex") pageIndex: Int,
        @Query("userId") userId: String
    ): LiveData<Result<List<SubMessage>>>


    /**
     * The reply text travels as the msg query parameter, not in a body.
     */
    @POST("subscription/update-auto-reply-msg")
    fun saveAutoReplyMessage(
        @Header("version") platFromVersion: String,
        @Query("msg") messageContent: String
    ): LiveData<Result<String>>


    /**
     * Sends the text the same way as the auto-reply call, to a different endpoint.
     */
    @POST("subscription/update-follow-reply-msg")
    fun saveFocusReplyMessage(
        @Header("version") platFromVersion: String,
        @Query("msg") messageContent: String
    ): LiveData<Result<String>>


    /**
     * Takes no subscription id, unlike the per-subscription clear call below.
     */
    @POST("subscription/clear-unread-msg")
    fun clearUnReadConversationMessage(@Header("version") platFromVersion: String): LiveData<Result<Void>>

    @GET("subscription/audio/list")
    fun requestAudioFile(
        @Header("version") platFromVersion: String
    ): LiveData<Result<List<SubAudio>>>


    //清空未读消息
    @POST("subscription/follow/clear-unread-msg/{subscriptionId}")
    fun requestClearFocusSubscriptionUnReadMessage(
        @Header("version") platFromVersion: String,
        @Path("subscriptionId") subscriptionId: String
    ): LiveData<Result<Void>>
}
