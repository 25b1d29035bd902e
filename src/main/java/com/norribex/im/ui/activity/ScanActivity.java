package com.norribex.im.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.norribex.im.R;
import com.norribex.im.model.Status;
import com.norribex.im.qrcode.SealQrCodeUISelector;

/**
 * Reads a QR code's content and opens what it points to (a user's details). The content is the
 * launch URI, or text the user enters or pastes; this build has no camera decoder.
 */
public class ScanActivity extends TitleBaseActivity {

    private EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        getTitleBar().setTitle(getString(R.string.g_scan_title));
        etContent = findViewById(R.id.g_scan_content);
        findViewById(R.id.g_scan_ok).setOnClickListener(v -> handle(etContent.getText().toString().trim()));
        if (getIntent().getData() != null) {
            handle(getIntent().getData().toString());
        }
    }

    private void handle(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        new SealQrCodeUISelector(this).handleUri(content).observe(this, resource -> {
            if (resource.status == Status.SUCCESS) {
                finish();
            } else if (resource.status == Status.ERROR) {
                showToast(resource.data);
            }
        });
    }
}
