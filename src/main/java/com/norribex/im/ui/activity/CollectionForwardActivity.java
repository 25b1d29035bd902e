package com.norribex.im.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProviders;

import com.norribex.im.R;
import com.norribex.im.db.model.FriendShipInfo;
import com.norribex.im.model.Status;
import com.norribex.im.model.TargetId;
import com.norribex.im.rebuildkit.DUserInfoCrash;
import com.norribex.im.viewmodel.MainContactsViewModle;
import com.norribex.im.viewmodel.MyCollectionActivityViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sends the favourites whose ids come in "MESSAGE_ID" to a friend picked from the list; the server
 * does the sending. Answers RESULT_OK once it is done.
 */
public class CollectionForwardActivity extends TitleBaseActivity {

    private final List<FriendShipInfo> friends = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g_activity_list);
        getTitleBar().setTitle(getString(R.string.g_forward_title));
        ArrayList<String> collectionIds = getIntent().getStringArrayListExtra("MESSAGE_ID");
        MyCollectionActivityViewModel viewModel = ViewModelProviders.of(this).get(MyCollectionActivityViewModel.class);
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

        ListView listView = findViewById(R.id.g_list);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (collectionIds == null || collectionIds.isEmpty()) {
                finish();
                return;
            }
            showLoadingDialog(getString(R.string.g_forwarding));
            viewModel.setFrowadMsg(collectionIds,
                    Collections.singletonList(new TargetId("PRIVATE", friends.get(position).getUser().getId())));
        });

        MainContactsViewModle contactsViewModel = ViewModelProviders.of(this).get(MainContactsViewModle.class);
        contactsViewModel.getSingleSourceLiveData().observe(this, resource -> {
            if (resource.status == Status.SUCCESS && resource.data != null) {
                friends.clear();
                names.clear();
                for (FriendShipInfo friend : resource.data) {
                    friends.add(friend);
                    String userId = friend.getUser().getId();
                    String name = DUserInfoCrash.Companion.instance(this).getUserInfo(userId).getUserName();
                    names.add(TextUtils.isEmpty(name) ? userId : name);
                }
                adapter.notifyDataSetChanged();
            }
        });
        contactsViewModel.setSingleSourceLiveData();
    }
}
