package com.norribex.im.ui.activity;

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
import com.norribex.im.viewmodel.MyCollectionActivityViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.rong.imlib.model.Message;

/**
 * Forwards the messages passed in "forward_message_list" to a friend picked from the list.
 */
public class ForwardActivity extends TitleBaseActivity {

    private final List<FriendShipInfo> friends = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g_activity_list);
        getTitleBar().setTitle(getString(R.string.g_forward_title));
        ArrayList<Message> messages = getIntent().getParcelableArrayListExtra("forward_message_list");
        MyCollectionActivityViewModel forwardViewModel = ViewModelProviders.of(this).get(MyCollectionActivityViewModel.class);

        ListView listView = findViewById(R.id.g_list);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (messages == null || messages.isEmpty()) {
                finish();
                return;
            }
            forwardViewModel.ForwardMessage(null, Collections.singletonList(friends.get(position)), messages);
            showToast(getString(R.string.g_forward_done));
            finish();
        });

        MainContactsViewModle contactsViewModel = ViewModelProviders.of(this).get(MainContactsViewModle.class);
        contactsViewModel.getSingleSourceLiveData().observe(this, resource -> {
            if (resource.status == Status.SUCCESS && resource.data != null) {
                friends.clear();
                names.clear();
                for (FriendShipInfo friend : resource.data) {
                    friends.add(friend);
                    names.add(displayName(friend.getUser().getId()));
                }
                adapter.notifyDataSetChanged();
            }
        });
        contactsViewModel.setSingleSourceLiveData();
    }

    private String displayName(String userId) {
        String name = DUserInfoCrash.Companion.instance(this).getUserInfo(userId).getUserName();
        return TextUtils.isEmpty(name) ? userId : name;
    }
}
