/*
 * Forwards favourites by id. The friend list from FriendListBaseActivity and the group fragment
 * added by showGroups supply the target. send wraps that target as a one-element TargetId list and
 * hands it, with the ids, to MyCollectionActivityViewModel. The forward LiveData is observed once,
 * in onCreate. It closes the loading dialog that send opened: success also sets RESULT_OK and
 * finishes, while an error keeps the screen open so another target can be picked.
 */
package com.norribex.im.ui.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.norribex.im.R;
import com.norribex.im.db.model.FriendShipInfo;
import com.norribex.im.db.model.GroupEntity;
import com.norribex.im.model.Status;
import com.norribex.im.model.TargetId;
import com.norribex.im.viewmodel.MyCollectionActivityViewModel;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Sends the favourites whose ids come in "MESSAGE_ID" to a group or a friend picked from the
 * lists; the server does the sending. Answers RESULT_OK once it is done.
 */
public class CollectionForwardActivity extends FriendListBaseActivity {

    private ArrayList<String> collectionIds;
    private MyCollectionActivityViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle(getString(R.string.g_forward_title));
        collectionIds = getIntent().getStringArrayListExtra("MESSAGE_ID");
        viewModel = ViewModelProviders.of(this).get(MyCollectionActivityViewModel.class);
        viewModel.getFrowadMsg().observe(this, resource -> {
            if (resource.status == Status.SUCCESS) {
                dismissLoadingDialog();
                showToast(getString(R.string.g_forward_done));
                setResult(RESULT_OK);
                finish();
            } else if (resource.status == Status.ERROR) {
                dismissLoadingDialog();
                showToast(getString(R.string.g_forward_failed));
            }
        });
        showGroups();
    }

    @Override
    protected void onFriendClick(FriendShipInfo friend) {
        // Friends are addressed with type "PRIVATE" and the friend's user id; groups below use
        // "GROUP" and the group id.
        send(new TargetId("PRIVATE", friend.getUser().getId()));
    }

    @Override
    protected void onGroupClick(GroupEntity group) {
        send(new TargetId("GROUP", group.getId()));
    }

    private void send(TargetId target) {
        // With no ids there is nothing to forward, so the screen closes without a request and
        // without setting a result.
        if (collectionIds == null || collectionIds.isEmpty()) {
            finish();
            return;
        }
        showLoadingDialog(getString(R.string.g_forwarding));
        viewModel.setFrowadMsg(collectionIds, Collections.singletonList(target));
    }
}
