/*
 * Serves the course screens, each through a getter and setter pair. The setter asks SinologyTask
 * for a LiveData and passes it to the field's SingleSourceLiveData, which the screen observes. The
 * first page and later pages of my courses, and of a category's courses, use separate fields with
 * the same task call, so a screen can tell a refresh from an appended page. The learning list is
 * the only result reshaped here: it is flattened into heading and course rows. The previous
 * chapter's progress is the only value set locally, with no request.
 */
package com.norribex.im.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.norribex.im.model.CurriculumDetailEntity;
import com.norribex.im.model.KeFuServiceEntity;
import com.norribex.im.model.RecommendCourseEntity;
import com.norribex.im.model.Resource;
import com.norribex.im.model.SinologHomeClassEntity;
import com.norribex.im.model.SinologyClassEntity;
import com.norribex.im.model.SyncPlayProgress;
import com.norribex.im.model.VideoPlayerEntity;
import com.norribex.im.task.SinologyTask;
import com.norribex.im.ui.adapter.models.SinologyClassModel;
import com.norribex.im.utils.SingleSourceLiveData;

import java.util.ArrayList;
import java.util.List;

/**
 * Courses: the course home (categories and learning list), courses of a category, my courses,
 * course detail with its video playback and progress, favourites and customer service.
 */
public class SinologyCurriculumViewModel extends AndroidViewModel {
    /**
     * Created once per view model and used by every request setter below.
     */
    private final SinologyTask sinologyTask;

    private final SingleSourceLiveData<Resource<List<RecommendCourseEntity>>> initMyCourseLiveData = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<List<RecommendCourseEntity>>> moreMyCourseLiveData = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<List<SinologyClassEntity>>> sinologyClassLiveData = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<List<SinologyClassModel>>> sinologHomeLiveData = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<List<RecommendCourseEntity>>> initCourseClassLiveData = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<List<RecommendCourseEntity>>> moreCourseClassLiveData = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<CurriculumDetailEntity>> curriculumDetailLiveDate = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<List<RecommendCourseEntity>>> recommendCourseLiveDate = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<VideoPlayerEntity>> videoPath = new SingleSourceLiveData<>();
    /**
     * A plain MutableLiveData, because it holds a value given by the screen rather than a
     * request's states.
     */
    private final MutableLiveData<Resource<SyncPlayProgress>> previousProgress = new MutableLiveData<>();
    private final SingleSourceLiveData<Resource<Void>> learnNum = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<Void>> collectLiveData = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<Void>> cancleCollectLiveData = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<Void>> progressLiveData = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<List<KeFuServiceEntity>>> kefuLiveData = new SingleSourceLiveData<>();

    public SinologyCurriculumViewModel(@NonNull Application application) {
        super(application);
        sinologyTask = new SinologyTask(application);
    }

    public LiveData<Resource<List<RecommendCourseEntity>>> getInitMyCourseLiveData() {
        return initMyCourseLiveData;
    }

    /**
     * Loads a page into the refresh field; moreMyCourseLiveData makes the same call for further
     * pages into its own field.
     */
    public void initMyCourseLiveData(int pageIndex, int pageSize) {
        initMyCourseLiveData.setSource(sinologyTask.getMyCourse(pageIndex, pageSize));
    }

    public LiveData<Resource<List<RecommendCourseEntity>>> getMoreMyCourseLiveData() {
        return moreMyCourseLiveData;
    }

    public void moreMyCourseLiveData(int pageIndex, int pageSize) {
        moreMyCourseLiveData.setSource(sinologyTask.getMyCourse(pageIndex, pageSize));
    }

    public LiveData<Resource<List<SinologyClassEntity>>> getSinologyClassLiveData() {
        return sinologyClassLiveData;
    }

    public void setSinologyClassLiveData(String parentId) {
        sinologyClassLiveData.setSource(sinologyTask.getSinologyClass(parentId));
    }

    public LiveData<Resource<List<SinologyClassModel>>> getSinologHomeLiveData() {
        return sinologHomeLiveData;
    }

