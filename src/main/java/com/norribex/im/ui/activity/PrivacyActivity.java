/*
 * Loads the three privacy switches from the server when the screen opens and writes each change
 * back. The switches start disabled, and each of the two loads enables only its own switches once
 * a successful result with data arrives. Change listeners are attached only after the loaded value
 * is set, so filling in the server's value does not echo back as a save. friendVerify and
 * momentVerify share one request that sends both values, while screenCapture has its own. A failed
 * save shows a toast and leaves the switch as the user set it.
 */
package com.norribex.im.ui.activity;

import android.os.Bundle;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.norribex.im.R;
import com.norribex.im.model.PrivacyResult;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Result;
import com.norribex.im.model.ScreenCaptureResult;
import com.norribex.im.model.Status;
import com.norribex.im.net.HttpClientManager;
import com.norribex.im.net.RetrofitUtil;
import com.norribex.im.net.service.PrivacyService;
import com.norribex.im.utils.NetworkOnlyResource;

import java.util.HashMap;
import java.util.Map;

/**
 * Privacy: whether adding me as a friend and seeing my moments need my approval, and whether a
 * screen capture in my chats is announced. Each switch shows the server's value (user/get_privacy,
 * misc/get_screen_capture; "1" = on) once it has come, and each change is sent back.
 */
public class PrivacyActivity extends TitleBaseActivity {

    private PrivacyService privacyService;
    private Switch friendVerify;
    private Switch momentVerify;
    private Switch screenCapture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        getTitleBar().setTitle(getString(R.string.g_privacy_title));
        privacyService = HttpClientManager.getInstance(this).getClient().createService(PrivacyService.class);
        friendVerify = findViewById(R.id.g_privacy_friend);
        momentVerify = findViewById(R.id.g_privacy_moment);
        screenCapture = findViewById(R.id.g_privacy_screen_capture);
        // Disabled until the load below succeeds, so the user cannot toggle a value the server has
        // not sent; after a failed load they stay disabled.
        friendVerify.setEnabled(false);
        momentVerify.setEnabled(false);
        screenCapture.setEnabled(false);

        new NetworkOnlyResource<PrivacyResult, Result<PrivacyResult>>() {
            @NonNull
            @Override
            protected LiveData<Result<PrivacyResult>> createCall() {
                return privacyService.getPrivacy("1.0");
            }
        }.asLiveData().observe(this, resource -> {
            if (resource.status == Status.SUCCESS && resource.data != null) {
                friendVerify.setChecked("1".equals(resource.data.friVerify));
                momentVerify.setChecked("1".equals(resource.data.momentVerify));
                friendVerify.setEnabled(true);
                momentVerify.setEnabled(true);
                // Attached after the setChecked calls above so that those calls do not trigger a
                // save; a change on either switch sends both current values.
                friendVerify.setOnCheckedChangeListener((v, checked) -> savePrivacy());
                momentVerify.setOnCheckedChangeListener((v, checked) -> savePrivacy());
            }
        });
        new NetworkOnlyResource<ScreenCaptureResult, Result<ScreenCaptureResult>>() {
            @NonNull
            @Override
            protected LiveData<Result<ScreenCaptureResult>> createCall() {
                return privacyService.getScreenCapture("1.0", RetrofitUtil.createJsonRequest(new HashMap<String, Object>()));
            }
        }.asLiveData().observe(this, resource -> {
            if (resource.status == Status.SUCCESS && resource.data != null) {
                // The screen-capture result carries an int status rather than the "1" strings of
                // the privacy result; 1 means on.
                screenCapture.setChecked(resource.data.status == 1);
                screenCapture.setEnabled(true);
                screenCapture.setOnCheckedChangeListener((v, checked) -> saveScreenCapture(checked));
            }
        });
    }

    /**
     * Reads both switches at call time, so a save from one switch also resends the other's state,
     * e.g. friend on and moment off sends "1" and "0".
     */
    private void savePrivacy() {
        final String friend = friendVerify.isChecked() ? "1" : "0";
        final String moment = momentVerify.isChecked() ? "1" : "0";
        observeSave(new NetworkOnlyResource<Object, Result>() {
            @NonNull
            @Override
            protected LiveData<Result> createCall() {
                return privacyService.setPrivacy("1.0", friend, moment);
            }
        }.asLiveData());
    }

    private void saveScreenCapture(boolean on) {
        Map<String, Object> body = new HashMap<>();
        // Sent as the JSON field noticeStatus, 1 for on and 0 for off.
        body.put("noticeStatus", on ? 1 : 0);
        observeSave(new NetworkOnlyResource<Void, Result<Void>>() {
            @NonNull
            @Override
            protected LiveData<Result<Void>> createCall() {
                return privacyService.setScreenCapture("1.0", RetrofitUtil.createJsonRequest(body));
            }
        }.asLiveData());
    }

    /**
     * Reacts only to failure; success and loading show nothing.
     */
    private <T> void observeSave(LiveData<Resource<T>> save) {
        save.observe(this, resource -> {
            if (resource.status == Status.ERROR) {
                showToast(getString(R.string.g_save_failed));
            }
        });
    }
}
