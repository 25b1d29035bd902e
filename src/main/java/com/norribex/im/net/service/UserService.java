/*
 * Declares the app's HTTP API as a Retrofit interface. Each method maps one endpoint, covering
 * login and registration, SMS codes, profile edits, the blacklist, chat top and mute flags,
 * moments and their comments, favorites and emoticons, complaints, poke settings and the region
 * list. Every method except userInfo, myFollow and getToken sends the client version as a
 * "version" request header. Inputs travel as form fields, a caller-built RequestBody or model
 * object, query parameters or path segments. Every method except getToken returns LiveData
 * wrapping a Result; getToken returns a plain Call.
 */
package com.norribex.im.net.service;

import androidx.lifecycle.LiveData;

import com.norribex.im.db.model.FriendBlackInfo;
import com.norribex.im.db.model.InitTopEntity;
import com.norribex.im.db.model.UserInfo;
import com.norribex.im.model.ActionEmotion;
import com.norribex.im.model.AddEmoticon;
import com.norribex.im.model.AddFavRequest;
import com.norribex.im.model.ChatListEntity;
import com.norribex.im.model.CollectionFileItem;
import com.norribex.im.model.CommentItem;
import com.norribex.im.model.ContactGroupResult;
import com.norribex.im.model.DelFavRequest;
import com.norribex.im.model.EmoticonItem;
import com.norribex.im.model.FriendCircleContent;
import com.norribex.im.model.FriendsCircleItem;
import com.norribex.im.model.FrowardRequest;
import com.norribex.im.model.GetPokeResult;
import com.norribex.im.model.LoginEntity;
import com.norribex.im.model.LoginResult;
import com.norribex.im.model.RegionResult;
import com.norribex.im.model.RegisterResult;
import com.norribex.im.model.Result;
import com.norribex.im.model.UpdateInfoEntiy;
import com.norribex.im.model.UploadTokenResult;
import com.norribex.im.model.UserInfoEntity;
import com.norribex.im.model.VerifyResult;
import com.norribex.im.ui.adapter.models.Reason;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation from these annotations. A path without a leading slash
 * resolves relative to the base URL's path. A path starting with "/", such as "/user/login" or
 * "/api/user/concern", drops that path and resolves from the host root.
 */
public interface UserService {

    /**
     * Form-encoded login that sends username and password as application/x-www-form-urlencoded
     * fields. Retrofit leaves out any field whose value is null, and the response data is decoded
     * as a LoginEntity.
     */
    @FormUrlEncoded
    @POST("user/login")
    LiveData<Result<LoginEntity>> loginLiveData(@Header("version") String version,
                                                @Field("username") String userName,
                                                @Field("password") String password);

    /**
     * Overload of loginLiveData that posts the caller's RequestBody unchanged and decodes a
     * LoginResult instead of a LoginEntity. Because its path starts with "/", it reaches the same
     * URL as the form variant only when the base URL has no path. For example, with a base URL
     * ending in "/api/", the form variant posts to ".../api/user/login", while this one posts to
     * "/user/login" at the host root.
     */
    @POST("/user/login")
    LiveData<Result<LoginResult>> loginLiveData(@Header("version") String version,
                                                @Body RequestBody faceId);

    /**
     * Sends all five registration values as form fields. A null value, such as an absent
     * inviteCode, is dropped from the body rather than sent as an empty field, so optional values
     * can be passed as null.
     */
    @FormUrlEncoded
    @POST("user/register")
    LiveData<Result<RegisterResult>> register(@Header("version") String version,
                                              @Field("username") String userName,
                                              @Field("password") String password,
                                              @Field("smsCode") String smsCode,
                                              @Field("nickname") String nickname,
                                              @Field("inviteCode") String inviteCode);

    /**
     * The code travels inside a caller-built body, so its content type and encoding are whatever
     * the caller chose when creating the RequestBody.
     */
    @POST("user/verify_code")
    LiveData<Result<VerifyResult>> verifyCode(@Header("version") String version,
                                              @Body RequestBody code);

