/*
 * Shows one circle post, loaded by the id in the intent, and lets the viewer like it, comment on
 * it, reply to or delete their own comments, and delete their own post. onCreate binds the views,
 * then initView sets up the send button and calls initModel. initModel registers observers on
 * FriendsCircleModel and UserInfoViewModel, then requests the detail, whose observer fills
 * friendsCircleItem and builds the adapters. Later likes, comments, replies and deletions change
 * friendsCircleItem's lists locally and redraw through drawableZan or drawableComment. A
 * ReplayCommentEvent from EventBus picks a comment, and replayPostion carries its index to onSend.
 */
package com.norribex.im.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.Jzvd;

import com.norribex.im.R;
import com.norribex.im.control.AndroidBug5497Workaround;
import com.norribex.im.control.CustomLineaLayoutManager;
import com.norribex.im.control.CustomerGridLayoutManager;
import com.norribex.im.control.FlowLayoutManager;
import com.norribex.im.control.MoHuGlide;
import com.norribex.im.control.Tools;
import com.norribex.im.db.model.UserInfo;
import com.norribex.im.message.RefreshFriendCircleEvent;
import com.norribex.im.message.ReplayCommentEvent;
import com.norribex.im.model.CommentItem;
import com.norribex.im.model.FriendUserEntity;
import com.norribex.im.model.FriendsCircleItem;
import com.norribex.im.model.LikeUserEntity;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Status;
import com.norribex.im.ui.IsplayHelper;
import com.norribex.im.ui.adapter.CommentAdapter;
import com.norribex.im.ui.adapter.FriendsImgAdapter;
import com.norribex.im.ui.adapter.LikeAdapter;
import com.norribex.im.ui.dialog.CommonDialog;
import com.norribex.im.ui.dialog.DelFriendCommentDialog;
import com.norribex.im.viewmodel.FriendsCircleModel;
import com.norribex.im.viewmodel.UserInfoViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.RongIM;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendCircleDetailActivity extends TitleBaseActivity {
    /**
     * Intent extra key for the post id; it is read once, at the end of initModel, and passed to
     * setFriendsCircleDetail.
     */
    public static final String CIRCLE_ID = "CIRCLE_ID";
    @BindView(R.id.img_user)
    CircleImageView imgUser;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_del)
    TextView tvDel;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.img_recycle)
    RecyclerView imgRecycle;
    @BindView(R.id.frame_video)
    FrameLayout frameVideo;
    @BindView(R.id.img_video)
    ImageView imgVideo;
    @BindView(R.id.frame_more)
    FrameLayout frameMore;
    @BindView(R.id.linear_content)
    LinearLayout linearContent;
    @BindView(R.id.recycle_like)
    RecyclerView recycleLike;
    @BindView(R.id.comment_recycle)
    RecyclerView commentRecycle;
    @BindView(R.id.linear_interaction)
    LinearLayout linearInteraction;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.edit_friends)
    EditText editFriends;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.relative_edit)
    RelativeLayout relativeEdit;
    /**
     * The loaded post; null until the detail observer gets a SUCCESS with data, which is why
     * onViewClicked returns early until then. Its likeUserList and commentList are the lists given
     * to the adapters, so local edits to them appear after notifyDataSetChanged.
     */
    FriendsCircleItem friendsCircleItem;
    LikeAdapter likeAdapter;
    CommentAdapter commentAdapter;
    /**
     * Holds the current user's name once getUserInfo succeeds; showMore uses it as the displayName
     * of the like entry it adds locally.
     */
    private FriendUserEntity friendUserEntity;
    private UserInfoViewModel userInfoViewModel;
    /**
     * Index in commentList of the comment being replied to, or -1 for a top-level comment; set by
     * onMessageEvent, reset to -1 by the popup's comment action and after each onSend.
     */
    private int replayPostion = -1;
    /**
     * The comment to drop from the local list when the delete request succeeds; set only when the
     * user confirms in DelFriendCommentDialog.
     */
    private CommentItem delComment;
    /**
     * Built lazily on the first showMore and reused on later calls.
     */
    private PopupWindow mMorePopupWindow;
    private FriendsCircleModel friendsCircleModel;
    /**
     * Natural size of the popup content, measured once and used only to offset the dropdown.
     */
    private int mShowMorePopupWindowWidth;
    private int mShowMorePopupWindowHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_circle_detail_activity);
        ButterKnife.bind(this);
        initView();
        // Registered for ReplayCommentEvent and unregistered in onDestroy; the handler indexes
        // friendsCircleItem.commentList, which exists only after the detail has loaded.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        // Applied to the activity's content root before the rest of the view setup.
        AndroidBug5497Workaround.assistActivity(findViewById(android.R.id.content));
        getTitleBar()
                .setBackgroundColor(ContextCompat.getColor(FriendCircleDetailActivity.this, R.color.white));
        getTitleBar().setTitle("详情");
        editFriends.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is disabled and greyed only while the box is exactly empty; a single space
                // already enables it.
                if (s.toString().equals("")) {
                    tvSend.setEnabled(false);
                    tvSend.setTextColor(ContextCompat.getColor(FriendCircleDetailActivity.this, R.color.c_DEDEDE));
                } else {
                    tvSend.setTextColor(ContextCompat.getColor(FriendCircleDetailActivity.this, R.color.white));
                    tvSend.setEnabled(true);
                }
            }
        });
        initModel();
        // Created after initModel registers the user-info observer, which writes into it. This
        // order works because LiveData dispatches to an observer only once the activity is
        // started, after onCreate returns.
        friendUserEntity = new FriendUserEntity();
    }

    private void initModel() {
        // ViewModelProviders.of(this) scopes both view models to this activity, so they survive
        // configuration changes with it.
        userInfoViewModel = ViewModelProviders.of(this)
                .get(UserInfoViewModel.class);
        friendsCircleModel = ViewModelProviders.of(this)
                .get(FriendsCircleModel.class);
        friendsCircleModel.getFriendsCircleDetail().observe(FriendCircleDetailActivity.this, new Observer<Resource<FriendsCircleItem>>() {
            @Override
            public void onChanged(Resource<FriendsCircleItem> friendsCircleItemResource) {
                // Only a SUCCESS with non-null data renders; loading and error results leave the
                // screen untouched.
                if (friendsCircleItemResource.status == Status.SUCCESS) {
                    if (friendsCircleItemResource.data != null) {
                        friendsCircleItem = friendsCircleItemResource.data;
                        // The delete label appears only when the current user's id equals the
                        // author's userCode.
                        if (RongIM.getInstance().getCurrentUserId().equals(friendsCircleItem.userCode)) {
                            tvDel.setVisibility(View.VISIBLE);
                        } else {
                            tvDel.setVisibility(View.GONE);
                        }
                        // A post whose isFriend is 0 hides and disables the button that opens the
                        // like and comment popup.
                        if (friendsCircleItem.isFriend == 0){
                            frameMore.setVisibility(View.INVISIBLE);
                            frameMore.setEnabled(false);
                        }
                        MoHuGlide.getInstance().glideImg(FriendCircleDetailActivity.this, friendsCircleItemResource.data.avatar, imgUser);
                        tvNickName.setText(friendsCircleItemResource.data.displayName);
                        // The time is formatted as month, day, hour and minute through
                        // Tools.timeChange.
                        tvTime.setText(Tools.timeChange("MM月dd日 HH:mm", friendsCircleItem.time));
                        if (friendsCircleItem.content.equals("")) {
                            tvContent.setVisibility(View.GONE);
                        } else {
                            tvContent.setVisibility(View.VISIBLE);
                            tvContent.setText(friendsCircleItem.content);
                        }

                        // The post type picks the media view: VIDEO shows a thumbnail of the first
                        // url, BLOG shows an image grid, and any other type changes neither view.
                        if (friendsCircleItem.type.equals("VIDEO")) {
                            imgRecycle.setVisibility(View.GONE);
                            // Index 0 is read only when the url list is not empty.
                            if (!friendsCircleItem.url.isEmpty()) {
                                frameVideo.setVisibility(View.VISIBLE);
                                // The thumbnail url is the first url plus a fixed query suffix;
                                // the same string is passed to VideoActivity as IMG_URI.
                                MoHuGlide.getInstance().glideImgNoDefault(FriendCircleDetailActivity.this,
                                        friendsCircleItem.url.get(0) + "?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto", imgVideo);
                                // A tap opens VideoActivity with the unmodified first url as
                                // videoUri.
                                frameVideo.setOnClickListener(view -> {
                                    Intent intent = new Intent(FriendCircleDetailActivity.this, VideoActivity.class);
                                    intent.putExtra("videoUri", friendsCircleItem.url.get(0));
                                    intent.putExtra("IMG_URI", friendsCircleItem.url.get(0) + "?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto");
                                    startActivity(intent);
                                });
                            } else {
                                frameVideo.setVisibility(View.GONE);
                            }
                        } else if (friendsCircleItem.type.equals("BLOG")) {
                            frameVideo.setVisibility(View.GONE);
                            imgRecycle.setVisibility(View.GONE);
                            // The layout depends on the image count: exactly 3 gives one
                            // horizontal row, more than 4 gives 3 columns, and 1, 2 or 4 give 2
                            // columns. For example, 4 images form a 2 by 2 grid and 5 form rows of
                            // 3 and 2. Scrolling is disabled so the list sizes with the page.
                            if (!friendsCircleItem.url.isEmpty()) {
                                imgRecycle.setVisibility(View.VISIBLE);
                                if (friendsCircleItem.url.size() == 3) {
                                    CustomLineaLayoutManager customLineaLayoutManager = new CustomLineaLayoutManager(FriendCircleDetailActivity.this, RecyclerView.HORIZONTAL, false);
                                    customLineaLayoutManager.setScrollEnabled(false);
                                    imgRecycle.setLayoutManager(customLineaLayoutManager);
                                } else if (friendsCircleItem.url.size() > 4) {
                                    CustomerGridLayoutManager customerGridLayoutManager = new CustomerGridLayoutManager(FriendCircleDetailActivity.this, 3);
                                    customerGridLayoutManager.setScrollEnabled(false);
                                    imgRecycle.setLayoutManager(customerGridLayoutManager);
                                } else {
                                    CustomerGridLayoutManager customerGridLayoutManager = new CustomerGridLayoutManager(FriendCircleDetailActivity.this, 2);
                                    customerGridLayoutManager.setScrollEnabled(false);
                                    imgRecycle.setLayoutManager(customerGridLayoutManager);
                                }
                                imgRecycle.setAdapter(new FriendsImgAdapter(FriendCircleDetailActivity.this,
                                        friendsCircleItem.url));
                            }
                        }
                        // The interaction block hides only when both likes and comments are empty,
                        // and the divider shows only when both are non-empty; drawableZan and
                        // drawableComment repeat these rules after local edits.
                        if (friendsCircleItem.likeUserList.isEmpty() && friendsCircleItem.commentList.isEmpty()) {
                            linearInteraction.setVisibility(View.GONE);
                        } else {
                            linearInteraction.setVisibility(View.VISIBLE);
                        }
                        if (!friendsCircleItem.likeUserList.isEmpty() && !friendsCircleItem.commentList.isEmpty()) {
                            viewLine.setVisibility(View.VISIBLE);
                        } else {
                            viewLine.setVisibility(View.GONE);
                        }
                        if (friendsCircleItem.likeUserList.isEmpty()) {
                            recycleLike.setVisibility(View.GONE);
                        } else {
                            recycleLike.setVisibility(View.VISIBLE);
                        }
                        // The adapters are rebuilt on every successful load from the post's own
                        // lists, so adding to or removing from those lists is what the later
                        // redraws show.
                        List<LikeUserEntity> nameLike = friendsCircleItem.likeUserList;
                        likeAdapter = new LikeAdapter(nameLike, FriendCircleDetailActivity.this);
                        FlowLayoutManager flayoutManager = new FlowLayoutManager(FriendCircleDetailActivity.this);
                        flayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                        recycleLike.setLayoutManager(flayoutManager);
                        recycleLike.setAdapter(likeAdapter);
                        if (friendsCircleItem.commentList.isEmpty()) {
                            commentRecycle.setVisibility(View.GONE);
                        } else {
                            commentRecycle.setVisibility(View.VISIBLE);
                        }
                        // The comment list is non-scrolling, so it grows inside the page.
                        CustomLineaLayoutManager linearLayoutManager =
                                new CustomLineaLayoutManager(FriendCircleDetailActivity.this);
                        linearLayoutManager.setScrollEnabled(false);
                        commentRecycle.setLayoutManager(linearLayoutManager);
                        List<CommentItem> commentList = friendsCircleItem.commentList;
                        commentAdapter = new CommentAdapter(commentList, FriendCircleDetailActivity.this, 0);
                        commentRecycle.setAdapter(commentAdapter);
                    }
                }
            }
        });
        userInfoViewModel.getUserInfo().observe(FriendCircleDetailActivity.this, new Observer<Resource<UserInfo>>() {
            @Override
            public void onChanged(Resource<UserInfo> userInfoResource) {
                if (userInfoResource.status == Status.SUCCESS
                        && userInfoResource.data != null) {
                    // Only the name is kept; it labels the like entry added locally in showMore.
                    friendUserEntity.userName = userInfoResource.data.getName();
                }
            }
        });
        // The like result is not used; showMore's click handler has already updated the like list
        // and the flag.
        friendsCircleModel.getLikeFriendCircle().observe(FriendCircleDetailActivity.this, new Observer<Resource<Integer>>() {
            @Override
            public void onChanged(Resource<Integer> integerResource) {

            }
        });
        friendsCircleModel.getCommentFriendCircle().observe(FriendCircleDetailActivity.this, new Observer<Resource<CommentItem>>() {
            @Override
            public void onChanged(Resource<CommentItem> commentItemResource) {
                if (commentItemResource.status == Status.SUCCESS) {
                    if (commentItemResource.data != null) {
                        // A new comment from the server is appended to the end of the local list
                        // and redrawn, without reloading the detail.
                        friendsCircleItem.commentList.add(commentItemResource.data);
                        drawableComment();
                    }
                }
            }
        });
        friendsCircleModel.getReplayCommentLiveData().observe(FriendCircleDetailActivity.this, new Observer<Resource<CommentItem>>() {
            @Override
            public void onChanged(Resource<CommentItem> resource) {
                if (resource.status == Status.SUCCESS) {
                    if (resource.data != null) {
                        // Replies go into the same flat commentList as top-level comments.
                        friendsCircleItem.commentList.add(resource.data);
                        drawableComment();
                    }
                }
            }
        });
        friendsCircleModel.getDelFriendComment().observe(FriendCircleDetailActivity.this, new Observer<Resource<Integer>>() {
            @Override
            public void onChanged(Resource<Integer> integerResource) {
                // As on the feed: the comment chosen when the delete dialog opened is removed.
                if (integerResource.status == Status.SUCCESS && integerResource.data != null) {
                    // delComment is read when the result arrives, so it is whichever comment the
                    // user last confirmed for deletion.
                    friendsCircleItem.commentList.remove(delComment);
                    drawableComment();
                }
            }
        });
        friendsCircleModel.getDelFriendCircleMoment().observe(FriendCircleDetailActivity.this, new Observer<Resource<Void>>() {
            @Override
            public void onChanged(Resource<Void> voidResource) {
                if (voidResource.status == Status.SUCCESS) {
                    // Posts RefreshFriendCircleEvent so subscribers elsewhere can reload, then
                    // closes this screen.
                    EventBus.getDefault().post(new RefreshFriendCircleEvent());
                    finish();
                }
            }
        });
        // The request is made last, so every observer above is registered before any result comes
        // back.
        friendsCircleModel.setFriendsCircleDetail(getIntent().getStringExtra(FriendCircleDetailActivity.CIRCLE_ID));
    }

    /**
     * Toggles the like and comment popup anchored below the given view, building it on first use
     * and otherwise only refreshing its like label.
     */
    private void showMore(View view) {
        // The keyboard and the reply box are hidden first so the popup does not open over the
        // input.
        hideInput();
        if (mMorePopupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = layoutInflater.inflate(R.layout.friend_more_popup, null,
                    false);
            mMorePopupWindow = new PopupWindow(contentView,
                    IsplayHelper.dp2px(this, 163),
                    IsplayHelper.dp2px(this, 39));
            // A background drawable is set alongside setOutsideTouchable so a touch outside the
            // popup dismisses it.
            mMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mMorePopupWindow.setOutsideTouchable(true);
            mMorePopupWindow.setTouchable(true);
            // Measuring with UNSPECIFIED gives the content's natural size; the offsets use this
            // size, not the fixed 163 by 39 dp window size.
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            mShowMorePopupWindowWidth = contentView.getMeasuredWidth();
            mShowMorePopupWindowHeight = contentView.getMeasuredHeight();

            LinearLayout linearLayout1 = mMorePopupWindow.getContentView().findViewById(R.id.linear_zan);
            LinearLayout linearLayout2 = mMorePopupWindow.getContentView().findViewById(R.id.linear_comment);
            TextView tvZan = contentView.findViewById(R.id.tv_zan);
            // The label follows the liked flag at the moment the popup opens.
            if (friendsCircleItem.liked == 1) {
                tvZan.setText("取消");
            } else {
                tvZan.setText("赞");
            }
            linearLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点赞
                    friendsCircleModel.setLikeFriendCircle(friendsCircleItem.id, 0);
                    if (friendsCircleItem.liked == 1) {
                        // Every entry whose userCode matches the current user is removed, not just
                        // the first.
                        Iterator<LikeUserEntity> iterator = friendsCircleItem.likeUserList.iterator();
                        while (iterator.hasNext()) {
                            LikeUserEntity likeUser = iterator.next();
                            if (likeUser.userCode.equals(RongIM.getInstance()
                                    .getCurrentUserId())) {
                                iterator.remove();
                            }
                        }
                        friendsCircleItem.liked = 0;
                    } else {
                        LikeUserEntity likeUserEntity = new LikeUserEntity();
                        likeUserEntity.userCode = RongIM.getInstance().getCurrentUserId();
                        // The name comes from friendUserEntity, so it is set only if getUserInfo
                        // has succeeded by now.
                        likeUserEntity.displayName = friendUserEntity.userName;
                        friendsCircleItem.likeUserList.add(likeUserEntity);
                        friendsCircleItem.liked = 1;
                    }
                    mMorePopupWindow.dismiss();
                    drawableZan();
                }
            });
            linearLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mMorePopupWindow.dismiss();
                    // The popup's comment action always starts a top-level comment, so any pending
                    // reply index is cleared.
                    replayPostion = -1;
                    editFriends.setText("");
                    showInput();
                }
            });
        } else {
            // On reuse, the listeners built the first time read friendsCircleItem when tapped, so
            // only the label needs updating here.
            View convertview = mMorePopupWindow.getContentView();
            LinearLayout linearLayout1 = mMorePopupWindow.getContentView().findViewById(R.id.linear_zan);
            LinearLayout linearLayout2 = mMorePopupWindow.getContentView().findViewById(R.id.linear_comment);
            TextView tvZan = convertview.findViewById(R.id.tv_zan);
            if (friendsCircleItem.liked == 1) {
                tvZan.setText("取消");
            } else {
                tvZan.setText("赞");
            }
        }
        // A second tap on the anchor while the popup is showing closes it.
        if (mMorePopupWindow.isShowing()) {
            mMorePopupWindow.dismiss();
        } else {
            int offset = view.getHeight();
            // The popup shifts left by twice its measured width and up by half its height plus 34
            // dp. For example, at 300 by 100 px on a density of 3, 34 dp is 102 px, so the offsets
            // are x = -600 and y = -(50 + 102) = -152.
            mMorePopupWindow.showAsDropDown(view, -(mShowMorePopupWindowWidth * 2), -(mShowMorePopupWindowHeight / 2 + IsplayHelper.dp2px(this, 34)));

        }
    }


    /**
     * Every click is ignored until the post has loaded; the avatar and the name both open the
     * author's profile.
     */
    @OnClick({R.id.frame_more, R.id.tv_del,R.id.img_user,R.id.tv_nick_name,R.id.tv_send})
    public void onViewClicked(View view) {
        if (friendsCircleItem == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.frame_more:
                showMore(frameMore);
                break;
            case R.id.tv_del:
                delFriendCicleDialog();
                break;
            case R.id.img_user:
                jumpToUser();
                break;
            case R.id.tv_nick_name:
                jumpToUser();
                break;
            case R.id.tv_send:
                onSend();
                break;
        }
    }

    private void jumpToUser() {
        Intent intent = new Intent(FriendCircleDetailActivity.this, UserDetailActivity.class);
        // target_id carries the author's userCode.
        intent.putExtra("target_id", friendsCircleItem.userCode);
        startActivity(intent);
    }

    private void onSend() {
        // A reply takes the target comment's id and displayName from commentList at replayPostion,
        // so it relies on that index still pointing at the same comment.
        if (replayPostion != -1) {
            friendsCircleModel.setReplayCommentLiveData(friendsCircleItem.commentList.get(replayPostion).id,
                    editFriends.getEditableText().toString(),
                    friendsCircleItem.commentList.get(replayPostion).displayName,0);
        } else {
            friendsCircleModel.setCommentFriendCircle(friendsCircleItem.id, editFriends.getEditableText().toString(),0);
        }
        // The reply index resets and the input hides whatever path was taken; the text itself is
        // cleared the next time input is opened.
        replayPostion = -1;
        hideInput();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReplayCommentEvent event) {
        // event.postion is kept as the reply index before the choice between deleting and
        // replying.
        replayPostion = event.postion;
        // Tapping one's own comment offers deletion; tapping anyone else's opens a reply to it.
        if (friendsCircleItem.commentList.get(replayPostion).userCode.equals(RongIM.getInstance().getCurrentUserId())) {
            // The comment is captured now, so the dialog's callback deletes this one even if the
            // list changes before the user confirms.
            final CommentItem chosenComment = friendsCircleItem.commentList.get(replayPostion);
            DelFriendCommentDialog delFriendCommentDialog = new DelFriendCommentDialog();
            delFriendCommentDialog.setmOnDelClick(() -> {
                delComment = chosenComment;
                friendsCircleModel.setDelFriendComment(chosenComment.id);
            });
            delFriendCommentDialog.show(getSupportFragmentManager(), "ClearNotice");
        } else {
            // The box is cleared and hinted with the target's name, and replayPostion stays set so
            // that onSend sends a reply.
            editFriends.setText("");
            editFriends.setHint("回复：" + friendsCircleItem.commentList.get(replayPostion).displayName);
            showInput();
        }
    }

    /**
     * Reapplies the detail observer's visibility rules for likes after a local like change, then
     * refreshes the like list. likeAdapter is set here because the popup can open only after a
     * load has built it.
     */
    private void drawableZan() {
        if (friendsCircleItem.likeUserList.isEmpty() && friendsCircleItem.commentList.isEmpty()) {
            linearInteraction.setVisibility(View.GONE);
        } else {
            linearInteraction.setVisibility(View.VISIBLE);
        }
        if (!friendsCircleItem.likeUserList.isEmpty() && !friendsCircleItem.commentList.isEmpty()) {
            viewLine.setVisibility(View.VISIBLE);
        } else {
            viewLine.setVisibility(View.GONE);
        }
        if (friendsCircleItem.likeUserList.isEmpty()) {
            recycleLike.setVisibility(View.GONE);
        } else {
            recycleLike.setVisibility(View.VISIBLE);
        }
        likeAdapter.notifyDataSetChanged();
    }

    /**
     * Comment counterpart of drawableZan, run after a comment is added, replied to or deleted; the
     * null check guards the adapter.
     */
    private void drawableComment() {
        if (friendsCircleItem.likeUserList.isEmpty() && friendsCircleItem.commentList.isEmpty()) {
            linearInteraction.setVisibility(View.GONE);
        } else {
            linearInteraction.setVisibility(View.VISIBLE);
        }
        if (!friendsCircleItem.likeUserList.isEmpty() && !friendsCircleItem.commentList.isEmpty()) {
            viewLine.setVisibility(View.VISIBLE);
        } else {
            viewLine.setVisibility(View.GONE);
        }
        if (friendsCircleItem.commentList.isEmpty()) {
            commentRecycle.setVisibility(View.GONE);
        } else {
            commentRecycle.setVisibility(View.VISIBLE);
        }
        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Jzvd.releaseAllVideos runs here and in onPause, so no player keeps playing after the
        // screen pauses or closes.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();

    }

    /**
     * Shows the reply box and moves focus to it before asking for the keyboard, since
     * showSoftInput acts on the focused view.
     */
    private void showInput() {
        relativeEdit.setVisibility(View.VISIBLE);
        editFriends.setFocusable(true);
        editFriends.setFocusableInTouchMode(true);
        editFriends.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editFriends, 0);
    }

    /**
     * Hiding also clears the reply hint and removes focusability, so a later top-level comment
     * does not show an old reply target.
     */
    private void hideInput() {
        relativeEdit.setVisibility(View.GONE);
        editFriends.setHint("");
        editFriends.setFocusable(false);
        editFriends.setFocusableInTouchMode(false);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editFriends.getWindowToken(), 0);
    }

    private void delFriendCicleDialog() {

        // Asks for confirmation; the positive button sends the delete request, and the result
        // observer then posts the refresh event and finishes. The negative button sends nothing.
        CommonDialog commonDialog = new CommonDialog.Builder().setContentMessage("是否确认删除该条圈子")
                .setButtonText(R.string.ensure_del, R.string.seal_dialog_select_picture_cancel)
                .setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onPositiveClick(View v, Bundle extras) {
                      friendsCircleModel.setDelFriendCircleMoment(friendsCircleItem.id);
                    }

                    @Override
                    public void onNegativeClick(View v, Bundle extras) {

                    }
                }).build();
        commonDialog.show(getSupportFragmentManager(), null);
    }
}
