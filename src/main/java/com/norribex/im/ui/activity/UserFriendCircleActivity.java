/*
 * Shows one user's friend-circle timeline, chosen by the USER_CODE intent extra, with a profile
 * header above a paged list of posts. initView wires the views and listeners, then initModel
 * attaches LiveData observers to FriendsCircleModel and UserInfoViewModel and only then asks for
 * the first page. A first-page result replaces the list, and a load-more result appends to it.
 * Both advance pageIndex only when a full page of 40 arrives. Pull-to-refresh and a
 * RefreshFriendCircleEvent from EventBus both reset pageIndex to 1 and reload the first page,
 * while scrolling fades the title bar in over the first 300 pixels.
 */
package com.norribex.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.im.R;
import com.norribex.im.control.MoHuGlide;
import com.norribex.im.db.model.UserInfo;
import com.norribex.im.message.RefreshFriendCircleEvent;
import com.norribex.im.model.FriendCircleContent;
import com.norribex.im.model.FriendsCircleItem;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Status;
import com.norribex.im.ui.BaseActivity;
import com.norribex.im.ui.adapter.UserFriendCircleAdapter;
import com.norribex.im.viewmodel.FriendsCircleModel;
import com.norribex.im.viewmodel.UserInfoViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//朋友圈页面
public class UserFriendCircleActivity extends BaseActivity {
    //下一次要加载的页码
    private int pageIndex = 1;

