package com.norribex.im.ui.activity;

import android.os.Bundle;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.norribex.im.R;
import com.norribex.im.model.Result;
import com.norribex.im.model.Status;
import com.norribex.im.net.HttpClientManager;
import com.norribex.im.net.SharedpreferencesHelper;
import com.norribex.im.net.service.PrivacyService;
import com.norribex.im.utils.NetworkOnlyResource;

/**
 * Privacy: whether adding me as a friend and seeing my moments need my approval. Each change is
 * sent to the server (user/set_privacy, "1" = on) and remembered on the device.
 */
public class PrivacyActivity extends TitleBaseActivity {

    private static final String FRIEND_VERIFY = "PRIVACY_FRIEND_VERIFY";
    private static final String MOMENT_VERIFY = "PRIVACY_MOMENT_VERIFY";

    private PrivacyService privacyService;
    private Switch friendVerify;
    private Switch momentVerify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        getTitleBar().setTitle(getString(R.string.g_privacy_title));
        privacyService = HttpClientManager.getInstance(this).getClient().createService(PrivacyService.class);
        friendVerify = findViewById(R.id.g_privacy_friend);
        momentVerify = findViewById(R.id.g_privacy_moment);
        friendVerify.setChecked(SharedpreferencesHelper.getInstance().getBoolean(FRIEND_VERIFY, false));
        momentVerify.setChecked(SharedpreferencesHelper.getInstance().getBoolean(MOMENT_VERIFY, false));
        friendVerify.setOnCheckedChangeListener((v, checked) -> save());
        momentVerify.setOnCheckedChangeListener((v, checked) -> save());
    }

    private void save() {
        final boolean friend = friendVerify.isChecked();
        final boolean moment = momentVerify.isChecked();
        new NetworkOnlyResource<Object, Result>() {
            @NonNull
            @Override
            protected LiveData<Result> createCall() {
                return privacyService.setPrivacy("1.0", friend ? "1" : "0", moment ? "1" : "0");
            }
        }.asLiveData().observe(this, resource -> {
            if (resource.status == Status.SUCCESS) {
                SharedpreferencesHelper.getInstance().write(FRIEND_VERIFY, friend);
                SharedpreferencesHelper.getInstance().write(MOMENT_VERIFY, moment);
            } else if (resource.status == Status.ERROR) {
                showToast(getString(R.string.g_save_failed));
            }
        });
    }
}
