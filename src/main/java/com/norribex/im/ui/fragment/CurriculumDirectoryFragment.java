/*
 * Shows one course's lessons in a horizontal list and recommended courses in a vertical list. Both
 * lists are fed by a SinologyCurriculumViewModel that is shared through the host activity. A
 * successful curriculum detail refills the lessons and requests recommendations for that course. A
 * video-path result moves the single isPlayer highlight to the chosen lesson, and a
 * previous-progress result stores that lesson's playProgress. Clicking a lesson sends its ids,
 * progress and position to setVideoPath; clicking a recommended course stops all Jzvd players and
 * opens CurriculumDetailActivity for it.
 */
package com.norribex.im.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jzvd.Jzvd;

import com.norribex.im.R;
import com.norribex.im.model.CurriculumDetailEntity;
import com.norribex.im.model.RecommendCourseEntity;
import com.norribex.im.model.Status;
import com.norribex.im.model.VideoPlayerEntity;
import com.norribex.im.ui.activity.CurriculumDetailActivity;
import com.norribex.im.ui.adapter.CurriculumDirectoryAdapter;
import com.norribex.im.ui.adapter.CurriculumRecommendAdapter;
import com.norribex.im.viewmodel.SinologyCurriculumViewModel;

import java.util.ArrayList;
import java.util.List;

public class CurriculumDirectoryFragment extends BaseFragment {

    @BindView(R.id.directory_recycle)
    RecyclerView directoryRecycle;
    @BindView(R.id.recommend_recycle)
    RecyclerView recommendRecycle;

    /**
     * Set in bindView and released in onDestroyView; the bound RecyclerViews are only valid
     * between those two calls.
     */
    Unbinder unbinder;
    private CurriculumDirectoryAdapter curriculumDirectoryAdapter;
    private CurriculumRecommendAdapter curriculumRecommendAdapter;
    /**
     * The adapters hold these same list instances, so the observers change them in place and then
     * notify; assigning a new list would leave the adapters showing stale data.
     */
    private List<RecommendCourseEntity> recommendCourseEntities;
    private List<CurriculumDetailEntity.Directory> directories;
    private SinologyCurriculumViewModel sinologyCurriculumViewModel;
    /**
     * Cached from the latest successful detail and passed to setLearnNum; it stays null until the
     * first detail arrives.
     */
    private String courseId;

    /**
     * The last successful video path, kept so a later detail reload can restore the highlight at
     * its postion.
     */
    private VideoPlayerEntity videoPlayerEntity;

    @Override
    public void bindView(View v) {
        unbinder = ButterKnife.bind(this, v);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.curriculum_directory_fragment;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        // initView must run first because the observers created in initModel write into the lists
        // and adapters that it builds.
        initView();
        initModel();
    }

    private void initModel() {
        // Scoping the view model to getActivity() gives this fragment and
        // CurriculumIntroductionFragment the same instance, so both observe the same LiveData.
        sinologyCurriculumViewModel = ViewModelProviders.of(getActivity()).get(SinologyCurriculumViewModel.class);
        sinologyCurriculumViewModel.getCurriculumDetailLiveDate().observe(this, detailResource -> {
            if (detailResource.status == Status.SUCCESS) {
                sinologyCurriculumViewModel.setRecommendCourseLiveDate(detailResource.data.courseId);
                courseId = detailResource.data.courseId;
                // Clear plus addAll keeps the list instance the adapter holds, rather than
                // replacing it.
                directories.clear();
                directories.addAll(detailResource.data.directory);
                // The refilled entries come from the detail data, so the highlight from the last
                // video path is set again; its postion must fall inside the new list.
                if (null != videoPlayerEntity) {
                    directories.get(videoPlayerEntity.postion).isPlayer = true;
                }
                curriculumDirectoryAdapter.notifyDataSetChanged();
            }
        });
        sinologyCurriculumViewModel.getRecommendCourseLiveDate().observe(this, recommendCourseList -> {
            if (recommendCourseList.status == Status.SUCCESS && null != recommendCourseList.data) {
                recommendCourseEntities.clear();
                recommendCourseEntities.addAll(recommendCourseList.data);
                curriculumRecommendAdapter.notifyDataSetChanged();
            }
        });
        sinologyCurriculumViewModel.getVideoPath().observe(this, path -> {
            if (path.status == Status.SUCCESS && null != path.data) {
                videoPlayerEntity = path.data;
                // All flags are cleared before one is set, so exactly one lesson is highlighted;
                // for example, choosing position 2 after position 0 leaves only index 2 true.
                for (CurriculumDetailEntity.Directory directory : directories) {
                    directory.isPlayer = false;
                }
                directories.get(path.data.postion).isPlayer = true;
                curriculumDirectoryAdapter.notifyDataSetChanged();
            }
        });
        sinologyCurriculumViewModel.getPreviousProgress().observe(this, progress -> {
            if (progress.status == Status.SUCCESS && null != progress.data) {
                // No adapter refresh follows, so the stored value is not drawn; it is read back
                // when the lesson is clicked and passed to setVideoPath.
                directories.get(progress.data.postion).playProgress = progress.data.progress;
            }
        });
    }

    private void initView() {
        recommendCourseEntities = new ArrayList<>();
        directories = new ArrayList<>();
        curriculumRecommendAdapter = new CurriculumRecommendAdapter(getContext(), recommendCourseEntities);
        curriculumDirectoryAdapter = new CurriculumDirectoryAdapter(directories, getContext());
        curriculumDirectoryAdapter.setOnClickListener((v, postion) -> {
            // The view model gets the lesson's courseVideoId, videoId, saved playProgress and list
            // position; the position is what later comes back in getVideoPath to move the
            // highlight.
            sinologyCurriculumViewModel.setVideoPath(directories.get(postion).courseVideoId,
                    directories.get(postion).videoId, directories.get(postion).playProgress, postion);
            // The learn count is only requested for lessons whose seeType is "BUYED" or "TRY".
            if (directories.get(postion).seeType.equals("BUYED") || directories.get(postion).seeType.equals("TRY")) {
                sinologyCurriculumViewModel.setLearnNum(courseId);
            }
        });

        curriculumRecommendAdapter.setOnClickListener((pos, v) -> {
            // Stops any playing video before another course's detail screen opens.
            Jzvd.releaseAllVideos();
            Intent intent = new Intent(getContext(), CurriculumDetailActivity.class);
            intent.putExtra("CURRICULUM_ID", recommendCourseEntities.get(pos).courseId);
            startActivity(intent);
            // Clears the highlight because playback was stopped when leaving this course.
            for (CurriculumDetailEntity.Directory directory : directories) {
                directory.isPlayer = false;
            }
            curriculumDirectoryAdapter.notifyDataSetChanged();
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Lessons scroll sideways, while recommendations use the default vertical layout.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        directoryRecycle.setLayoutManager(linearLayoutManager);
        directoryRecycle.setAdapter(curriculumDirectoryAdapter);

        recommendRecycle.setLayoutManager(new LinearLayoutManager(getContext()));
        recommendRecycle.setAdapter(curriculumRecommendAdapter);
    }
}
