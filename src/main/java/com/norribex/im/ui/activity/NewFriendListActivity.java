package com.norribex.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProviders;

import com.norribex.im.R;
import com.norribex.im.db.model.FriendShipInfo;
import com.norribex.im.model.Status;
import com.norribex.im.rebuildkit.DUserInfoCrash;
import com.norribex.im.viewmodel.MainContactsViewModle;

import java.util.ArrayList;
import java.util.List;

/**
 * Opened from a contact notification: shows the friend list freshly loaded from the server; a tap
 * opens that user's details.
 */
public class NewFriendListActivity extends TitleBaseActivity {

    private final List<String> userIds = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g_activity_list);
        getTitleBar().setTitle(getString(R.string.g_new_friends_title));

        ListView listView = findViewById(R.id.g_list);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, UserDetailActivity.class);
            intent.putExtra("target_id", userIds.get(position));
            startActivity(intent);
        });

        MainContactsViewModle contactsViewModel = ViewModelProviders.of(this).get(MainContactsViewModle.class);
        contactsViewModel.getSingleSourceLiveData().observe(this, resource -> {
            if (resource.status == Status.SUCCESS && resource.data != null) {
                userIds.clear();
                names.clear();
                for (FriendShipInfo friend : resource.data) {
                    String userId = friend.getUser().getId();
                    String name = DUserInfoCrash.Companion.instance(this).getUserInfo(userId).getUserName();
                    userIds.add(userId);
                    names.add(TextUtils.isEmpty(name) ? userId : name);
                }
                adapter.notifyDataSetChanged();
            }
        });
        contactsViewModel.setSingleSourceLiveData();
    }
}
