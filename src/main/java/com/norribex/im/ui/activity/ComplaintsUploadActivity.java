/*
 * Posts a complaint through UserService. The send button trims the typed text and refuses empty
 * text with a toast. Otherwise it builds a JSON body from three intent extras plus the text.
 * NetworkOnlyResource wraps the single createCall request as LiveData, which this screen observes.
 * Success shows a toast and finishes; an error shows a toast and leaves the text in place for
 * another try.
 */
package com.norribex.im.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.norribex.im.R;
import com.norribex.im.model.Result;
import com.norribex.im.model.Status;
import com.norribex.im.net.HttpClientManager;
import com.norribex.im.net.RetrofitUtil;
import com.norribex.im.net.service.UserService;
import com.norribex.im.utils.NetworkOnlyResource;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a complaint: the reason picked before ("REASON_CODE") about "USER_CODE" ("FLAG" says what
 * kind of target), with the user's description (user/complaint).
 */
public class ComplaintsUploadActivity extends TitleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaints_upload);
        getTitleBar().setTitle(getString(R.string.g_complaint_title));
        EditText etContent = findViewById(R.id.g_complaint_content);
        findViewById(R.id.g_complaint_send).setOnClickListener(v -> {
            String content = etContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                showToast(getString(R.string.g_complaint_empty));
                return;
            }
            send(content);
        });
    }

    private void send(String content) {
        Map<String, Object> body = new HashMap<>();
        // The extras are read from the launching intent at send time, each under its own body key;
        // a missing extra puts a null value into the map.
        body.put("reasonCode", getIntent().getStringExtra("REASON_CODE"));
        body.put("userCode", getIntent().getStringExtra("USER_CODE"));
        body.put("flag", getIntent().getStringExtra("FLAG"));
        body.put("content", content);
        final UserService userService = HttpClientManager.getInstance(this).getClient().createService(UserService.class);
        new NetworkOnlyResource<Object, Result>() {
            @NonNull
            @Override
            protected LiveData<Result> createCall() {
                // The "1.0" first argument is passed as-is to uploadComplaintsData. Each tap on
                // send creates a new request and a new observer.
                return userService.uploadComplaintsData("1.0", RetrofitUtil.createJsonRequest(body));
            }
        }.asLiveData().observe(this, resource -> {
            if (resource.status == Status.SUCCESS) {
                showToast(getString(R.string.g_complaint_done));
                finish();
            } else if (resource.status == Status.ERROR) {
                showToast(getString(R.string.g_save_failed));
            }
        });
    }
}
