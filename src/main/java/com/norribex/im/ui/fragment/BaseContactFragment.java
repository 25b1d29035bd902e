package com.norribex.im.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norribex.im.R;
import com.norribex.im.db.model.FriendShipInfo;
import com.norribex.im.model.Status;
import com.norribex.im.ui.activity.NewFriendListActivity;
import com.norribex.im.ui.activity.SearchFriendLauncherActivity;
import com.norribex.im.ui.activity.UserDetailActivity;
import com.norribex.im.ui.adapter.TextRowAdapter;
import com.norribex.im.viewmodel.MainContactsViewModle;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's friends by name; a tap opens the friend's detail page. Above them, the add-friend
 * hub (SearchFriendLauncherActivity) and the new friends (NewFriendListActivity).
 */
public class BaseContactFragment extends BaseFragment {

    private final List<FriendShipInfo> friends = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.base_contact_fragment;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        findView(R.id.f_contact_add).setOnClickListener(this);
        findView(R.id.f_contact_new_friends).setOnClickListener(this);
        RecyclerView list = findView(R.id.f_contact_list);
        TextView empty = findView(R.id.f_contact_empty);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        FriendAdapter adapter = new FriendAdapter();
        list.setAdapter(adapter);
        MainContactsViewModle viewModel = ViewModelProviders.of(this).get(MainContactsViewModle.class);
        viewModel.getSingleSourceLiveData().observe(getViewLifecycleOwner(), resource -> {
            if (resource.status == Status.SUCCESS) {
                friends.clear();
                if (resource.data != null) {
                    friends.addAll(resource.data);
                }
                adapter.notifyDataSetChanged();
                empty.setVisibility(friends.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        viewModel.setSingleSourceLiveData();
    }

    @Override
    protected void onClick(View v, int id) {
        if (id == R.id.f_contact_add) {
            startActivity(new Intent(getContext(), SearchFriendLauncherActivity.class));
        } else if (id == R.id.f_contact_new_friends) {
            startActivity(new Intent(getContext(), NewFriendListActivity.class));
        }
    }

    private class FriendAdapter extends TextRowAdapter<FriendShipInfo> {

        FriendAdapter() {
            super(friends);
        }

        @Override
        protected void onBindRow(TextView row, FriendShipInfo friend) {
            String id = friend.getUser() == null ? "" : friend.getUser().getId();
            String name = friend.getUser() == null ? null : friend.getUser().getName();
            row.setText(TextUtils.isEmpty(name) ? id : name);
            row.setOnClickListener(v -> {
                Intent intent = new Intent(v.getContext(), UserDetailActivity.class);
                intent.putExtra("target_id", id);
                startActivity(intent);
            });
        }
    }
}
