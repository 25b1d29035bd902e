/*
 * Shows a pending group invitation and lets the user confirm it. The screen shows the inviter's
 * avatar and nickname, a count, and a four-column grid of the invited friends. onCreate reads the
 * receiver ids and the IS_ENSURE flag from the intent and wires the adapter to the shared
 * groupNoticeInfoResults list. initModel then registers two observers on GroupEnsureFriendsModel
 * before asking it to load the invitation for those ids. The loaded list feeds both the grid and
 * the confirm click, so confirming sends every receiver id currently shown. A successful
 * confirmation marks the invitation message in RongIM, fetches it again, posts it on the Rong
 * event bus and closes the page.
 */
package com.norribex.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.im.R;
import com.norribex.im.control.MoHuGlide;
import com.norribex.im.model.GroupNoticeInfoResult;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Status;
import com.norribex.im.ui.adapter.GroupEnsureFriendsAdapter;
import com.norribex.im.viewmodel.GroupEnsureFriendsModel;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class GroupEnsureFriendsActivity extends TitleBaseActivity {

    @BindView(R.id.img_user)
    CircleImageView imgUser;
    @BindView(R.id.tv_inv_friends)
    TextView tvInvFriends;
    @BindView(R.id.tv_inv_content)
    TextView tvInvContent;
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    @BindView(R.id.profile_btn_join_group_confirm)
    Button profileBtnJoinGroupConfirm;

    /**
     * Keys for the intent extras this screen reads. READ is the exception: it is never read from
     * the intent and is only written as the message extra once confirmation succeeds.
     */
    public final static String GROUP_ID = "GROUP_ID";
    public final static String RECIVE_USERIDS = "reciveUserids";
    public final static String READ = "READ";
    public final static String MESSAGE_ID = "MESSAGE_ID";
    public final static String IS_ENSURE = "IS_ENSURE";

    private GroupEnsureFriendsModel groupEnsureFriendsModel;
    /**
     * The adapter holds this same instance, so the list must be changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private List<GroupNoticeInfoResult> groupNoticeInfoResults;
    private GroupEnsureFriendsAdapter adapter;
    /**
     * The raw receiver id string from the intent, passed unchanged to both the load request and
     * the confirmation call.
     */
    private String reciveUserids;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_ensure_friends_activity);
        ButterKnife.bind(this);
        getTitleBar().getTvTitle().setText("邀请朋友");
        // Created before the adapter because the adapter is built around this exact list.
        groupNoticeInfoResults = new ArrayList<>();
        reciveUserids = getIntent().getStringExtra(RECIVE_USERIDS);
        recycleView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new GroupEnsureFriendsAdapter(groupNoticeInfoResults, this);
        // Opens the detail page of the invited friend at the clicked position
        adapter.setClickListener(v -> {
            Intent intent = new Intent(GroupEnsureFriendsActivity.this, UserDetailActivity.class);
            // v is the clicked position and indexes the shared list directly, so it matches only
            // while the adapter shows this same list.
            intent.putExtra("target_id", groupNoticeInfoResults.get(v).receiver.id);
            startActivity(intent);
        });
        recycleView.setAdapter(adapter);
        // A missing extra counts as false, so the confirm button stays enabled unless the caller
        // explicitly passes true.
        if (getIntent().getBooleanExtra(IS_ENSURE, false)) {
            profileBtnJoinGroupConfirm.setEnabled(false);
        } else {
            profileBtnJoinGroupConfirm.setEnabled(true);
        }
        // Runs last because its observers write into the adapter and views created above.
        initModel();
    }

    @OnClick(R.id.profile_btn_join_group_confirm)
    public void onViewClicked() {
        // Builds one receiver id per shown entry, in list order. An empty list sends an empty id
        // list.
        List<String> userids = new ArrayList<>();
        for (GroupNoticeInfoResult groupNoticeInfoResult : groupNoticeInfoResults) {
            userids.add(groupNoticeInfoResult.receiver.id);
        }
        // The group id comes straight from the intent, while "1" and "" are always passed as fixed
        // values. The original receiver string travels alongside the rebuilt id list.
        groupEnsureFriendsModel.setEnsuerJoinGroup(getIntent().getStringExtra(GROUP_ID), userids, "1", "", reciveUserids);
    }

    private void initModel() {
        groupEnsureFriendsModel = ViewModelProviders.of(this).get(GroupEnsureFriendsModel.class);
        // Only SUCCESS with non-null data changes the screen; any other status leaves it as it is.
        groupEnsureFriendsModel.getResourceSingleSourceLiveData().observe(this, new Observer<Resource<List<GroupNoticeInfoResult>>>() {
            @Override
            public void onChanged(Resource<List<GroupNoticeInfoResult>> listResource) {
                if (listResource.status == Status.SUCCESS) {
                    if (listResource.data != null) {
                        // Results are appended to what is already there. The header takes the
                        // inviter from the first entry, and the count is the list size, so three
                        // entries show a count of 3.
                        groupNoticeInfoResults.addAll(listResource.data);
                        adapter.notifyDataSetChanged();
                        if (!groupNoticeInfoResults.isEmpty()) {
                            MoHuGlide.getInstance().glideImg(GroupEnsureFriendsActivity.this, groupNoticeInfoResults.get(0).requester.avatar, imgUser);
                            tvInvFriends.setText(groupNoticeInfoResults.get(0).requester.nickname);
                            tvInvContent.setText("邀请" + groupNoticeInfoResults.size() + "位朋友进群");
                        }
                    }

                }
            }
        });
        // Only SUCCESS triggers the Rong calls below. If either call fails, the confirmation has
        // still gone through, so the page reports success and closes.
        groupEnsureFriendsModel.getEnsuerJoinGroup().observe(this, new Observer<Resource<Void>>() {
            @Override
            public void onChanged(Resource<Void> voidResource) {
                if (voidResource.status == Status.SUCCESS) {
                    // Marks the invitation message as read, then refreshes it in the conversation
                    RongIM.getInstance().setMessageExtra(getIntent().getIntExtra(MESSAGE_ID, 0), READ, new RongIMClient.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            Toast.makeText(GroupEnsureFriendsActivity.this, "邀请成功", Toast.LENGTH_SHORT).show();
                            // The toast appears as soon as the extra is saved. The activity
                            // finishes after this second lookup, posting the message only if it
                            // is found.
                            RongIMClient.getInstance().getMessage(getIntent().getIntExtra(MESSAGE_ID, 0), new RongIMClient.ResultCallback<Message>() {
                                @Override
                                public void onSuccess(Message message) {
                                    RongContext.getInstance().getEventBus().post(message);
                                    finish();
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            Toast.makeText(GroupEnsureFriendsActivity.this, "邀请成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }
            }
        });
        // Starts the load only after both observe calls, so the observers are in place when the
        // result arrives.
        groupEnsureFriendsModel.setResourceSingleSourceLiveData(reciveUserids);
    }
}
