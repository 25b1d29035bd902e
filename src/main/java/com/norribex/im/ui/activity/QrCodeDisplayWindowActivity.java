/*
 * Shows the QR code screen as a tap-to-dismiss window: it reuses QrCodeDisplayActivity, supplies
 * its own window layout, hides the inherited title bar and finishes when the main container is
 * tapped.
 */
package com.norribex.im.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.norribex.im.R;

public class QrCodeDisplayWindowActivity extends QrCodeDisplayActivity {
    private final String TAG = QrCodeDisplayWindowActivity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity_show_qrcode_window);
        // Runs after setContentView, so the profile_ll_qr_main lookup finds the view in this
        // layout rather than returning null.
        initView();
    }

    @Override
    public int getContentViewId() {
        return R.layout.profile_activity_show_qrcode_window;
    }

    private void initView() {
        getTitleBar().setVisibility(View.GONE);
        View view = findViewById(R.id.profile_ll_qr_main);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
