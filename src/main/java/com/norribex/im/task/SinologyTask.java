/*
 * Exposes course, category, subscription and support-list requests of SinologyService as LiveData
 * of Resource, using one service proxy made in the constructor. Every method builds a new
 * anonymous NetworkOnlyResource whose createCall passes "1.0" and the method's arguments to the
 * matching service method, then returns asLiveData(). getVideoPath is the one exception to this
 * pattern: its call returns Result<String>, and it overrides transformRequestType to decode that
 * string into a VideoPlayerEntity. No request state lives in the object, so the methods are
 * independent of one another.
 */
package com.norribex.im.task;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.norribex.im.control.Tools;
import com.norribex.im.model.CurriculumDetailEntity;
import com.norribex.im.model.KeFuServiceEntity;
import com.norribex.im.model.MyFouceseSub;
import com.norribex.im.model.RecommendCourseEntity;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Result;
import com.norribex.im.model.SelectSub;
import com.norribex.im.model.SinologHomeClassEntity;
import com.norribex.im.model.SinologyClassEntity;
import com.norribex.im.model.SubMessage;
import com.norribex.im.model.VideoPlayerEntity;
import com.norribex.im.net.HttpClientManager;
import com.norribex.im.net.service.SinologyService;
import com.norribex.im.utils.NetworkOnlyResource;

import java.util.List;

public class SinologyTask {
    private SinologyService sinologyService;
    private Context context;

    public SinologyTask(Context context) {
        // The proxy is created from the passed context before the application context is stored,
        // and all methods below share it.
        sinologyService = HttpClientManager.getInstance(context).getClient().createService(SinologyService.class);
        this.context = context.getApplicationContext();
    }
    /**
     * 国学分类
     */
    public LiveData<Resource<List<SinologyClassEntity>>> getSinologyClass(String parentId) {
        // parentId is passed through as given, so the same method serves any level of the category
        // tree the server accepts.
        return new NetworkOnlyResource<List<SinologyClassEntity>, Result<List<SinologyClassEntity>>>() {
            @Override
            @NonNull
            protected LiveData<Result<List<SinologyClassEntity>>> createCall() {
                return sinologyService.getSinologClass("1.0", parentId);
            }
        }.asLiveData();
    }

    /**
     * 国学首页分类
     */
    public LiveData<Resource<List<SinologHomeClassEntity>>> getSinologHomeClass(String parentCategoryId,String scene) {
        // parentCategoryId and scene are sent in that order; neither is checked here.
        return new NetworkOnlyResource<List<SinologHomeClassEntity>, Result<List<SinologHomeClassEntity>>>() {
            @Override
            @NonNull
            protected LiveData<Result<List<SinologHomeClassEntity>>> createCall() {
                return sinologyService.getSinologHomeClass("1.0", parentCategoryId,scene);
            }
        }.asLiveData();
    }

    /**
     * 课程详情
     */
    public LiveData<Resource<CurriculumDetailEntity>> getCurriculumDetail(String id) {
        // The id goes straight to the service; the detail and the recommendation request below
        // take the same kind of id but are separate calls.
        return new NetworkOnlyResource<CurriculumDetailEntity, Result<CurriculumDetailEntity>>() {
            @Override
            @NonNull
            protected LiveData<Result<CurriculumDetailEntity>> createCall() {
                return sinologyService.getCurriculumDetail("1.0", id);
            }
        }.asLiveData();
    }

    /**
     * 课程推荐
     */
    public LiveData<Resource<List<RecommendCourseEntity>>> getCurriculumRecommend(String id) {
        return new NetworkOnlyResource<List<RecommendCourseEntity>, Result<List<RecommendCourseEntity>>>() {
            @Override
            @NonNull
            protected LiveData<Result<List<RecommendCourseEntity>>> createCall() {
                return sinologyService.getCurriculumRecommend("1.0", id);
            }
        }.asLiveData();
    }