    /**
     * The learning list: each category as a heading row followed by one row per course.
     */
    public void setSinologHomeLiveData(String parentCategoryId, String scene) {
        // Transformations.map reruns this conversion for each Resource the task emits. Status,
        // message and code pass through unchanged.
        sinologHomeLiveData.setSource(Transformations.map(sinologyTask.getSinologHomeClass(parentCategoryId, scene), resource -> {
            // With no data the rows stay null rather than empty, so an empty answer stays distinct
            // from no answer.
            if (resource.data == null) {
                return new Resource<>(resource.status, null, resource.message, resource.code);
            }
            List<SinologyClassModel> rows = new ArrayList<>();
            for (SinologHomeClassEntity category : resource.data) {
                // Every category adds a heading row, even when its course list is null or empty.
                SinologyClassModel title = new SinologyClassModel();
                title.type = SinologyClassModel.TYPE_TITLE;
                title.categoryId = category.categoryId;
                title.categoryName = category.categoryName;
                rows.add(title);
                if (category.courseList != null) {
                    for (SinologHomeClassEntity.CourseItem course : category.courseList) {
                        // Course rows repeat the category id and name, so each row carries its
                        // category without looking back to the heading. For example, category A
                        // with two courses and category B with a null list give four rows: A, A
                        // course, A course, B.
                        SinologyClassModel row = new SinologyClassModel();
                        row.type = SinologyClassModel.TYPE_COURSE;
                        row.categoryId = category.categoryId;
                        row.categoryName = category.categoryName;
                        row.course = course;
                        rows.add(row);
                    }
                }
            }
            return new Resource<>(resource.status, rows, resource.message, resource.code);
        }));
    }

    public LiveData<Resource<List<RecommendCourseEntity>>> getInitCourseClassLiveData() {
        return initCourseClassLiveData;
    }

    /**
     * Same task call as setMoreCourseClassLiveData; only the field it reports to differs.
     */
    public void setInitCourseClassLiveData(String categoryId, int pageIndex, int pageSize) {
        initCourseClassLiveData.setSource(sinologyTask.courseClass(categoryId, pageIndex, pageSize));
    }

    public LiveData<Resource<List<RecommendCourseEntity>>> getMoreCourseClassLiveData() {
        return moreCourseClassLiveData;
    }

    public void setMoreCourseClassLiveData(String categoryId, int pageIndex, int pageSize) {
        moreCourseClassLiveData.setSource(sinologyTask.courseClass(categoryId, pageIndex, pageSize));
    }

    public LiveData<Resource<CurriculumDetailEntity>> getCurriculumDetailLiveDate() {
        return curriculumDetailLiveDate;
    }

    public void setCurriculumDetailLiveDate(String id) {
        curriculumDetailLiveDate.setSource(sinologyTask.getCurriculumDetail(id));
    }

    public LiveData<Resource<List<RecommendCourseEntity>>> getRecommendCourseLiveDate() {
        return recommendCourseLiveDate;
    }

    /**
     * The recommendations are a separate request from the detail, each reporting to its own field.
     */
    public void setRecommendCourseLiveDate(String courseId) {
        recommendCourseLiveDate.setSource(sinologyTask.getCurriculumRecommend(courseId));
    }

    public LiveData<Resource<VideoPlayerEntity>> getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String courseVideoId, String videoId, long playProgress, int position) {
        // playProgress and position go to the task as given, and the result is a
        // VideoPlayerEntity.
        videoPath.setSource(sinologyTask.getVideoPath(courseVideoId, videoId, playProgress, position));
    }

    /**
     * Where the video played before the current one stopped; the directory keeps it as that
     * chapter's resume point.
     */
    public LiveData<Resource<SyncPlayProgress>> getPreviousProgress() {
        return previousProgress;
    }

    public void setPreviousProgress(SyncPlayProgress progress) {
        // Always wraps the value as success, with no request; a null progress is passed on as
        // success with null data.
        previousProgress.setValue(Resource.success(progress));
    }

    public LiveData<Resource<Void>> getLearnNum() {
        return learnNum;
    }

    public void setLearnNum(String courseId) {
        // Reports only a status, since the field's data type is Void.
        learnNum.setSource(sinologyTask.learnNum(courseId));
    }

    public LiveData<Resource<Void>> getCollectLiveData() {
        return collectLiveData;
    }

    public void setCollectLiveData(String courseId) {
        // Collecting and cancelling report to separate fields, so each has its own observer.
        collectLiveData.setSource(sinologyTask.collectionCurriculum(courseId));
    }

    public LiveData<Resource<Void>> getCancleCollectLiveData() {
        return cancleCollectLiveData;
    }

    public void setCancleCollectLiveData(String courseId) {
        cancleCollectLiveData.setSource(sinologyTask.cancleCollectionCurriclum(courseId));
    }

    public LiveData<Resource<Void>> getProgressLiveData() {
        return progressLiveData;
    }

    /**
     * Saves how far the chapter's video was played.
     */
    public void progressLiveData(String courseId, String courseVideoId, long progress) {
        // The progress is passed to the task unchanged, as a long.
        progressLiveData.setSource(sinologyTask.upVideoProgress(courseId, courseVideoId, progress));
    }

    public LiveData<Resource<List<KeFuServiceEntity>>> getKefuLiveData() {
        return kefuLiveData;
    }

    public void setKefuLiveData() {
        // Takes no argument; the list of service entries comes straight from the task.
        kefuLiveData.setSource(sinologyTask.keFuService());
    }
}