    /**
     * Intent extra key holding the code of the user whose circle is shown; initView compares it
     * with the current RongIM user id, and every fetch reads it again from the intent.
     */
    public static final String USER_CODE = "USER_CODE";
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    @BindView(R.id.nest_scroll)
    NestedScrollView nestScroll;
    @BindView(R.id.tv_friend_circle)
    TextView tvFriendCircle;
    @BindView(R.id.img_message_1)
    ImageView imgMessage1;
    @BindView(R.id.img_message_2)
    ImageView imgMessage2;
    @BindView(R.id.frame_message)
    FrameLayout frameMessage;
    @BindView(R.id.relative_title)
    RelativeLayout relativeTitle;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.img_conver)
    ImageView imgConver;
    @BindView(R.id.frame_conver)
    FrameLayout frameConver;
    @BindView(R.id.image_user)
    CircleImageView imageUser;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.tv_circle_notice)
    TextView tvCircleNotice;
    @BindView(R.id.img_back_2)
    ImageView imgBack2;
    @BindView(R.id.img_back_1)
    ImageView imgBack1;
    @BindView(R.id.linear_back)
    LinearLayout linearBack;
    @BindView(R.id.tv_no_date)
    TextView tvNoDate;
    @BindView(R.id.tv_user)
    TextView tvUser;
    /**
     * Backing list shared with the adapter: the observers clear, fill or append to this same
     * instance and then call notifyDataSetChanged, so assigning a new list here would leave the
     * adapter showing the old one.
     */
    private List<FriendsCircleItem> friendsCircleItems;
    private UserFriendCircleAdapter userFriendCircleAdapter;
    private FriendsCircleModel friendsCircleModel;
    private UserInfoViewModel userInfoViewModel;
    /**
     * Query time taken from the most recent successful first page; each load-more request sends it
     * back together with pageIndex.
     */
    private String queryTime;

    /**
     * Back closes the screen, and the message frame opens FriendCircleMessageActivity with TYPE
     * set to ALL.
     */
    @OnClick({R.id.linear_back, R.id.frame_message, R.id.image_user})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.linear_back:
                finish();
                break;
            case R.id.frame_message:
                Intent intent = new Intent(this, FriendCircleMessageActivity.class);
                intent.putExtra("TYPE", "ALL");
                startActivity(intent);
                break;
            case R.id.image_user:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_friend_circle_activity);
        ButterKnife.bind(this);
        initView();

        // Registered after initView, because onMessageEvent uses friendsCircleModel, which
        // initModel creates; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        //如果是用户自己的朋友圈，那么右边就是朋友圈消息快捷栏
        frameMessage.setVisibility(View.GONE);
        if (getIntent().getStringExtra(USER_CODE).equals(RongIM.getInstance().getCurrentUserId()))
            frameMessage.setVisibility(View.VISIBLE);
        else frameMessage.setVisibility(View.GONE);

        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.c_0B3282));
        // Everything starts fully transparent to match scroll position 0; mutate() gives this
        // background its own drawable state, so the alpha change does not spread to other views
        // sharing that drawable.
        relativeTitle.getBackground().mutate().setAlpha(0);
        imgMessage2.setImageAlpha(0);
        tvFriendCircle.setAlpha(0f);
        imgBack2.setImageAlpha(0);

        nestScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Maps scroll distance to opacity over the first 300 px: scrollY 150 gives h 0.5,
                // alpha 127 and text alpha 0.5; scrollY 450 gives h 1.5, which is clamped to 255
                // and 1.
                double h = ((double) Math.abs(scrollY)) * 1.0 / 300.0;
                int alpha = (int) (h * 255);
                float f = (float) h;
                if (alpha > 255) alpha = 255;
                if (f > 1) f = 1;
                //设置标题栏图标的透明度
                relativeTitle.getBackground().mutate().setAlpha(alpha);
                imgMessage2.setImageAlpha(alpha);
                // Each icon pair crossfades: at alpha 127 the first icon shows at 128, so one set
                // fades out as the other fades in.
                imgMessage1.setImageAlpha(255 - alpha);
                imgBack2.setImageAlpha(alpha);
                imgBack1.setImageAlpha(255 - alpha);
                tvFriendCircle.setAlpha(f);
            }
        });

        // Pull-down refresh is handled by the SwipeRefreshLayout, so the SmartRefreshLayout is
        // left only for loading more.
        smartRefresh.setEnableRefresh(false);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before the request because the first-page observer moves pageIndex from 1
                // to 2 when a full page comes back.
                pageIndex = 1;
                friendsCircleModel.setUserFriendCircle(getIntent().getStringExtra(USER_CODE));
            }
        });

        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests page pageIndex with 40 items, using the queryTime saved from the first
                // page; the result arrives in the load-more observer.
                friendsCircleModel.setUserMoreFriendCircle(getIntent().getStringExtra(USER_CODE), queryTime, pageIndex, 40);
            }
        });
        //实例化好友圈数组
        friendsCircleItems = new ArrayList<>();
        userFriendCircleAdapter = new UserFriendCircleAdapter(this, friendsCircleItems);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(userFriendCircleAdapter);

        initModel();
    }

    private void initModel() {
        // The factory passes the same user code to UserInfoViewModel, so the header profile
        // belongs to the user whose timeline is listed.
        UserInfoViewModel.Factory factory = new UserInfoViewModel.Factory(getIntent().getStringExtra(USER_CODE), getApplication());
        userInfoViewModel = ViewModelProviders.of(this, factory).get(UserInfoViewModel.class);
        //实例化
        friendsCircleModel = ViewModelProviders.of(this).get(FriendsCircleModel.class);
        //观察最新的好友圈数据
        friendsCircleModel.getUserFriendCircle().observe(this, new Observer<Resource<FriendCircleContent>>() {
            @Override
            public void onChanged(Resource<FriendCircleContent> friendCircleContentResource) {
                // Only a successful result with data changes the list; a failed or other
                // non-loading result just stops the refresh spinner and leaves the current items
                // shown.
                if (friendCircleContentResource.status == Status.SUCCESS && friendCircleContentResource.data != null) {
                    queryTime = friendCircleContentResource.data.queryTime;
                    // On an empty first page the adapter list keeps its old items, but the
                    // recycler is hidden, the empty text is shown and load-more is switched off.
                    if (friendCircleContentResource.data.list.isEmpty()) {
                        //暂无数据
                        recycleView.setVisibility(View.GONE);
                        tvNoDate.setVisibility(View.VISIBLE);
                        swipeRefresh.setRefreshing(false);
                        smartRefresh.setEnableLoadMore(false);
                    } else {
                        recycleView.setVisibility(View.VISIBLE);
                        tvNoDate.setVisibility(View.GONE);
                        //刷新朋友圈列表
                        friendsCircleItems.clear();
                        friendsCircleItems.addAll(friendCircleContentResource.data.list);
                        userFriendCircleAdapter.notifyDataSetChanged();
                        swipeRefresh.setRefreshing(false);
                        // A page shorter than 40 is taken as the last one: 40 items set pageIndex
                        // to 2 and enable load-more, while 25 items disable it.
                        if (friendCircleContentResource.data.list.size() < 40) {
                            smartRefresh.setEnableLoadMore(false);
                        } else {
                            pageIndex++;
                            smartRefresh.setEnableLoadMore(true);
                        }
                    }
                } else if (friendCircleContentResource.status != Status.LOADING) {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });

        //观察加载更多好友圈数据
        friendsCircleModel.getUserMoreFriendCircle().observe(this, new Observer<Resource<FriendCircleContent>>() {
            @Override
            public void onChanged(Resource<FriendCircleContent> friendCircleContentResource) {
                if (friendCircleContentResource.status == Status.SUCCESS && friendCircleContentResource.data != null) {
                    // Load-more is finished on success here; failure or null data finishes it
                    // below.
                    smartRefresh.finishLoadMore();
                    //追加到朋友圈列表
                    friendsCircleItems.addAll(friendCircleContentResource.data.list);
                    userFriendCircleAdapter.notifyDataSetChanged();
                    // Same page rule as the first page: a full page of 40 moves pageIndex on, for
                    // example from 2 to 3, and keeps load-more on; a shorter page ends paging.
                    if (friendCircleContentResource.data.list.size() < 40) {
                        smartRefresh.setEnableLoadMore(false);
                    } else {
                        pageIndex++;
                        smartRefresh.setEnableLoadMore(true);
                    }
                } else if (friendCircleContentResource.status != Status.LOADING) {
                    smartRefresh.finishLoadMore();
                }
            }
        });

        userInfoViewModel.getUserInfo().observe(this, new Observer<Resource<UserInfo>>() {
            @Override
            public void onChanged(Resource<UserInfo> userInfoResource) {
                // Profile fields are applied only on success with data; other states leave the
                // header as it is.
                if (userInfoResource.status == Status.SUCCESS && userInfoResource.data != null) {
                    tvUser.setText(userInfoResource.data.getName());
                    tvSign.setText(userInfoResource.data.getSignature());
                    //加载背景
                    MoHuGlide.getInstance().glideImgNoDefault(UserFriendCircleActivity.this, userInfoResource.data.getHomepage(), imgConver);
                    //加载头像
                    MoHuGlide.getInstance().glideImgNoDefault(UserFriendCircleActivity.this, userInfoResource.data.getPortraitUri(), imageUser);
                }
            }
        });
        // Starts the first page load only after all observers are attached; pageIndex is still 1
        // from its initializer.
        friendsCircleModel.setUserFriendCircle(getIntent().getStringExtra(USER_CODE));
    }

    /**
     * 刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshFriendCircleEvent refreshFriendCircleEvent) {
        // Same reset-and-reload as pull-to-refresh, triggered from elsewhere in the app through
        // EventBus.
        pageIndex = 1;
        friendsCircleModel.setUserFriendCircle(getIntent().getStringExtra(USER_CODE));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so that no further RefreshFriendCircleEvent reaches this screen once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
