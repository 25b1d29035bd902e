/*
 * Shows the moments feed with a collapsing header and lets the user like, comment on, reply to and
 * delete moments and comments, and change the cover image. FriendsCircleModel and
 * UserInfoViewModel deliver results as LiveData, and the observers registered in initModel edit
 * friendsCircleItems in place before notifying FriendsCircleAdapter. Click handlers store list
 * indexes in fields (postion, replayPostion, likePostion, delPostion, delReplayPostion) before
 * sending a model request, and the observers read those same fields when the result arrives.
 * EventBus events trigger refreshes, reply handling and notice updates, and cover photos come
 * either from a picker dialog or from a Matisse capture gated by a runtime permission check.
 */
package com.norribex.im.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.Jzvd;

import com.norribex.im.R;
import com.norribex.im.control.AndroidBug5497Workaround;
import com.norribex.im.control.MoHuGlide;
import com.norribex.im.db.model.FriendCircleShapeInfo;
import com.norribex.im.db.model.UserInfo;
import com.norribex.im.message.FriendNoticeEvent;
import com.norribex.im.message.RefreshFriendCircleEvent;
import com.norribex.im.message.ReplayCommentEvent;
import com.norribex.im.model.CommentItem;
import com.norribex.im.model.FriendCircleContent;
import com.norribex.im.model.FriendUserEntity;
import com.norribex.im.model.FriendsCircleItem;
import com.norribex.im.model.LikeUserEntity;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Status;
import com.norribex.im.net.AppInfo;
import com.norribex.im.ui.BaseActivity;
import com.norribex.im.ui.IsplayHelper;
import com.norribex.im.ui.adapter.FriendsCircleAdapter;
import com.norribex.im.ui.dialog.CommonDialog;
import com.norribex.im.ui.dialog.DelFriendCommentDialog;
import com.norribex.im.ui.dialog.SelectFriendPictureBottomDialog;
import com.norribex.im.viewmodel.FriendsCircleModel;
import com.norribex.im.viewmodel.UserInfoViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * The PermissionsDispatcher annotation processor generates
 * FriendsCircleActivityPermissionsDispatcher from this annotation, and addVideo is only reached
 * through that generated class.
 */
@RuntimePermissions
public class FriendsCircleActivity extends BaseActivity {
  @BindView(R.id.linear_back)
  LinearLayout linearBack;
  @BindView(R.id.tv_friend_circle)
  TextView tvFriendCircle;
  @BindView(R.id.img_camera_1)
  ImageView imgCamera1;
  @BindView(R.id.img_camera_2)
  ImageView imgCamera2;
  @BindView(R.id.frame_camera)
  FrameLayout frameCamera;
  @BindView(R.id.img_back_1)
  ImageView imgBack1;
  @BindView(R.id.img_back_2)
  ImageView imgBack2;
  @BindView(R.id.relative_title)
  RelativeLayout relativeTitle;
  @BindView(R.id.img_conver)
  ImageView imgConver;
  @BindView(R.id.frame_conver)
  FrameLayout frameConver;
  @BindView(R.id.app_bar_layout)
  AppBarLayout appBarLayout;
  @BindView(R.id.tv_circle_notice)
  TextView tvCircleNotice;
  @BindView(R.id.image_user)
  CircleImageView imageUser;
  @BindView(R.id.tv_user)
  TextView tvUser;
  @BindView(R.id.tv_sign)
  TextView tvSign;
  @BindView(R.id.recycle_view)
  RecyclerView recycleView;
  @BindView(R.id.swipe_refresh)
  SmartRefreshLayout smartRefresh;
  @BindView(R.id.tv_send)
  TextView tvSend;
  @BindView(R.id.edit_friends)
  EditText editFriends;
  @BindView(R.id.relative_edit)
  RelativeLayout relativeEdit;
  @BindView(R.id.tv_no_date)
  TextView tvNoDate;
  /**
   * Adapter and backing list are created once in initView; every observer mutates this same list
   * instance, so it must never be reassigned.
   */
  private FriendsCircleAdapter friendsCircleAdapter;
  private List<FriendsCircleItem> friendsCircleItems;
  /**
   * Holds the current user's name, used as the display name of the user's own likes, and the
   * latest notice list.
   */
  private FriendUserEntity friendUserEntity;
  private FriendsCircleModel friendsCircleModel;
  private UserInfoViewModel userInfoViewModel;
  private PopupWindow mMorePopupWindow;
  /**
   * Natural size of the popup content, measured once when the popup is first built and then used
   * for the drop-down offsets in showMore.
   */
  private int mShowMorePopupWindowWidth;
  private int mShowMorePopupWindowHeight;
  /**
   * Index of the moment that last opened the action popup or delete dialog, or that a
   * ReplayCommentEvent pointed at; -1 until one of those happens. The send button and the popup's
   * listeners read it at click time.
   */
  private int postion = -1;
  /**
   * True after the popup was opened for postion, so a second tap on the same moment closes it
   * instead of reopening it.
   */
  private boolean isShow = false;
  /**
   * Index within the moment's commentList of the comment being replied to; -1 means the send
   * button posts a top-level comment. Scrolling, opening the popup and sending all reset it.
   */
  private int replayPostion = -1;
  /** Moment index saved when like is pressed, used when the friendship check returns. */
  private int likePostion = -1;
  /** Moment and comment indexes saved when a moment or comment delete is confirmed. */
  private int delPostion = -1;
  /**
   * Comment index paired with delPostion; the delete-comment observer removes the comment at this
   * index.
   */
  private int delReplayPostion = -1;
  /**
   * URIs returned by the last Matisse result; only the first one is uploaded.
   */
  private List<Uri> mSelected;
  /**
   * Request code that onActivityResult matches to recognise the Matisse result.
   */
  private int REQUEST_CODE_CHOOSE = 0x001;
  /**
   * Authority handed to Matisse's CaptureStrategy for the file of a captured photo.
   */
  private static final String FILE_PATH = "com.norribex.im.fileprovider";