    /**
     * The raw Result gives the response data no model type, so callers can rely only on its status
     * fields, not on a typed payload.
     */
    @FormUrlEncoded
    @POST("user/set_nickname")
    LiveData<Result> setMyNickName(@Header("version") String version,
                                   @Field("nickname") String nickname);

    /**
     * Sends only the portrait URI string as a single form field; no image bytes are part of this
     * request.
     */
    @FormUrlEncoded
    @POST("user/set_portrait_uri")
    LiveData<Result> setPortrait(@Header("version") String version,
                                 @Field("portraitUri") String portraitUri);

    /**
     * Gender is a String form field here, while infoUpdate sends it as an int. In both cases
     * Retrofit writes the value's text form into the body.
     */
    @FormUrlEncoded
    @POST("user/set_gender")
    LiveData<Result> setGender(@Header("version") String version,
                               @Field("gender") String gender);

    /**
     * Plain GET carrying only the version header, with no query or body; the token comes back as
     * an UploadTokenResult.
     */
    @GET("user/get_image_token")
    LiveData<Result<UploadTokenResult>> getImageUploadToken(@Header("version") String version);

    /**
     * The full generic type List<FriendBlackInfo> in the signature is what tells the response
     * converter to build each element as a FriendBlackInfo.
     */
    @GET("user/blacklist")
    LiveData<Result<List<FriendBlackInfo>>> getFriendBlackList(@Header("version") String version);

    /**
     * Takes a single friendId form field and returns a raw Result, so only success or failure is
     * reported.
     */
    @FormUrlEncoded
    @POST("user/add_to_blacklist")
    LiveData<Result> addToBlackList(@Header("version") String version,
                                    @Field("friendId") String friendId);

    /**
     * Mirror of addToBlackList: the same single friendId field against a different path. Swapping
     * the two calls would still compile, so the path is the only thing telling them apart.
     */
    @FormUrlEncoded
    @POST("user/remove_from_blacklist")
    LiveData<Result> removeFromBlackList(@Header("version") String version,
                                         @Field("friendId") String friendId);

    //-----------------------测试----------------------------------------------
    @GET("/api/user")
    LiveData<Result<UserInfoEntity>> userInfo();

    /**
     * Uses the same relative path and the same two fields as the first loginLiveData, so it
     * reaches the same endpoint and decodes the same LoginEntity.
     */
    @FormUrlEncoded
    @POST("user/login")
    LiveData<Result<LoginEntity>> getTestLogin(@Header("version") String version,
                                               @Field("username") String userName,
                                               @Field("password") String password);

    //----------------------------以上为测试-------------------------------------


    /**
     * 重置密码
     *
     * @param header 版本号
     * @param body   json
     */
    @POST("user/reset_password")
    LiveData<Result<String>> resetPassword(@Header("version") String header, @Body RequestBody
            body);

    /**
     * Both passwords go in the form body rather than the URL, so they never appear in a query
     * string. The new password is written first, followed by the old one.
     */
    @FormUrlEncoded
    @POST("user/change_password")
    LiveData<Result> changePassword(@Header("version") String version,
                                    @Field("newPassword") String newPassword,
                                    @Field("oldPassword") String oldPassword);


    /**
     * 获取个人信息
     *
     * @param header 版本号
     * @param userId 用户id
     */
    @GET("user/{user_id}")
    LiveData<Result<UserInfo>> getUserInfo(@Header("version") String header, @Path("user_id") String userId);


    /**
     * 检查手机号是否可用
     *
     * @param header 版本号
     * @param body   手机号
     * @return data 为true 可用 false 不可用
     */
    @POST("user/check_phone_available")
    LiveData<Result<Boolean>> checkPhoneAvailable(@Header("version") String header, @Body RequestBody body);

    /**
     * 修改或设置st 账号
     *
     * @param header 版本号
     * @param body   accoutn：st 账号
     * @return data 返回空
     */
    @POST("user/set_st_account")
    LiveData<Result> setStAccount(@Header("version") String header, @Body RequestBody body);