    /**
     * 获取视频播放地址
     */
    public LiveData<Resource<VideoPlayerEntity>> getVideoPath(final String courseVideoId,final String videoId, final long playProgress,final int postion) {
        // The type arguments differ here: the raw call yields Result<String>, while the resource
        // delivers VideoPlayerEntity, so the conversion is done in transformRequestType.
        return new NetworkOnlyResource<VideoPlayerEntity, Result<String>>() {
            @Override
            @NonNull
            protected LiveData<Result<String>> createCall() {
                // playProgress and postion are not sent to the server; only the two ids are.
                return sinologyService.getVideoPath("1.0", courseVideoId,videoId);
            }

            @Override
            protected VideoPlayerEntity transformRequestType(Result<String> result) {
                // A new entity is built for each result, so earlier results are never changed.
                VideoPlayerEntity videoPlayerEntity= new VideoPlayerEntity();
                try {
                    // result.data is decoded with Tools.decode; any exception, including a null
                    // result.data, is caught so that the entity is still returned.
                    videoPlayerEntity.videoPath=Tools.decode(result.data);
                }catch (Exception e){
                    // On failure videoPath is left unassigned, and the entity is still returned
                    // with its progress and position set, so callers must handle a missing path.
                    Log.e("======url=======","url解密失败");
                    e.printStackTrace();
                }
                // Progress and position are copied from the method arguments, not from the
                // response. For example, getVideoPath("c1","v1",1500L,3) gives an entity with
                // playProgress 1500, postion 3 and videoPath equal to the decoded data.
                videoPlayerEntity.playProgress=playProgress;
                videoPlayerEntity.postion=postion;
                return videoPlayerEntity;
            }
        }.asLiveData();
    }

    /**
     * 我的课程
     */
    public LiveData<Resource<List<RecommendCourseEntity>>> getMyCourse(int pageIndex, int pageSize) {
        return new NetworkOnlyResource<List<RecommendCourseEntity>, Result<List<RecommendCourseEntity>>>() {
            @Override
            @NonNull
            protected LiveData<Result<List<RecommendCourseEntity>>> createCall() {
                // Paging values go to myCurriculum unchanged; a zero or negative page is not
                // rejected here.
                return sinologyService.myCurriculum("1.0", pageIndex, pageSize);
            }
        }.asLiveData();
    }

    /**
     * 课程收藏
     */
    public LiveData<Resource<Void>> collectionCurriculum(String id) {
        // Void is used because the caller only needs the resource status, not a response body.
        return new NetworkOnlyResource<Void, Result<Void>>() {
            @Override
            @NonNull
            protected LiveData<Result<Void>> createCall() {
                return sinologyService.collectionCurriculum("1.0", id);
            }
        }.asLiveData();
    }

    /**
     * 取消课程收藏
     */
    public LiveData<Resource<Void>> cancleCollectionCurriclum(String id) {
        return new NetworkOnlyResource<Void, Result<Void>>() {
            @Override
            @NonNull
            protected LiveData<Result<Void>> createCall() {
                // This is the counterpart of collectionCurriculum; both take the same kind of
                // course id and return Resource<Void>.
                return sinologyService.cancleCollectionCurriclum("1.0", id);
            }
        }.asLiveData();
    }

    /**
     * 各国学分类 类中（国学 儒家经典 儒学类）下的课程
     */
    public LiveData<Resource<List<RecommendCourseEntity>>> courseClass(String id, int pageIndex, int pageSize) {
        return new NetworkOnlyResource<List<RecommendCourseEntity>, Result<List<RecommendCourseEntity>>>() {
            @Override
            @NonNull
            protected LiveData<Result<List<RecommendCourseEntity>>> createCall() {
                // The service method is named curriclumClass; id picks the category, and pageIndex
                // and pageSize are sent after it unchanged.
                return sinologyService.curriclumClass("1.0", id, pageIndex, pageSize);
            }
        }.asLiveData();
    }

