package com.norribex.im.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProviders;

import com.norribex.im.R;
import com.norribex.im.db.model.FriendShipInfo;
import com.norribex.im.db.model.GroupEntity;
import com.norribex.im.model.Status;
import com.norribex.im.rebuildkit.DUserInfoCrash;
import com.norribex.im.ui.fragment.CommonListBaseFragment;
import com.norribex.im.ui.fragment.ForwardGroupListFragment;
import com.norribex.im.viewmodel.MainContactsViewModle;

import java.util.ArrayList;
import java.util.List;

/**
 * A page listing the user's friends, freshly loaded from the server, by name (the user id where
 * no name is known). The subclass sets the title and says what a tap on a friend does; a forward
 * screen also shows the user's groups above them (showGroups) and says what a tap on one does.
 */
public abstract class FriendListBaseActivity extends TitleBaseActivity implements CommonListBaseFragment.OnRowClickListener {

    private final List<FriendShipInfo> friends = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    protected abstract void onFriendClick(FriendShipInfo friend);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g_activity_list);

        ListView listView = findViewById(R.id.g_list);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onFriendClick(friends.get(position)));

        MainContactsViewModle contactsViewModel = ViewModelProviders.of(this).get(MainContactsViewModle.class);
        contactsViewModel.getSingleSourceLiveData().observe(this, resource -> {
            if (resource.status == Status.SUCCESS && resource.data != null) {
                friends.clear();
                names.clear();
                for (FriendShipInfo friend : resource.data) {
                    String userId = friend.getUser().getId();
                    String name = friend.getUser().getName();
                    friends.add(friend);
                    names.add(TextUtils.isEmpty(name) ? userId : name);
                }
                adapter.notifyDataSetChanged();
            }
        });
        contactsViewModel.setSingleSourceLiveData();
    }

    /** Hosts ForwardGroupListFragment (single pick) above the friends. */
    protected void showGroups() {
        Bundle args = new Bundle();
        args.putBoolean("is_select", false);
        ForwardGroupListFragment groups = new ForwardGroupListFragment();
        groups.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.g_list_header, groups).commit();
    }

    protected void onGroupClick(GroupEntity group) {
    }

    @Override
    public void onRowClick(Object row) {
        if (row instanceof GroupEntity) {
            onGroupClick((GroupEntity) row);
        }
    }
}
