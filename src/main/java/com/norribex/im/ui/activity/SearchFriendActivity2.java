/*
 * Looks up a user by the typed code through SearchFriendLauncherViewModel and opens
 * UserDetailActivity with the found user's id. The observer is registered once in onCreate, and
 * each tap only starts a new lookup. The loading dialog shown on tap is closed by the observer on
 * a success or an error.
 */
package com.norribex.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProviders;

import com.norribex.im.R;
import com.norribex.im.model.Status;
import com.norribex.im.viewmodel.SearchFriendLauncherViewModel;

/**
 * Finds a user by account code and opens that user's details.
 */
public class SearchFriendActivity2 extends TitleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_friend2);
        getTitleBar().setTitle(getString(R.string.g_search_friend_title));
        EditText etCode = findViewById(R.id.g_search_input);
        SearchFriendLauncherViewModel viewModel = ViewModelProviders.of(this).get(SearchFriendLauncherViewModel.class);
        viewModel.getUserInfoLiveData().observe(this, resource -> {
            if (resource.status == Status.SUCCESS && resource.data != null) {
                dismissLoadingDialog();
                Intent intent = new Intent(this, UserDetailActivity.class);
                intent.putExtra("target_id", resource.data.getId());
                startActivity(intent);
            } else if (resource.status == Status.SUCCESS || resource.status == Status.ERROR) {
                dismissLoadingDialog();
                showToast(getString(R.string.g_search_friend_none));
            }
        });
        findViewById(R.id.g_search_go).setOnClickListener(v -> {
            String code = etCode.getText().toString().trim();
            // Blank or all-space input sends no request and shows no dialog.
            if (!TextUtils.isEmpty(code)) {
                showLoadingDialog(getString(R.string.g_searching));
                viewModel.getUserInfo(code);
            }
        });
    }
}
