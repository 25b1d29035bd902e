/*
 * Fills the user card once UserInfoViewModel, keyed to "target_id", returns, and wires the chat,
 * moments and complaint buttons to that id. userName starts as the id and is replaced by the
 * loaded name when one exists, so a chat opened before loading still has a title. When opened with
 * a group id for someone other than the current user, it asks GroupTask for the group and shows
 * the mute button only if the current user owns it.
 */
package com.norribex.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.norribex.im.R;
import com.norribex.im.db.model.UserInfo;
import com.norribex.im.model.Status;
import com.norribex.im.task.GroupTask;
import com.norribex.im.utils.ImageLoaderUtils;
import com.norribex.im.viewmodel.UserInfoViewModel;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * Shows one user ("target_id"): portrait, name, account and signature, with links to a private
 * chat, the user's moments and a complaint; as a member of a group ("GROUP_ID"), muting for the
 * group's owner.
 */
public class UserDetailActivity extends TitleBaseActivity {

    private String userId;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        getTitleBar().setTitle(getString(R.string.g_user_detail_title));
        userId = getIntent().getStringExtra("target_id");
        // Fallback chat title; kept if the loaded name is empty.
        userName = userId;

        ImageView portrait = findViewById(R.id.g_user_portrait);
        TextView name = findViewById(R.id.g_user_name);
        TextView account = findViewById(R.id.g_user_account);
        TextView signature = findViewById(R.id.g_user_signature);
        name.setText(userId);

        UserInfoViewModel viewModel = ViewModelProviders.of(this, new UserInfoViewModel.Factory(userId, getApplication()))
                .get(UserInfoViewModel.class);
        viewModel.getUserInfo().observe(this, resource -> {
            if (resource.status == Status.SUCCESS && resource.data != null) {
                UserInfo info = resource.data;
                if (!TextUtils.isEmpty(info.getName())) {
                    userName = info.getName();
                }
                name.setText(userName);
                // A null account or signature clears the field instead of showing "null"; the
                // account is formatted through a string resource.
                account.setText(info.getStAccount() == null ? "" : getString(R.string.g_user_account, info.getStAccount()));
                signature.setText(info.getSignature() == null ? "" : info.getSignature());
                ImageLoaderUtils.displayUserPortraitImage(info.getPortraitUri(), portrait);
            }
        });

        findViewById(R.id.g_user_chat).setOnClickListener(v ->
                RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, userId, userName));
        findViewById(R.id.g_user_moments).setOnClickListener(v -> {
            Intent intent = new Intent(this, UserFriendCircleActivity.class);
            intent.putExtra("USER_CODE", userId);
            startActivity(intent);
        });
        findViewById(R.id.g_user_complain).setOnClickListener(v -> {
            Intent intent = new Intent(this, ComplaintsReasonsActivity.class);
            intent.putExtra("USER_CODE", userId);
            intent.putExtra("FLAG", "USER");
            startActivity(intent);
        });

        // opened as a member of a group ("GROUP_ID"): the group's owner may mute the member
        String groupId = getIntent().getStringExtra(MuteTimeActivity.GROUP_ID);
        View mute = findViewById(R.id.g_user_mute);
        // No group lookup runs for one's own card or without a group id, so the mute button is
        // never switched to visible in those cases.
        if (groupId != null && !userId.equals(RongIM.getInstance().getCurrentUserId())) {
            new GroupTask(this).getGroupInfo(groupId).observe(this, resource -> {
                if (resource.status == Status.SUCCESS && resource.data != null) {
                    boolean owner = RongIM.getInstance().getCurrentUserId().equals(resource.data.ownerUserId);
                    // Changed only on a successful result; otherwise the button keeps the
                    // visibility it had.
                    mute.setVisibility(owner ? View.VISIBLE : View.GONE);
                }
            });
        }
        mute.setOnClickListener(v -> {
            Intent intent = new Intent(this, MuteTimeActivity.class);
            // Passes the group and the user to mute on to MuteTimeActivity.
            intent.putExtra(MuteTimeActivity.GROUP_ID, groupId);
            intent.putExtra(MuteTimeActivity.USER_ID, userId);
            startActivity(intent);
        });
    }
}
