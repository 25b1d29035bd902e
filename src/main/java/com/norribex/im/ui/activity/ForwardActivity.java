/*
 * Forwards the parcelled IM Message list to one picked target. A friend tap passes a one-friend
 * list and a group tap a one-group list, with the other argument null.
 * MyCollectionActivityViewModel.ForwardMessage receives them. Right after that call the screen
 * shows the done toast and finishes, without observing any result.
 */
package com.norribex.im.ui.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.norribex.im.R;
import com.norribex.im.db.model.FriendShipInfo;
import com.norribex.im.db.model.GroupEntity;
import com.norribex.im.viewmodel.MyCollectionActivityViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.rong.imlib.model.Message;

/**
 * Forwards the messages passed in "forward_message_list" to a group or a friend picked from the
 * lists.
 */
public class ForwardActivity extends FriendListBaseActivity {

    private ArrayList<Message> messages;
    private MyCollectionActivityViewModel forwardViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle(getString(R.string.g_forward_title));
        messages = getIntent().getParcelableArrayListExtra("forward_message_list");
        forwardViewModel = ViewModelProviders.of(this).get(MyCollectionActivityViewModel.class);
        showGroups();
    }

    @Override
    protected void onFriendClick(FriendShipInfo friend) {
        forward(null, Collections.singletonList(friend));
    }

    @Override
    protected void onGroupClick(GroupEntity group) {
        forward(Collections.singletonList(group), null);
    }

    private void forward(List<GroupEntity> groups, List<FriendShipInfo> friends) {
        // An absent or empty message list closes the screen without calling the view model or
        // showing the toast.
        if (messages == null || messages.isEmpty()) {
            finish();
            return;
        }
        forwardViewModel.ForwardMessage(groups, friends, messages);
        showToast(getString(R.string.g_forward_done));
        finish();
    }
}