    /**
     * 检查小视窗
     *
     * @param header 版本号
     * @param targetId 要检查对方
     */
    @POST("chat/front/{targetId}")
    LiveData<Result<Void>> chatFount(@Header("version") String header, @Path("targetId") String targetId);

//------------------寻签------------------------------------------------------------------------

    /*****************************
     *  寻签注册
     ****************************/

    /**
     * 发送短信
     *
     * @param header     版本号
     * @param phone      手机号
     * @param scene      注册值为1
     * @param inviteCode 邀请码
     * @return 空
     */
    @POST("msg/sms/send")
    @FormUrlEncoded
    LiveData<Result<String>> sendCode(@Header("version") String header,
                                      @Field("phone") String phone,
                                      @Field("scene") String scene,
                                      @Field("inviteCode") String inviteCode);


    /**
     * * 获取注册步骤
     */
    @GET("user/register/step")
    LiveData<Result<Integer>> registStep(@Header("version") String header);


    /**
     * 验证短信
     *
     * @param header 版本号
     * @param phone  电话
     * @param scene  注册为1
     * @param code   短信验证码
     * @return 空
     */

    @POST("msg/sms/validate")
    @FormUrlEncoded
    LiveData<Result<Void>> checkCheckCode(@Header("version") String header,
                                          @Field("phone") String phone,
                                          @Field("scene") String scene,
                                          @Field("smsCode") String code);


//------------------------主页相关接口-------------------------------------------------------------------------

    /*****************
     * 好友相关api
     ****************/


    /**
     * 获取联系人列表
     *
     * @param header   版本号
     * @param status   状态
     * @return 联系人列表
     */
    @GET("user/favgroups")
    LiveData<Result<ContactGroupResult>> getGroupListInContact(@Header("version") String header,
                                                               @Query("status") String status);


    /*******************
     * 消息相关api
     ****************/


    /**
     * 获取聊天信息
     *
     * @param version 版本号
     */
    @GET("chat/list")
    LiveData<Result<List<ChatListEntity>>> getChatStatus(@Header("version") String version);

    /**
     * 对聊天置顶
     *
     * @param header   版本号
     * @param targetId targetId
     * @param option   option
     */
    @FormUrlEncoded
    @POST("chat/top")
    LiveData<Result<Integer>> postChatTop(@Header("version") String header,
                                          @Field("targetId") String targetId,
                                          @Field("isTop") int option);


    /**
     * 对聊天消息进行屏蔽
     */
    @FormUrlEncoded
    @POST("chat/mute")
    LiveData<Result<Integer>> postChatMute(@Header("version") String header,
                                           @Field("targetId") String targetId,
                                           @Field("isMute") int option);


//------------------个人信息模块-------------------------------------------------------------------------

    //设置主页图片
    @FormUrlEncoded
    @POST("user/homepage")
    LiveData<Result<String>> setHomeImg(@Header("version") String header,
                                        @Field("homepage") String homepage);

    //设置个人签名
    @FormUrlEncoded
    @POST("user/signature")
    LiveData<Result<Void>> setSignature(@Header("version") String header,
                                        @Field("signature") String signature);


//-------------初始化top--------------
/**
 * 改变聊天内置顶聊天的状态
 *
 * @param header 版本号
 * @param data   置顶的info
 */
@POST("chat/top")
LiveData<Result<Void>> initPostChat(@Header("version") String header,
                                    @Body List<InitTopEntity> data);


    /*************
     * 朋友圈相关api
     ***************/


    /**
     * 获取朋友圈
     *
     * @param version  版本号
     * @param queryTime t 时间值查询
     * @param pageIndex 当前页数
     * @param pageSize  每页条目
     * @return 返回列表
     */
    @GET("moment/list")
    LiveData<Result<FriendCircleContent>> friendsCircle(@Header("version") String version,
                                                        @Query("queryTime") String queryTime,
                                                        @Query("pageIndex") int pageIndex,
                                                        @Query("pageSize") int pageSize);


    /**
     * 删除朋友圈实体
     */
    @POST("moment/del/{id}")
    LiveData<Result<Void>> delFriendCircleMoment(@Header("version") String header,
                                                 @Path("id") String momentId);


