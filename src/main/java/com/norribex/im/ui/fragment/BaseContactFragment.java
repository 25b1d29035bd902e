package com.norribex.im.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norribex.im.R;
import com.norribex.im.db.model.FriendShipInfo;
import com.norribex.im.model.Status;
import com.norribex.im.ui.activity.UserDetailActivity;
import com.norribex.im.ui.adapter.TextRowAdapter;
import com.norribex.im.viewmodel.MainContactsViewModle;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's friends as a list; a tap opens the friend's detail page.
 */
public class BaseContactFragment extends BaseFragment {

    private final List<FriendShipInfo> friends = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.base_contact_fragment;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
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

    private class FriendAdapter extends TextRowAdapter<FriendShipInfo> {

        FriendAdapter() {
            super(friends);
        }

        @Override
        protected void onBindRow(TextView row, FriendShipInfo friend) {
            String id = friend.getUser() == null ? "" : friend.getUser().getId();
            row.setText(id);
            row.setOnClickListener(v -> {
                Intent intent = new Intent(v.getContext(), UserDetailActivity.class);
                intent.putExtra("target_id", id);
                startActivity(intent);
            });
        }
    }
}
