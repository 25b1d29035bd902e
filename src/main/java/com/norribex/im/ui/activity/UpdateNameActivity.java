/*
 * Prefills the nickname field from UserInfoViewModel and on save sends the trimmed name through
 * UserService, closing the screen on success.
 */
package com.norribex.im.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.norribex.im.R;
import com.norribex.im.model.Result;
import com.norribex.im.model.Status;
import com.norribex.im.net.HttpClientManager;
import com.norribex.im.net.service.UserService;
import com.norribex.im.utils.NetworkOnlyResource;
import com.norribex.im.viewmodel.UserInfoViewModel;

/**
 * Changes the current user's nickname (user/set_nickname), prefilled with the present one.
 */
public class UpdateNameActivity extends TitleBaseActivity {

    private EditText etName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_name);
        getTitleBar().setTitle(getString(R.string.g_update_name_title));
        etName = findViewById(R.id.g_name_input);
        UserInfoViewModel viewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
        viewModel.getUserInfo().observe(this, resource -> {
            // Only fills an empty field, so a later user-info update does not overwrite what the
            // user has already typed.
            if (resource.status == Status.SUCCESS && resource.data != null && etName.getText().length() == 0) {
                etName.setText(resource.data.getName());
            }
        });
        findViewById(R.id.g_name_save).setOnClickListener(v -> save());
    }

    private void save() {
        final String name = etName.getText().toString().trim();
        // Trimmed first, so a name of only spaces counts as empty and is not sent.
        if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.g_update_name_empty));
            return;
        }
        // Each tap builds a new request and observer; the first success finishes the screen, and
        // an error keeps it open with a toast so the user can retry.
        final UserService userService = HttpClientManager.getInstance(this).getClient().createService(UserService.class);
        new NetworkOnlyResource<Object, Result>() {
            @NonNull
            @Override
            protected LiveData<Result> createCall() {
                return userService.setMyNickName("1.0", name);
            }
        }.asLiveData().observe(this, resource -> {
            if (resource.status == Status.SUCCESS) {
                showToast(getString(R.string.g_saved));
                finish();
            } else if (resource.status == Status.ERROR) {
                showToast(getString(R.string.g_save_failed));
            }
        });
    }
}
