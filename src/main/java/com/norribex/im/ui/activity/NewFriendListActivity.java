package com.norribex.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.norribex.im.R;
import com.norribex.im.db.model.FriendShipInfo;

/**
 * Opened from a contact notification: shows the friend list freshly loaded from the server; a tap
 * opens that user's details.
 */
public class NewFriendListActivity extends FriendListBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle(getString(R.string.g_new_friends_title));
    }

    @Override
    protected void onFriendClick(FriendShipInfo friend) {
        Intent intent = new Intent(this, UserDetailActivity.class);
        intent.putExtra("target_id", friend.getUser().getId());
        startActivity(intent);
    }
}