    /**
     * POST whose only input is the comment id in the path. Retrofit URL-encodes the id into that
     * segment, throws IllegalArgumentException if it is null, and sends an empty request body
     * because none is declared.
     */
    @POST("moment/comment/del/{id}")
    LiveData<Result<Integer>> delFriendComment(@Header("version") String header,
                                               @Path("id") String commentId);

    /**
     * 点赞朋友圈
     */
    @POST("moment/like/{id}")
    LiveData<Result> friendLike(@Header("version") String header,
                                @Path("id") String momnetId);


    /**
     * 发送朋友圈
     *
     * @param version  版本号
     * @param recoders 数据源
     * @return 返回data 为空
     */
    @POST("moment")
    LiveData<Result> sendFriend(@Header("version") String version,
                                @Body RequestBody recoders);


//-------------------------------注销功能-------------------------------

    /**
     * 注销
     */
    @POST("user/close")
    @FormUrlEncoded
    LiveData<Result<Void>> closeAccount(@Header("version") String header,
                                        @Field("password") String pass,
                                        @Field("smsCode") String code);


    /**
     * * 获取投诉原因列表
     */
    @GET("user/complaint/reason")
    LiveData<Result<List<Reason>>> complaintsReason(@Header("version") String header);

    /**
     * 提起投诉
     */
    @POST("user/complaint")
    LiveData<Result> uploadComplaintsData(@Header("version") String header,
                                          @Body RequestBody body);


    /**
     * 重置密码
     *
     * @param header      版本号
     * @param password    密码
     * @param confirmPassword 确认密码
     * @param msgCode     验证码
     * @param phone       手机号
     */
    @FormUrlEncoded
    @POST("user/reset-pwd")
    LiveData<Result> changePwd(@Header("version") String header,
                               @Field("password") String password,
                               @Field("confirmPassword") String confirmPassword,
                               @Field("smsCode") String msgCode,
                               @Field("phone") String phone);



    /*************************
     * ***********************************
     * 收藏相关
     * ***********************************
     * ************************
     */

    /**
     * 获取表情
     * @param version   版本
     * @return  返回数据
     */
    @GET("user/emoticons")
    LiveData<Result<List<EmoticonItem>>> userEmoticons(@Header("version") String version);


    /**
     * 拖动表情时所做的改变
     * @param version  版本好
     * @param actionEmotion   拖动表情时
     * @return  返回空
     */
    @POST("user/emoticon/move-front")
    LiveData<Result<Void>> moveEmoticon(@Header("version") String version, @Body ActionEmotion actionEmotion);

    /**
     * 删除表情列表
     * @param version   版本好
     * @param actionEmotion  执行动作
     * @return   返回空
     */
    @POST("user/emoticon/delete")
    LiveData<Result<Void>> delEmoticon(@Header("version") String version, @Body ActionEmotion actionEmotion);

    /**
     * 添加表情
     * @param version   版本好
     * @param addEmoticon   添加表情需要传的URL
     * @return  返回list
     */
    @POST("user/emoticon/add")
    LiveData<Result<List<EmoticonItem>>> addEmoticons(@Header("version") String version, @Body AddEmoticon addEmoticon);


    /**
     * 添加收藏消息
     * @param header   版本号
     * @param bodies   数据
     */
    @POST("user/fav/add")
    LiveData<Result> addFav(@Header("version")String header, @Body AddFavRequest bodies);

    /**
     * 收藏列表
     * @param header 版本号
     * @param pageSize  一页面多少条数据
     * @param searchText  查询数据
     * @param type  类型
     * @param collectId 收藏id
     * @return  返回数据
     */
    @GET("user/fav/list")
    LiveData<Result<List<CollectionFileItem>>> collectionList(@Header("version")String header,
                                                              @Query("collectId") String collectId,
                                                              @Query("searchText") String searchText,
                                                              @Query("type")String type,
                                                              @Query("pageSize") int pageSize);