  /**
   * Views are bound before initView because initView uses them at once. EventBus is registered
   * last because the handlers call friendsCircleModel, which is created inside initView.
   */
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.friends_circle_activity);
    ButterKnife.bind(this);
    initView();
    EventBus.getDefault().register(this);
  }

  /**
   * Sets the initial state for every widget, wires the listeners, then calls initModel, which
   * starts the first loads.
   */
  private void initView() {
    mSelected = new ArrayList<>();
    // Applies AndroidBug5497Workaround to the content view before any other view setup runs.
    AndroidBug5497Workaround.assistActivity(findViewById(android.R.id.content));
    // The title bar, the second camera and back icons, and the title start fully transparent; the
    // offset listener fades them in as the header collapses. mutate() keeps this alpha change off
    // any other view that shares the same background drawable.
    relativeTitle.getBackground().mutate().setAlpha(0);
    imgCamera2.setImageAlpha(0);
    tvFriendCircle.setAlpha(0f);
    imgBack2.setImageAlpha(0);
    // Shows the cover URL cached from an earlier visit right away, before the user-info result
    // arrives.
    if (AppInfo.getInstance().getHomePage() != null) {
      MoHuGlide.getInstance()
          .glideImgNoDefault(this, AppInfo.getInstance().getHomePage() + "?x-oss-process=image/quality,q_45",
              imgConver);
    }
    // Cross-fades the header by collapse offset. The offset is 0 when fully expanded and grows
    // more negative as the bar collapses. alpha = 255*|i|/300 and f = |i|/300, both capped.
    // Example: i = -150 gives alpha 127 and f 0.5, so the second icons draw at 127 and the first
    // icons at 128. From -300 down, the title bar is fully opaque.
    appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
      @Override
      public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        int alpha = 0;
        double d = 1.0 * Math.abs(i);
        double e = 300.0;
        alpha = (int) (255 * (d / e));
        float f = (float) (d / e);
        if (alpha > 255) {
          alpha = 255;
        }
        if (f > 1) {
          f = 1;
        }
        relativeTitle.getBackground().mutate().setAlpha(alpha);
        imgCamera2.setImageAlpha(alpha);
        imgCamera1.setImageAlpha(255 - alpha);
        imgBack2.setImageAlpha(alpha);
        imgBack1.setImageAlpha(255 - alpha);
        tvFriendCircle.setAlpha(f);
      }
    });
    // Any change in scroll state closes the input bar and clears the reply target, so text typed
    // later posts a top-level comment.
    recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        hideInput();
        replayPostion = -1;
      }
    });
    // Pull-to-refresh reloads the first page and pull-up loads the next page. The two page
    // observers in initModel call finishRefresh and finishLoadMore when the results come back.
    smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        friendsCircleModel.moreFriendCircle();
      }

      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        friendsCircleModel.initFriendCircle();
      }
    });
    friendsCircleItems = new ArrayList<>();
    friendUserEntity = new FriendUserEntity();
    friendsCircleAdapter = new FriendsCircleAdapter(this, friendsCircleItems);
    // The adapter reports the row index. onShowMore toggles the popup when the same row is tapped
    // again and otherwise records the index before showing it. delFriendCircle only records the
    // index; deletion waits for the dialog's positive button.
    friendsCircleAdapter.setFriendCircleClickListener(new FriendsCircleAdapter.FriendCircleClickListener() {
      @Override
      public void onShowMore(final int postion, View view) {
        if (FriendsCircleActivity.this.postion == postion && isShow) {
          isShow = false;
          mMorePopupWindow.dismiss();
        } else {
          FriendsCircleActivity.this.postion = postion;
          showMore(view);
          isShow = true;
        }
      }

      @Override
      public void delFriendCircle(final int postion, View view) {
        FriendsCircleActivity.this.postion = postion;
        delFriendCicleDialog();
      }
    });
    recycleView.setLayoutManager(new LinearLayoutManager(this));
    recycleView.setAdapter(friendsCircleAdapter);
    // Opens SendFriendCircleActivity to compose a new moment.
    frameCamera.setOnClickListener(view -> {
      FriendsCircleActivity.this.startActivity(new Intent(FriendsCircleActivity.this, SendFriendCircleActivity.class));
    });
    // The send button is enabled only while the box holds text. An empty box greys the button out,
    // so an empty comment cannot be sent.
    editFriends.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {


      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        if (s.toString().equals("")) {
          tvSend.setEnabled(false);
          tvSend.setTextColor(ContextCompat.getColor(FriendsCircleActivity.this, R.color.c_DEDEDE));
        } else {
          tvSend.setTextColor(ContextCompat.getColor(FriendsCircleActivity.this, R.color.white));
          tvSend.setEnabled(true);
        }
      }
    });
    // Runs last because the observers it registers use the list and adapter created above.
    initModel();
  }

  /**
   * Every observer is tied to this activity's lifecycle. Once all are in place, the unread-notice
   * list and the first page are requested.
   */
  private void initModel() {
    userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
    friendsCircleModel = ViewModelProviders.of(this).get(FriendsCircleModel.class);
    // On first-page success, the whole list is replaced. A page of fewer than 40 items is treated
    // as the last one: 25 items disable load-more, while exactly 40 keep it on. An empty page
    // shows tvNoDate and turns load-more off.
    friendsCircleModel.getFriendCircle().observe(this, new Observer<Resource<FriendCircleContent>>() {
      @Override
      public void onChanged(Resource<FriendCircleContent> friendCircleContentResource) {
        if (friendCircleContentResource.status == Status.SUCCESS) {
          if (friendCircleContentResource.data != null) {
            smartRefresh.finishRefresh();
            if (friendCircleContentResource.data.list.isEmpty()) {
              recycleView.setVisibility(View.GONE);
              tvNoDate.setVisibility(View.VISIBLE);
              smartRefresh.setEnableLoadMore(false);
            } else {
              recycleView.setVisibility(View.VISIBLE);
              tvNoDate.setVisibility(View.GONE);
              friendsCircleItems.clear();
              friendsCircleItems.addAll(friendCircleContentResource.data.list);
              friendsCircleAdapter.notifyDataSetChanged();
              if (friendCircleContentResource.data.list.size() < 40) {
                smartRefresh.setEnableLoadMore(false);
              } else {
                smartRefresh.setEnableLoadMore(true);
              }
            }

          }
        } else if (friendCircleContentResource.status == Status.ERROR) {
          smartRefresh.finishRefresh();
        }
      }
    });
    // A next-page success appends to the existing list and applies the same 40-item rule to decide
    // whether more pages follow.
    friendsCircleModel.getMoreFriendCircle().observe(this, new Observer<Resource<FriendCircleContent>>() {
      @Override
      public void onChanged(Resource<FriendCircleContent> friendCircleContentResource) {
        if (friendCircleContentResource.status == Status.SUCCESS) {
          if (friendCircleContentResource.data != null) {
            smartRefresh.finishLoadMore();
            friendsCircleItems.addAll(friendCircleContentResource.data.list);
            friendsCircleAdapter.notifyDataSetChanged();
            if (friendCircleContentResource.data.list.size() < 40) {
              smartRefresh.setEnableLoadMore(false);
            } else {
              smartRefresh.setEnableLoadMore(true);
            }
          }
        } else if (friendCircleContentResource.status == Status.ERROR) {
          smartRefresh.finishLoadMore();
        }
      }
    });
    friendsCircleModel.getLikeFriendCircle().observe(this, new Observer<Resource<Integer>>() {
      @Override
      public void onChanged(Resource<Integer> likeUserEntityResource) {
        if (likeUserEntityResource.status == Status.SUCCESS) {

        }
      }
    });
    // The comment result carries the moment's index in postion, so the comment is appended to that
    // row even if the postion field has changed since sending. The non-null payload makes
    // RecyclerView hand the adapter a partial bind for that row.
    friendsCircleModel.getCommentFriendCircle().observe(this, new Observer<Resource<CommentItem>>() {
      @Override
      public void onChanged(Resource<CommentItem> commentItemResource) {
        if (commentItemResource.status == Status.SUCCESS) {
          if (commentItemResource.data != null) {
            friendsCircleItems.get(commentItemResource.data.postion).commentList.add(commentItemResource.data);
            friendsCircleAdapter.notifyItemChanged(commentItemResource.data.postion, new ArrayList<>());
          }
        }
      }
    });
    // Reply results are applied exactly like new comments, appended to the commentList of the
    // moment whose index they carry.
    friendsCircleModel.getReplayCommentLiveData().observe(this, new Observer<Resource<CommentItem>>() {
      @Override
      public void onChanged(Resource<CommentItem> commentItemResource) {
        if (commentItemResource.status == Status.SUCCESS) {
          if (commentItemResource.data != null) {
            friendsCircleItems.get(commentItemResource.data.postion).commentList.add(commentItemResource.data);
            friendsCircleAdapter.notifyItemChanged(commentItemResource.data.postion, new ArrayList<>());
          }
        }
      }
    });
    // On success, the name is kept for later own-like entries, the header text is filled and the
    // cover is reloaded from the server URL. That URL is cached in AppInfo, where initView reads
    // it on the next visit.
    userInfoViewModel.getUserInfo().observe(this, new Observer<Resource<UserInfo>>() {
      @Override
      public void onChanged(Resource<UserInfo> userInfoResource) {
        if (userInfoResource.status == Status.SUCCESS) {
          if (userInfoResource.data != null) {
            friendUserEntity.userName = userInfoResource.data.getName();
            tvSign.setText(userInfoResource.data.getSignature());
            tvUser.setText(userInfoResource.data.getName());
            MoHuGlide.getInstance()
                .glideImgNoDefault(FriendsCircleActivity.this,
                    userInfoResource.data.getHomepage() + "?x-oss-process=image/quality,q_45", imgConver);
            AppInfo.getInstance().setHomePage(userInfoResource.data.getHomepage());
            MoHuGlide.getInstance()
                .glideImgNoDefault(FriendsCircleActivity.this, userInfoResource.data.getPortraitUri(), imageUser);
          }
        }
      }
    });
    // Shows the count of unread notices in tvCircleNotice, or hides it when the list is empty.
    friendsCircleModel.getFriendCircleInfoLivdeDate().observe(FriendsCircleActivity.this, new Observer<Resource<List<FriendCircleShapeInfo>>>() {
      @Override
      public void onChanged(Resource<List<FriendCircleShapeInfo>> listResource) {
        if (listResource.status == Status.SUCCESS) {
          if (listResource.data != null) {
            friendUserEntity.friendCircleShapeInfos = listResource.data;
            if (listResource.data.isEmpty()) {
              tvCircleNotice.setVisibility(View.GONE);
            } else {
              tvCircleNotice.setVisibility(View.VISIBLE);
              tvCircleNotice.setText("您有" + listResource.data.size() + "条新消息");
            }
          }
        }
      }
    });
    // Applies one notice to every loaded moment whose id matches its moment id. A like adds a
    // LikeUserEntity, and a comment or reply builds a CommentItem from the notice fields. Any
    // other action type adds nothing, yet the row is still notified. Notices for moments that are
    // not loaded change nothing.
    friendsCircleModel.getFriendCircleInfoEvent().observe(FriendsCircleActivity.this, new Observer<Resource<FriendCircleShapeInfo>>() {
      @Override
      public void onChanged(Resource<FriendCircleShapeInfo> resource) {
        if (resource.status == Status.SUCCESS) {
          if (resource.data != null) {
            for (int i = 0; i < friendsCircleItems.size(); i++) {
              if (friendsCircleItems.get(i).id.equals(resource.data.getMomentId())) {

                if (resource.data.getActionType().equals("MOMENT_LIKE")) {
                  LikeUserEntity likeUserEntity = new LikeUserEntity();
                  likeUserEntity.userCode = resource.data.getDisplayCode();
                  likeUserEntity.displayName = resource.data.getDisplayName();
                  friendsCircleItems.get(i).likeUserList.add(likeUserEntity);
                } else if (resource.data.getActionType().equals("MOMENT_COMMENT") || resource.data.getActionType()
                    .equals("MOMENT_REPLY")) {
                  CommentItem commentItem = new CommentItem();
                  commentItem.id = resource.data.getActionId();
                  commentItem.displayName = resource.data.getDisplayName();
                  commentItem.content = resource.data.getContent();
                  commentItem.momentId = resource.data.getMomentId();
                  commentItem.replyDisplayName = resource.data.getReplyDisplayName();
                  commentItem.userCode = resource.data.getDisplayCode();
                  commentItem.replyUserCode = resource.data.getReplyDisplayCode();
                  friendsCircleItems.get(i).commentList.add(commentItem);
                }
                friendsCircleAdapter.notifyItemChanged(i, new ArrayList<>());
              }
            }
          }
        }
      }
    });
    friendsCircleModel.getDelFriendComment().observe(FriendsCircleActivity.this, new Observer<Resource<Integer>>() {
      @Override
      public void onChanged(Resource<Integer> integerResource) {
        if (integerResource.status == Status.SUCCESS) {
          if (integerResource.data != null) {
            // remove(int) removes by index here, so the indexes saved when the delete was
            // confirmed are used.
            friendsCircleItems.get(delPostion).commentList.remove(delReplayPostion);
            // Called without a payload, so the whole row is rebound.
            friendsCircleAdapter.notifyItemChanged(delPostion);
          }
        }
      }
    });
    // After a successful upload, the cover is reloaded from the URL the server returned.
    friendsCircleModel.getUpLoadHome().observe(this, new Observer<Resource<String>>() {
      @Override
      public void onChanged(Resource<String> s) {
        if (s.status == Status.SUCCESS) {
          if (s.data != null) {
            MoHuGlide.getInstance()
                .glideImgNoDefault(FriendsCircleActivity.this, s.data + "?x-oss-process=image/quality,q_45", imgConver);
          }
        }
      }
    });
    // Removes the moment at the index saved on confirmation. notifyItemRangeChanged rebinds the
    // rows after it, so their positions stay current. Example: deleting index 2 of 6 leaves 5
    // items and rebinds range (2, 3), which is indexes 2 to 4.
    friendsCircleModel.getDelFriendCircleMoment().observe(this, new Observer<Resource<Void>>() {
      @Override
      public void onChanged(Resource<Void> voidResource) {
        if (voidResource.status == Status.SUCCESS) {
          friendsCircleItems.remove(delPostion);
          friendsCircleAdapter.notifyItemRemoved(delPostion);
          friendsCircleAdapter
              .notifyItemRangeChanged(delPostion, friendsCircleItems.size() - delPostion);

        }
      }
    });
    // Result of the friendship check started by the popup's like button. If true, the like toggle
    // is sent and the row is updated locally: when already liked, every entry with the current
    // user id is removed and liked becomes 0; otherwise an own entry is added and liked becomes 1.
    // If false, only a toast is shown, and non-success results are ignored.
    friendsCircleModel.getIsFriendLiveDate().observe(this, new Observer<Resource<Boolean>>() {
      @Override
      public void onChanged(Resource<Boolean> booleanResource) {
        if (booleanResource.status == Status.SUCCESS) {
          if (booleanResource.data != null && booleanResource.data) {
            int postion = likePostion;
            friendsCircleModel.setLikeFriendCircle(friendsCircleItems.get(postion).id, postion);
            if (friendsCircleItems.get(postion).liked == 1) {
              // The explicit iterator allows entries to be removed while the loop walks the list,
              // which a for-each loop would reject with ConcurrentModificationException.
              for (Iterator<LikeUserEntity> iterator = friendsCircleItems.get(postion).likeUserList
                  .iterator(); iterator.hasNext(); ) {
                LikeUserEntity likeUserEntity = iterator.next();
                if (likeUserEntity.userCode.equals(RongIM.getInstance().getCurrentUserId())) {
                  iterator.remove();
                }
              }
              friendsCircleItems.get(postion).liked = 0;
            } else {
              LikeUserEntity likeUserEntity = new LikeUserEntity();
              likeUserEntity.userCode = RongIM.getInstance().getCurrentUserId();
              likeUserEntity.displayName = friendUserEntity.userName;
              friendsCircleItems.get(postion).likeUserList.add(likeUserEntity);
              friendsCircleItems.get(postion).liked = 1;
            }
            mMorePopupWindow.dismiss();
            isShow = false;
            friendsCircleAdapter.notifyItemChanged(postion, new ArrayList<>());
          } else {
            Toast.makeText(FriendsCircleActivity.this, "你已将该用户拉入黑名单", Toast.LENGTH_SHORT).show();
          }
        }
      }
    });
    // Both loads start only after every observer is registered.
    friendsCircleModel.setFriendCircleInfoLivdeDate();
    friendsCircleModel.initFriendCircle();
  }

  /**
   * Another screen asked for a reload, and the first page replaces the whole list.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(RefreshFriendCircleEvent event) {
    friendsCircleModel.initFriendCircle();
  }

  /**
   * The event gives the moment index (prePostion) and the comment index. If the comment is the
   * user's own, a delete dialog opens, and on confirm it saves both indexes and requests deletion
   * by comment id. Otherwise the reply hint shows the commenter's name and the input opens.
   * replayPostion stays set, so the next send posts a reply.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(ReplayCommentEvent event) {
    replayPostion = event.postion;
    postion = event.prePostion;
    if (friendsCircleItems.get(postion).commentList.get(replayPostion).userCode.equals(RongIM.getInstance()
        .getCurrentUserId())) {
      DelFriendCommentDialog delReplayDialog = new DelFriendCommentDialog();
      delReplayDialog.setmOnDelClick(() -> {
        delPostion = postion;
        delReplayPostion = replayPostion;
        friendsCircleModel.setDelFriendComment(friendsCircleItems.get(postion).commentList.get(replayPostion).id);

      });
      delReplayDialog.show(FriendsCircleActivity.this.getSupportFragmentManager(), "ClearNotice");

    } else {
      editFriends.setHint("回复：" + friendsCircleItems.get(postion).commentList.get(replayPostion).displayName);
      showInput();
    }
  }

  /**
   * Refreshes the unread count and fetches the single notice by id; the observer in initModel then
   * applies it to the matching moment.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(FriendNoticeEvent event) {
    friendsCircleModel.setFriendCircleInfoLivdeDate();
    friendsCircleModel.setFriendCircleInfoEvent(event.id);
  }

  /**
   * Runs only after the generated dispatcher has obtained the camera and storage permissions. It
   * opens Matisse for a single image with camera capture enabled, and the result comes back in
   * onActivityResult.
   */
  @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.CAMERA})
  void addVideo() {
    Matisse.from(FriendsCircleActivity.this)
        .choose(MimeType.ofImage())
        .countable(true)
        .capture(true)
        .captureStrategy(
            new CaptureStrategy(true, FILE_PATH))
        .maxSelectable(1)
        .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        .thumbnailScale(0.85f)
        .imageEngine(new GlideEngine())
        .forResult(REQUEST_CODE_CHOOSE);
  }

  /**
   * Passes the grant result to the generated dispatcher, which calls addVideo once the permissions
   * are granted.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    FriendsCircleActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
  }

  /**
   * Unregistering here pairs with the registration in onCreate, so no events reach the destroyed
   * activity.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    Jzvd.releaseAllVideos();
    EventBus.getDefault().unregister(this);

  }

  /**
   * Builds the popup on first use only, so its listeners are attached once and read postion when
   * clicked. That way they act on whichever moment opened the popup last. The like label is
   * refreshed on every call from the moment's liked flag. Like does not send a request directly:
   * it saves likePostion and asks whether the author is a friend, and the observer finishes the
   * toggle.
   */
  private void showMore(View view) {
    hideInput();
    replayPostion = -1;
    if (mMorePopupWindow == null) {
      LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      @SuppressLint("InflateParams")
      View contentView = inflater.inflate(R.layout.friend_more_popup, null);

      mMorePopupWindow =
          new PopupWindow(contentView, IsplayHelper.dp2px(this, 163), IsplayHelper.dp2px(this, 39));
      // A background drawable is set together with outside-touchable so that a touch outside the
      // popup closes it.
      mMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());
      mMorePopupWindow.setOutsideTouchable(true);
      mMorePopupWindow.setTouchable(true);

      // Zero measure specs mean UNSPECIFIED, so this measures the content at its natural size,
      // apart from the fixed 163 x 39 dp window size.
      contentView.measure(0, 0);
      mShowMorePopupWindowWidth = contentView.getMeasuredWidth();
      mShowMorePopupWindowHeight = contentView.getMeasuredHeight();
      View contentView2 = mMorePopupWindow.getContentView();
      LinearLayout linearZan = (LinearLayout) contentView2.findViewById(R.id.linear_zan);
      LinearLayout linearComment = (LinearLayout) contentView2.findViewById(R.id.linear_comment);
      TextView tvZan = contentView2.findViewById(R.id.tv_zan);
      if (friendsCircleItems.get(postion).liked == 1) {
        tvZan.setText("取消");
      } else {
        tvZan.setText("赞");
      }
      linearZan.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          likePostion = postion;
          friendsCircleModel.setIsFriendLiveDate(friendsCircleItems.get(postion).userCode);
        }
      });
      // Opens a blank comment box. replayPostion was already reset at the top of showMore, so send
      // posts a top-level comment on postion.
      linearComment.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          mMorePopupWindow.dismiss();
          isShow = false;
          editFriends.setText("");
          editFriends.setHint("");
          showInput();

        }
      });
    } else {
      View contentView2 = mMorePopupWindow.getContentView();
      LinearLayout linearZan = (LinearLayout) contentView2.findViewById(R.id.linear_zan);
      LinearLayout linearComment = (LinearLayout) contentView2.findViewById(R.id.linear_comment);
      TextView tvZan = contentView2.findViewById(R.id.tv_zan);
      if (friendsCircleItems.get(postion).liked == 1) {
        tvZan.setText("取消");
      } else {
        tvZan.setText("赞");
      }
    }
    // Offsets are measured from the anchor's bottom-left corner. Example: a measured width of 200
    // px and height of 100 px, with 34 dp = 102 px, give x = -400 and y = -152, which places the
    // popup left of and above the anchor's bottom edge.
    if (mMorePopupWindow.isShowing()) {
      mMorePopupWindow.dismiss();
    } else {

      final int height = view.getHeight();


      // Show anchored to button
      mMorePopupWindow.showAsDropDown(view, -2 * (mShowMorePopupWindowWidth), -(mShowMorePopupWindowHeight / 2 + IsplayHelper
          .dp2px(this, 34)));
    }

  }

  /**
   * Only an OK result for REQUEST_CODE_CHOOSE is handled. The list is refilled from Matisse, and
   * the first URI is uploaded as the new cover.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
      mSelected.clear();
      mSelected.addAll(Matisse.obtainResult(data));
      if (mSelected != null && mSelected.size() > 0) {
        friendsCircleModel.setUpLoadHome(mSelected.get(0));
      }
    }
  }

  /**
   * The cover opens the picture dialog. The notice badge hides itself and opens
   * FriendCircleMessageActivity. The avatar opens UserDetailActivity with the current user's id as
   * target_id.
   */
  @SuppressLint("NonConstantResourceId")
  @OnClick({R.id.linear_back, R.id.img_conver, R.id.tv_circle_notice, R.id.tv_send, R.id.image_user})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.linear_back:
        finish();
        break;
      case R.id.img_conver:
        showClearDialog();
        break;
      case R.id.tv_circle_notice:
        tvCircleNotice.setVisibility(View.GONE);
        FriendsCircleActivity.this.startActivity(new Intent(FriendsCircleActivity.this, FriendCircleMessageActivity
            .class));
        break;
      case R.id.tv_send:
        // With a reply target set, the reply goes to that comment's id and carries the replied-to
        // name. Otherwise a top-level comment goes on the moment. Both pass postion so the
        // observer knows which row to update.
        if (replayPostion != -1) {
          friendsCircleModel
              .setReplayCommentLiveData(friendsCircleItems.get(postion).commentList.get(replayPostion).id, editFriends
                  .getEditableText().toString(), friendsCircleItems.get(postion).commentList.get(replayPostion).displayName, postion);

        } else {
          friendsCircleModel.setCommentFriendCircle(friendsCircleItems.get(postion).id, editFriends.getEditableText()
              .toString(), postion);
        }
        // Clearing the target after sending means the next send defaults to a top-level comment.
        replayPostion = -1;
        hideInput();
        break;
      case R.id.image_user:
        Intent intent = new Intent(this, UserDetailActivity.class);
        intent.putExtra("target_id", RongIM.getInstance().getCurrentUserId());
        startActivity(intent);
        break;
    }
  }

  /**
   * The negative button does nothing, so cancelling leaves delPostion and the list unchanged.
   */
  private void delFriendCicleDialog() {
    CommonDialog dialog = new CommonDialog.Builder()
        .setContentMessage("是否确认删除该条圈子")
        .setButtonText(R.string.ensure_del, R.string.seal_dialog_select_picture_cancel)
        .setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
          @Override
          public void onPositiveClick(View v, Bundle bundle) {
            // Deletes the moment held in postion when the dialog was opened; the removal from the
            // list happens when the result arrives, at the index saved here.
            delPostion = postion;
            friendsCircleModel.setDelFriendCircleMoment(friendsCircleItems.get(postion).id);
          }

          @Override
          public void onNegativeClick(View v, Bundle bundle) {

          }
        })
        .build();
    dialog.show(getSupportFragmentManager(), null);
  }

  /**
   * Video players are released whenever the activity leaves the foreground, as well as again in
   * onDestroy.
   */
  @Override
  public void onPause() {
    super.onPause();
    Jzvd.releaseAllVideos();
  }

  /**
   * Restores focusability, which hideInput removed, before requesting focus and the keyboard. The
   * text is cleared here but the hint is kept, so a reply hint set just before stays visible.
   */
  private void showInput() {
    relativeEdit.setVisibility(View.VISIBLE);
    // 自动打开软键盘
    //设置可以获得焦点
    editFriends.setFocusable(true);
    editFriends.setFocusableInTouchMode(true);
    //请求获得焦点
    editFriends.requestFocus();
    //清空数据
    editFriends.setText("");
    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    inputMethodManager.showSoftInput(editFriends, 0);

  }

  /**
   * Clears the hint so a stale reply name is not shown next time, and drops focusability so the
   * hidden box cannot take focus.
   */
  private void hideInput() {
    relativeEdit.setVisibility(View.GONE);
    editFriends.setHint("");
    editFriends.setFocusable(false);
    editFriends.setFocusableInTouchMode(false);
    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    inputMethodManager.hideSoftInputFromWindow(editFriends.getWindowToken(), 0);
  }

  /**
   * 展示选择朋友圈封面图片的弹窗
   */
  private void showClearDialog() {
    SelectFriendPictureBottomDialog.Builder builder = new SelectFriendPictureBottomDialog.Builder();
    builder.setOnSelectPictureListener(new SelectFriendPictureBottomDialog.OnSelectPictureListener() {
      @Override
      public void onSelectPicture(Uri uri) {
        // A picked picture is uploaded straight away, with no permission check here; the observer
        // then reloads the cover.
        friendsCircleModel.setUpLoadHome(uri);

      }
    });
    // 拍照 goes through the cover picker, which asks for the camera and storage first.
    builder.setOnTakePhotoListener(() -> FriendsCircleActivityPermissionsDispatcher.addVideoWithPermissionCheck(this));

    SelectFriendPictureBottomDialog dialog = builder.build();
    dialog.show(getSupportFragmentManager(), "select_picture_dialog");

  }
}
