/*
 * Shows a list of friend-circle notices and opens the moment a tapped notice refers to. On create
 * it binds the views, builds an adapter over one shared list, subscribes to three
 * FriendsCircleModel streams and then triggers a load. A non-null TYPE extra picks one list query;
 * its absence picks the other. Both list streams refill the shared list in place and refresh the
 * adapter, while the detail stream launches FriendCircleDetailActivity. The title bar's right text
 * clears all notices after a confirming dialog and reloads the same query.
 */
package com.norribex.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norribex.im.R;
import com.norribex.im.db.model.FriendCircleShapeInfo;
import com.norribex.im.message.ReadFriendCicleMessage;
import com.norribex.im.model.FriendsCircleItem;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Status;
import com.norribex.im.ui.adapter.FriendCircleMessageAdapter;
import com.norribex.im.ui.dialog.CommonDialog;
import com.norribex.im.viewmodel.FriendsCircleModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 朋友圈 消息 界面
 */
public class FriendCircleMessageActivity extends TitleBaseActivity {

  /**
   * Intent extra key; only whether its string value is null matters, both at startup and after
   * clearing, never its content.
   */
  public static final String TYPE = "TYPE";

  @BindView(R.id.recycle_view)
  RecyclerView recycleView;
  @BindView(R.id.tv_no_date)
  TextView tvNoDate;
  @BindView(R.id.smart_refresh)
  LinearLayout smartRefresh;
  private FriendCircleMessageAdapter friendCircleMessageAdapter;
  private FriendsCircleModel friendsCircleModel;
  /**
   * Backing list owned by this activity and passed by reference to the adapter. It is changed in
   * place and never reassigned, so the adapter always sees the current items.
   */
  private List<FriendCircleShapeInfo> friendCircleShapeInfos;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.friend_circle_message_activity);
    // Binding must follow setContentView so that the views exist, and must precede initView, which
    // uses recycleView.
    ButterKnife.bind(this);
    initView();
  }

  private void initView() {
    getTitleBar().setBackgroundColor(ContextCompat.getColor(this,R.color.white));
    getTitleBar().setTitle("消息");
    getTitleBar().setRightText("清空");
    getTitleBar().getTvRight().setOnClickListener(view -> clearMessage());
    friendCircleShapeInfos = new ArrayList<>();
    friendCircleMessageAdapter = new FriendCircleMessageAdapter(friendCircleShapeInfos,
        FriendCircleMessageActivity.this);
    // friendsCircleModel is still null at this point. The lambda reads the field only when an item
    // is tapped, and by then initModel below has assigned it. The position i indexes
    // friendCircleShapeInfos, which must match what the adapter shows.
    friendCircleMessageAdapter.setOnClickListener(
        (view, i) -> friendsCircleModel.setFriendsCircleDetail(
            friendCircleShapeInfos.get(i).getMomentId()));
    recycleView.setLayoutManager(new LinearLayoutManager(this));
    recycleView.setAdapter(friendCircleMessageAdapter);
    // Runs last so that the adapter and its list exist before any observer callback tries to fill
    // them.
    initModel();
  }

  private void initModel() {
    friendsCircleModel = ViewModelProviders.of(this).get(FriendsCircleModel.class);
    friendsCircleModel.getFriendCircleInfoLivdeDate()
        .observe(this, new Observer<Resource<List<FriendCircleShapeInfo>>>() {
          @Override
          public void onChanged(Resource<List<FriendCircleShapeInfo>> listResource) {
            // Only SUCCESS results with non-null data change the screen; other statuses and null
            // data are ignored, and the previous contents stay visible.
            if (listResource.status == Status.SUCCESS) {
              if (listResource.data != null) {
                // An empty result only swaps visibility to the empty-state text; the shared list
                // is cleared only in the non-empty branch.
                if (listResource.data.isEmpty()) {
                  recycleView.setVisibility(View.GONE);
                  tvNoDate.setVisibility(View.VISIBLE);
                } else {
                  recycleView.setVisibility(View.VISIBLE);
                  tvNoDate.setVisibility(View.GONE);
                  // clear followed by addAll keeps the same list instance the adapter holds, and
                  // notifyDataSetChanged then redraws every row.
                  friendCircleShapeInfos.clear();
                  friendCircleShapeInfos.addAll(listResource.data);
                  friendCircleMessageAdapter.notifyDataSetChanged();
                }
                // Posted on the default EventBus after every successful non-null load, whether the
                // list was empty or not.
                EventBus.getDefault().post(new ReadFriendCicleMessage());
              }
            }
          }
        });
    friendsCircleModel.getAllfriendCircleInfo()
        .observe(this, new Observer<Resource<List<FriendCircleShapeInfo>>>() {
          @Override
          public void onChanged(Resource<List<FriendCircleShapeInfo>> listResource) {
            // Uses the same display logic as the observer above, except that a non-empty list is
            // also marked read as soon as it is shown.
            if (listResource.status == Status.SUCCESS) {
              if (listResource.data != null) {
                if (listResource.data.isEmpty()) {
                  recycleView.setVisibility(View.GONE);
                  tvNoDate.setVisibility(View.VISIBLE);
                } else {
                  recycleView.setVisibility(View.VISIBLE);
                  tvNoDate.setVisibility(View.GONE);
                  friendCircleShapeInfos.clear();
                  friendCircleShapeInfos.addAll(listResource.data);
                  friendCircleMessageAdapter.notifyDataSetChanged();
                  //全部设置为已读
                  friendsCircleModel.readAllMessage();
                }
                EventBus.getDefault().post(new ReadFriendCicleMessage());
              }
            }
          }
        });
    friendsCircleModel.getFriendsCircleDetail()
        .observe(this, new Observer<Resource<FriendsCircleItem>>() {
          @Override
          public void onChanged(Resource<FriendsCircleItem> friendsCircleItemResource) {
            // A detail load, started by tapping a notice row, opens the detail screen with the
            // moment's id under the CIRCLE_ID extra; failures and null data open nothing.
            if (friendsCircleItemResource.status == Status.SUCCESS) {
              if (friendsCircleItemResource.data != null) {
                Intent intent = new Intent(FriendCircleMessageActivity.this,
                    FriendCircleDetailActivity.class);
                intent.putExtra("CIRCLE_ID", friendsCircleItemResource.data.id);
                startActivity(intent);
              }
            }
          }
        });
    // The observers are registered before this load starts, so its result reaches them.
    if(getIntent().getStringExtra(TYPE) != null) {
      friendsCircleModel.setAllfriendCircleInfo();
    } else {
      friendsCircleModel.setFriendCircleInfoLivdeDate();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The unread notices shown are marked read as the screen closes: marked while this screen
    // observes the unread query, they would leave it at once.
    friendsCircleModel.readAllMessage();
  }

  private void clearMessage() {
    CommonDialog.Builder builder = new CommonDialog.Builder();
    builder.setContentMessage("是否清空消息")
        .setButtonText(R.string.ensure_del, R.string.seal_dialog_select_picture_cancel)
        .setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
          @Override
          public void onPositiveClick(View v, Bundle data) {
            // After delAll, the screen reloads the same query that TYPE selected at startup, so
            // the observers above can redraw the list.
            friendsCircleModel.delAll();
            if(getIntent().getStringExtra(TYPE) != null) {
              friendsCircleModel.setAllfriendCircleInfo();
            } else {
              friendsCircleModel.setFriendCircleInfoLivdeDate();
            }

          }

          @Override
          public void onNegativeClick(View v, Bundle data) {

          }
        });
    // The null tag adds the dialog without a fragment tag, so it cannot be found by tag later.
    builder.build().show(getSupportFragmentManager(), null);
  }
}
