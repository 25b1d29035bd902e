/*
 * Declares Retrofit endpoints for the course catalogue and for subscriptions. Courses are browsed
 * by category, listed page by page, and opened for detail and recommendations. They are played
 * through a fetched video address and tracked by posting watch progress and bumping a learn count,
 * with favourites, customer-service contacts and the user's own courses alongside. The
 * subscription half lists followed and available subscriptions, follows or unfollows one by id,
 * and pages through one subscription's messages. Every method sends the caller's value as a
 * "version" header and returns LiveData of a Result.
 */
package com.norribex.im.net.service;

import androidx.lifecycle.LiveData;

import com.norribex.im.model.CurriculumDetailEntity;
import com.norribex.im.model.KeFuServiceEntity;
import com.norribex.im.model.MyFouceseSub;
import com.norribex.im.model.RecommendCourseEntity;
import com.norribex.im.model.Result;
import com.norribex.im.model.SelectSub;
import com.norribex.im.model.SinologHomeClassEntity;
import com.norribex.im.model.SinologyClassEntity;
import com.norribex.im.model.SubMessage;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paged course lists take pageIndex and pageSize. myCurriculum declares them as Integer, so
 * passing null drops that query parameter, while the three subscription lists send only pageIndex.
 * Path values such as parentCategoryId, courseVideoId and videoId are inserted into the URL, and
 * Retrofit throws on a null one. learnNum, collectionCurriculum and cancleCollectionCurriclum
 * change state over GET with the course id in the path. upVideoProgress sends the progress as a
 * form-encoded long, and focuseSub and unfocuseSub are POSTs with no body.
 */
public interface SinologyService {
    // 文化分类适配
    @GET("edu/{parentCategoryId}/course")
    LiveData<Result<List<SinologHomeClassEntity>>> getSinologHomeClass(@Header("version") String version, @Path("parentCategoryId") String parentCategoryId, @Query("scene") String scene);

    // 分类适配
    @GET("edu/{parentId}/course_category")
    LiveData<Result<List<SinologyClassEntity>>> getSinologClass(@Header("version") String version, @Path("parentId") String parentId);

    // 文化分类里面课程列表
    @GET("edu/category/course")
    LiveData<Result<List<RecommendCourseEntity>>> curriclumClass(@Header("version") String version, @Query("categoryId") String categoryId, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    // 获取课程详细
    @GET("edu/course/detail/{id}")
    LiveData<Result<CurriculumDetailEntity>> getCurriculumDetail(@Header("version") String version, @Path("id") String id);

    //获取课程推荐
    @GET("edu/course/{courseId}/recommend")
    LiveData<Result<List<RecommendCourseEntity>>> getCurriculumRecommend(@Header("version") String version, @Path("courseId") String courseId);

    // 获取该课程可用视频地址
    @GET("edu/course/video/{courseVideoId}/play/{videoId}")
    LiveData<Result<String>> getVideoPath(@Header("version") String version, @Path("courseVideoId") String courseVideoId, @Path("videoId") String videoId);

    //用户课程学习进度归档
    @FormUrlEncoded
    @POST("edu/course/record/progress")
    LiveData<Result<Void>> upVideoProgress(@Header("version") String version,@Field("courseId") String courseId, @Field("courseVideoId") String courseVideoId, @Field("progress") long progress);

    //课程学习次数+1
    @GET("edu/course/{id}/learn_num/add")
    LiveData<Result<Void>> learnNum(@Header("version") String version,@Path("id") String courseId);

    //收藏课程
    @GET("edu/course/fav/{id}")
    LiveData<Result<Void>> collectionCurriculum(@Header("version") String version,@Path("id") String courseId);

    //取消收藏
    @GET("edu/course/fav/{courseId}/cancel")
    LiveData<Result<Void>> cancleCollectionCurriclum(@Header("version") String version,@Path("courseId") String courseId);
    // 课程客服
    @GET("edu/course/user/customer_service")
    LiveData<Result<List<KeFuServiceEntity>>> kefuSerice(@Header("version") String version);

    // 我的课程
    @GET("edu/user/course")
    LiveData<Result<List<RecommendCourseEntity>>> myCurriculum(@Header("version") String version, @Query("pageIndex") Integer pageIndex, @Query("pageSize") Integer pageSize);

    // 查询关注的订阅
    @GET("subscription/follow/follow-subscription-list")
    LiveData<Result<List<MyFouceseSub>>> myFoucesSub(@Header("version") String version, @Query("pageIndex") int pageIndex);

    // 取消关注
    @POST("subscription/follow/undo/{subscriptionId}")
    LiveData<Result<Void>> unfocuseSub(@Header("version") String version,@Path("subscriptionId") String subscriptionId);

    // 关注
    @POST("subscription/follow/{subscriptionId}")
    LiveData<Result<Void>> focuseSub(@Header("version") String version, @Path("subscriptionId") String subscriptionId);

    // 查询订阅
    @GET("subscription/subscriptions")
    LiveData<Result<List<SelectSub>>> selectSub(@Header("version") String version, @Query("pageIndex") int pageIndex);

    // 订阅消息
    @GET("subscription/msg/subscription-msg-list")
    LiveData<Result<List<SubMessage>>> subMessages(@Header("version") String version, @Query("pageIndex") int pageIndex, @Query("subscriptionId") String subscriptionId);
}
