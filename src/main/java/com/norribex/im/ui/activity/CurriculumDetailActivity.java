/*
 * Shows one course, given by the course id in the intent: a cover or video player on top,
 * introduction and directory tabs, and a bottom button that buys, collects or un-collects the
 * course. initModel registers observers on two activity-scoped ViewModels and then requests the
 * course detail. The loaded detail is kept in curriculumDetailEntity, and the share, pay, collect
 * and progress-upload code all read it. When a video path result arrives, the player is set up,
 * after the progress of the previous video is reported. Progress is also reported on pause and on
 * destroy. The activity is registered with EventBus from onCreate to onDestroy: a payment-success
 * event reloads the detail, and onDestroy posts the final collection state.
 */
package com.norribex.im.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.norribex.im.R;
import com.norribex.im.control.JZMediaIjk;
import com.norribex.im.control.MoHuGlide;
import com.norribex.im.control.Tools;
import com.norribex.im.message.PaySuccessEvent;
import com.norribex.im.message.RefreshCollectEvent;
import com.norribex.im.message.ShareMessage;
import com.norribex.im.model.CurriculumDetailEntity;
import com.norribex.im.model.Status;
import com.norribex.im.model.SyncPlayProgress;
import com.norribex.im.model.VideoPlayerEntity;
import com.norribex.im.pay.HsPayTypeDate;
import com.norribex.im.pay.PayDialogFragment;
import com.norribex.im.pay.PayTools;
import com.norribex.im.ui.BaseActivity;
import com.norribex.im.ui.fragment.CurriculumDirectoryFragment;
import com.norribex.im.ui.fragment.CurriculumIntroductionFragment;
import com.norribex.im.viewmodel.PayOrderViewModel;
import com.norribex.im.viewmodel.SinologyCurriculumViewModel;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CurriculumDetailActivity extends BaseActivity {
    /**
     * true 全场景播放器
     * false 窗口播放器
     */
    public static final boolean FULL_SCENE = false;
    @BindView(R.id.img_video)
    ImageView imgVideo;
    @BindView(R.id.video_player)
    JzvdStd videoPlayer;
    @BindView(R.id.frame_video)
    FrameLayout frameVideo;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.select_one)
    View selectOne;
    @BindView(R.id.rel_introduction)
    RelativeLayout relIntroduction;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.select_two)
    View selectTwo;
    @BindView(R.id.rel_directory)
    RelativeLayout relDirectory;
    @BindView(R.id.view_page)
    ViewPager viewPage;
    @BindView(R.id.linear_share)
    LinearLayout linearShare;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.linear_service)
    LinearLayout linearService;
    @BindView(R.id.rel_buttom)
    RelativeLayout relButtom;
    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.layout_head)
    LinearLayout layoutHead;

    private SinologyCurriculumViewModel sinologyCurriculumViewModel;
    private PayOrderViewModel payOrderViewModel;
    private List<Fragment> fragments;
    /**
     * The video currently loaded in the player. It stays null until the first path arrives, and
     * its postion indexes curriculumDetailEntity.directory when progress is uploaded.
     */
    private VideoPlayerEntity videoPlayerEntity;
    /**
     * Null until the first successful detail result.
     */
    private CurriculumDetailEntity curriculumDetailEntity;

    /**
     * 关联的课程id
     */
    public static final String CURRICULUM_ID = "CURRICULUM_ID";
    /**
     * 收藏状态
     */
    private String collectionStatue = "collected";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.curriculum_detail_activity);
        ButterKnife.bind(this);
        initView();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        // Wraps the course cover, title and teacher name in a ShareMessage and passes it as a
        // one-element message list to ForwardActivity under the "forward_message_list" extra.
        linearShare.setOnClickListener(l -> {
            ShareMessage info = new ShareMessage();
            // curriculumDetailEntity is set only after the detail loads, so a tap before that
            // is ignored.
            if (curriculumDetailEntity == null) {
                return;
            }
            info.shareImage = curriculumDetailEntity.courseCover;
            info.shareTitle = curriculumDetailEntity.introduction.title;
            info.shareSubtitle = curriculumDetailEntity.introduction.teacherName;
            info.shareSorce = "";
            info.shareSorceId = getIntent().getStringExtra(CURRICULUM_ID);

            Message shareMessage = Message.obtain("", Conversation.ConversationType.GROUP, info);
            shareMessage.setContent(info);
            Intent itt = new Intent(this, ForwardActivity.class);
            ArrayList<Message> messageList = new ArrayList<Message>();
            messageList.add(shareMessage);
            itt.putParcelableArrayListExtra("forward_message_list", messageList);
            startActivity(itt);
        });
        btnLeft.setOnClickListener(l -> finish());
        DisplayMetrics metrics = Tools.metrics(this);
        // The video area is as wide as the screen and 0.57 times as tall. Example: 1080 px wide
        // gives (int)(615.6) = 615 px high.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(metrics.widthPixels, (int) (metrics.widthPixels * 0.57));
        frameVideo.setLayoutParams(params);
        // Until a video path arrives, the player stays hidden and the cover image in imgVideo is
        // shown instead.
        videoPlayer.setVisibility(View.GONE);
        fragments = new ArrayList<>();
        fragments.add(new CurriculumIntroductionFragment());
        fragments.add(new CurriculumDirectoryFragment());

        // The two fragments are created once and returned by position. With this behaviour flag,
        // only the visible page moves to the resumed state.
        viewPage.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The tab underline is set from onPageScrolled's position, which is the left-hand
                // page during a drag. Dragging from tab 0 toward tab 1 keeps the underline on tab
                // 0 until the pager settles on page 1.
                if (position == 0) {
                    selectOne.setVisibility(View.VISIBLE);
                    selectTwo.setVisibility(View.INVISIBLE);
                } else {
                    selectTwo.setVisibility(View.VISIBLE);
                    selectOne.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initModel();
    }

    private void initModel() {
        sinologyCurriculumViewModel = ViewModelProviders.of(this).get(SinologyCurriculumViewModel.class);
        payOrderViewModel = ViewModelProviders.of(this).get(PayOrderViewModel.class);
        // Only a successful result is handled. Each branch sets the button label together with the
        // matching click handler, so a tap always performs the action the label shows; a course
        // that is already bought hides the button.
        sinologyCurriculumViewModel.getCurriculumDetailLiveDate().observe(this, (status -> {
            if (status.status == Status.SUCCESS) {
                MoHuGlide.getInstance().glideImg(this, status.data.courseCover, imgVideo);
                videoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                MoHuGlide.getInstance().glideImg(this, status.data.courseCover, videoPlayer.thumbImageView);
                curriculumDetailEntity = status.data;
                if (status.data.isFree == 0) {
                    //付费
                    if (status.data.isBuyed == 0) {
                        // 未购买
                        tvBuy.setText("购买课程");
                        setBuyOnclick();
                    } else {
                        //已购买
                        tvBuy.setVisibility(View.GONE);
                    }
                } else {
                    //免费
                    if (status.data.isFaved == 0) {
                        //未收藏
                        collectionStatue = "unCollected";
                        tvBuy.setText("收藏课程");
                        setCollectionClick();
                    } else {
                        //已收藏
                        collectionStatue = "collected";
                        tvBuy.setText("已收藏");
                        setCancleCollectClick();
                    }
                }
            }
        }));
        sinologyCurriculumViewModel.getVideoPath().observe(this, status -> {
            if (status.status == Status.SUCCESS && status.data != null) {
                // Before the new video replaces the old one, its progress is uploaded, and its
                // directory position and current playback position are handed to the ViewModel as
                // the previous progress.
                if (videoPlayerEntity != null) {
                    //需要同步上一个视频的进度
                    uploadPlayProgress();
                    SyncPlayProgress syncPlayProgress = new SyncPlayProgress();
                    syncPlayProgress.progress = videoPlayer.getCurrentPositionWhenPlaying();
                    syncPlayProgress.postion = videoPlayerEntity.postion;
                    sinologyCurriculumViewModel.setPreviousProgress(syncPlayProgress);
                }
                // This is set before setUp so the new video starts from its stored progress.
                videoPlayer.seekToInAdvance = status.data.playProgress;
                videoPlayer.setUp(status.data.videoPath, "", 0, JZMediaIjk.class);
                videoPlayer.setVideoImageDisplayType(1);
                imgVideo.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.VISIBLE);
                // Recorded last, so the next path that arrives treats this video as the previous
                // one.
                videoPlayerEntity = status.data;
            } else if (status.code == 20800) {
                //未购买课程,弹出支付框
                showPayDialog();
            }
        });

        //收藏成功
        sinologyCurriculumViewModel.getCollectLiveData().observe(this, (status -> {
            // The button was disabled on tap; it is enabled again once the call returns.
            if (status.status != Status.LOADING) {
                tvBuy.setEnabled(true);
            }
            // On success the state, the label and the click handler flip together to the
            // un-collect action.
            if (status.status == Status.SUCCESS) {
                collectionStatue = "collected";
                tvBuy.setText("已收藏");
                setCancleCollectClick();
            }
        }));
        //取消收藏
        sinologyCurriculumViewModel.getCancleCollectLiveData().observe(this, (status -> {
            // This mirrors the collect observer: the button is re-enabled once the call finishes,
            // and on success it switches back to the collect action.
            if (status.status != Status.LOADING) {
                tvBuy.setEnabled(true);
            }
            if (status.status == Status.SUCCESS) {
                collectionStatue = "unCollected";
                tvBuy.setText("收藏课程");
                setCollectionClick();
            }
        }));
        // The upload result is only logged; nothing on screen changes.
        sinologyCurriculumViewModel.getProgressLiveData().observe(this, status -> {
            Log.d("同步视频进度=====", "成功");
        });
        // A confirmed order is handed to PayTools with its pay parameters, pay type, order id and
        // order code. A PaySuccessEvent, handled in onMessageEvent, then reloads the detail.
        payOrderViewModel.getAffirmOrderLiveDate().observe(this, status -> {
            if (status.status == Status.SUCCESS && status.data != null) {
                PayTools.getInstance().pay(status.data.orderPayParam, status.data.payType, CurriculumDetailActivity.this,
                        status.data.orderId, status.data.orderCode);
            }
        });
        // The detail is requested only after every observer is registered, so its result reaches
        // the detail observer.
        sinologyCurriculumViewModel.setCurriculumDetailLiveDate(getIntent().getStringExtra(CURRICULUM_ID));
    }



    /**
     * Progress is uploaded before Jzvd.goOnPlayOnPause, so the position is read before the player
     * is paused.
     */
    @Override
    public void onPause() {
        //退出同步进度
        uploadPlayProgress();
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
    }

    /**
     * Delivered on the main thread. The reloaded detail goes through the detail observer, which
     * updates the button once the course reports as bought.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PaySuccessEvent messageEvent) {
        // 支付成功 刷新课程详情
        sinologyCurriculumViewModel.setCurriculumDetailLiveDate(getIntent().getStringExtra(CURRICULUM_ID));
    }

    /**
     * Progress is uploaded before Jzvd.releaseAllVideos releases the players. The last
     * collectionStatue is posted afterwards; it keeps its "collected" start value for paid
     * courses, where no collect action is offered.
     */
    @Override
    public void onDestroy() {
        //退出同步进度
        uploadPlayProgress();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        Jzvd.releaseAllVideos();
        EventBus.getDefault().post(new RefreshCollectEvent(collectionStatue));
    }

    /**
     * The button stays disabled from the tap until the cancel-collect observer gets a result that
     * is not LOADING.
     */
    private void setCancleCollectClick() {
        tvBuy.setOnClickListener(l -> {
            tvBuy.setEnabled(false);
            sinologyCurriculumViewModel.setCancleCollectLiveData(curriculumDetailEntity.courseId);
        });
    }

    private void setCollectionClick() {
        tvBuy.setOnClickListener(l -> {
            tvBuy.setEnabled(false);
            sinologyCurriculumViewModel.setCollectLiveData(curriculumDetailEntity.courseId);
        });

    }

    private void setBuyOnclick() {
        tvBuy.setOnClickListener(l -> {
            showPayDialog();
        });

    }

    /**
     * The dialog is built from the course price. The pay type the user picks is sent with the
     * price, the course id and "1" to create an order, and the result goes to the affirm-order
     * observer.
     */
    private void showPayDialog() {
        PayDialogFragment payDialogFragment = PayDialogFragment.getPayDialogFragment(new HsPayTypeDate(curriculumDetailEntity.introduction.price));
        payDialogFragment.pay(paying -> payOrderViewModel.setAffirmOrderLiveDate(paying,
                curriculumDetailEntity.introduction.price, curriculumDetailEntity.courseId, "1"));
        payDialogFragment.show(getSupportFragmentManager(), "pay");
    }

    /**
     * The tab headers jump straight to a page with no scroll animation; the service entry opens
     * KeFuActivity.
     */
    @OnClick({R.id.rel_introduction, R.id.rel_directory, R.id.linear_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rel_introduction:
                viewPage.setCurrentItem(0, false);
                break;
            case R.id.rel_directory:
                viewPage.setCurrentItem(1, false);
                break;
            case R.id.linear_service:
                startActivity(new Intent(this, KeFuActivity.class));
                break;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * For a finished video, the directory entry's full duration is reported. Otherwise the current
     * position is reported, but only if a video is loaded and the position is above 0; for
     * example, pausing at position 95000 sends 95000.
     */
    private void uploadPlayProgress() {
        if (videoPlayer.state == 6) {
            //播放完成
            sinologyCurriculumViewModel.progressLiveData(getIntent().getStringExtra(CURRICULUM_ID),
                    curriculumDetailEntity.directory.get(videoPlayerEntity.postion).courseVideoId,
                    curriculumDetailEntity.directory.get(videoPlayerEntity.postion).duration);
        } else if (videoPlayerEntity != null && videoPlayer.getCurrentPositionWhenPlaying() > 0) {
            sinologyCurriculumViewModel.progressLiveData(getIntent().getStringExtra(CURRICULUM_ID),
                    curriculumDetailEntity.directory.get(videoPlayerEntity.postion).courseVideoId,
                    videoPlayer.getCurrentPositionWhenPlaying());
        }
    }
}