    /**
     *  客服列表
     */
    public LiveData<Resource<List<KeFuServiceEntity>>> keFuService() {
        return new NetworkOnlyResource<List<KeFuServiceEntity>, Result<List<KeFuServiceEntity>>>() {
            @Override
            @NonNull
            protected LiveData<Result<List<KeFuServiceEntity>>> createCall() {
                // No arguments besides the constant; the list is fetched again on each call.
                return sinologyService.kefuSerice("1.0");
            }
        }.asLiveData();
    }

    /**
     * 视频进度
     */
    public  LiveData<Resource<Void>> upVideoProgress(String courseId, String courseVideoId, long progress){
                return  new NetworkOnlyResource<Void,Result<Void>>(){
                    @Override
                    @NonNull
                    protected  LiveData<Result<Void>> createCall() {
                    // Unlike getVideoPath, this call does send a progress value, which goes
                    // unchanged as a long together with both ids.
                    return sinologyService.upVideoProgress("1.0",courseId,courseVideoId,progress);
                    }
             }.asLiveData();
    }

    /**
     * 学习人数
     */
    public  LiveData<Resource<Void>> learnNum(String id){
        return  new NetworkOnlyResource<Void,Result<Void>>(){
            @Override
            @NonNull
            protected  LiveData<Result<Void>> createCall() {
            // Only the course id is sent, and the response carries no data.
            return sinologyService.learnNum("1.0",id);
            }
        }.asLiveData();
    }

    /**
     * 选择订阅号
     */
    public LiveData<Resource<List<SelectSub>>> selectSub(int page){
             return  new NetworkOnlyResource<List<SelectSub>,Result<List<SelectSub>>>(){
                   @Override
                    @NonNull
                    protected  LiveData<Result<List<SelectSub>>> createCall() {
                    // Only a page number is sent, with no page size, so the page length is decided
                    // by the service.
                    return sinologyService.selectSub("1.0",page);
                    }
            }.asLiveData();
    }

    /**
     * 订阅号关注
     */
    public LiveData<Resource<Void>> focuseSub(String subId){
        return  new NetworkOnlyResource<Void,Result<Void>>(){
            @Override
            @NonNull
            protected  LiveData<Result<Void>> createCall() {
            // focuseSub and unfocuseSub take the same subId and differ only in the service method
            // called.
            return sinologyService.focuseSub("1.0",subId);
            }
        }.asLiveData();
    }

    /**
     * 订阅号取消关注
     */
    public LiveData<Resource<Void>> unfocuseSub(String subId){
        return  new NetworkOnlyResource<Void,Result<Void>>(){
            @Override
            @NonNull
            protected  LiveData<Result<Void>> createCall() {
            return sinologyService.unfocuseSub("1.0",subId);
            }
        }.asLiveData();
    }

    /**
     * 订阅号小聊聊天
     */
    public LiveData<Resource<List<SubMessage>>> subMessage(int page,String subscriptionId){
                   return  new NetworkOnlyResource<List<SubMessage>,Result<List<SubMessage>>>(){
                            @Override
                            @NonNull
                            protected  LiveData<Result<List<SubMessage>>> createCall() {
                            // page comes before subscriptionId here, matching the order of this
                            // method's own parameters.
                            return sinologyService.subMessages("1.0",page,subscriptionId);
                            }
                      }.asLiveData();
    }
    /**
     * 我的关注 -订阅号列表
     */
    public LiveData<Resource<List<MyFouceseSub>>> myFouceseSub(int pageIndex){
                      return  new NetworkOnlyResource<List<MyFouceseSub>,Result<List<MyFouceseSub>>>(){
                         @Override
                           @NonNull
                           protected  LiveData<Result<List<MyFouceseSub>>> createCall() {
                             // Only pageIndex is passed, so the page size is not set here.
                             return sinologyService.myFoucesSub("1.0",pageIndex);
                             }
                        }.asLiveData();
    }
}