    /**
     * 删除收藏
     * */
    @POST("user/fav/delete/{id}")
    LiveData<Result> delCollection(@Header("version")String header,@Path("id") String id);

    /**
     * 转发
     */
    @POST("msg/fav/send")
    LiveData<Result<Void>> frowdMsg(@Header("version")String header,@Body FrowardRequest frowardRequest);


    /**
     * 删除收藏中的消息
     */
    @POST("user/fav/delete")
    LiveData<Result<Void>> delfrowdMsg(@Header("version")String header,@Body DelFavRequest frowardRequest);


//-------------------拍一拍--------------------

/**
 * 获取消息提醒
 * @param header 版本
 */
@GET("user/get_poke")
LiveData<Result<GetPokeResult>> getReceivePokeMessageStatus(@Header("version")String header);

/**
 * 设置消息提醒
 * @param header 版本
 * @param body  flag
 */
@POST("user/set_poke")
LiveData<Result> setReceivePokeMessageStatus(@Header("version")String header, @Body RequestBody body);


    /******************
     * 用户朋友圈相关
     ****************/

    /**
     * 用户朋友圈列表
     * @param header   版本号
     * @param userCode  参数user
     * @param queryTime  参数t
     * @param pageIndex   当前页数
     * @param pageSize  每页条目
     * @return 返回data
     */
    @GET("moment/listByUser")
    LiveData<Result<FriendCircleContent>> userFriendCircle(@Header("version") String header,
                                                           @Query("userCode") String userCode,
                                                           @Query("queryTime") String queryTime,
                                                           @Query("pageIndex") int pageIndex,
                                                           @Query("pageSize") int pageSize);


    /**
     * 获取图片list
     * @param header  版本号
     * @param userCode  参数
     * @return   列表集合
     */
    @GET("moment/listPicture")
    LiveData<Result<List<String>>> userFriendImg(@Header("version") String header,
                                                 @Query("userCode") String userCode);

    /**
     * 获取朋友圈动态信息
     * @param header  版本
     * @param id  动态id
     * @return   data
     */
    @GET("moment/{id}")
    LiveData<Result<FriendsCircleItem>> friendCircleDetail(@Header("version")String header,
                                                           @Path("id") String id);


    /**
     * 回复朋友圈评论
     * @param header   版本号
     * @param commentId   评论id
     */
    @POST("moment/comment/reply")
    @FormUrlEncoded
    LiveData<Result<CommentItem>> replayFriend(@Header("version") String header,
                                               @Field("commentId") String commentId,
                                               @Field("content") String content,
                                               @Field("displayName")String displayName);


    /**
     * 评论朋友圈
     * @param header   版本号
     * @param momentId   朋友圈id
     */
    @POST("moment/comment")
    @FormUrlEncoded
    LiveData<Result<CommentItem>> commentFriend(@Header("version") String header,
                                                @Field("momentId") String momentId,
                                                @Field("content") String content);

    /**
     * Absolute path with no version header and a raw Result, so it resolves from the host root
     * whatever path the base URL carries.
     */
    @GET("/api/user/concern")
    LiveData<Result> myFollow();




    /**
     * Unlike every other method, this returns a Call that does nothing until the caller runs
     * execute() or enqueue(). execute() blocks, so it must run off the main thread. A Call runs
     * only once, so a retry needs clone() or a fresh getToken(). No version header or body fields
     * are sent.
     */
    @POST("user/get_token")
    Call<Result<LoginResult>> getToken();




    /**
     * Updates nickname, avatar and gender in one form request. Gender is a primitive int and is
     * always present (0 is sent as "0"), while a null nickname or avatar is left out of the body.
     */
    @FormUrlEncoded
    @POST("user/info/update")
    LiveData<Result<UpdateInfoEntiy>> infoUpdate(@Header("version")String header,
                                                 @Field("nickname")String nickname,
                                                 @Field("avatar")String avatar,
                                                 @Field("gender")int gender);

    //获取地区列表
    @GET("user/regionlist")
    LiveData<Result<List<RegionResult>>> getRegionList(@Header("version")String header);

}
