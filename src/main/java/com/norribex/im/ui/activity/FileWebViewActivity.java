package com.norribex.im.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.im.R;
import com.norribex.im.model.FileContent;

/**
 * Shows a favourited file ("FILE_RESULT"): its name and size, and a button that opens it in an app
 * that can view it.
 */
public class FileWebViewActivity extends TitleBaseActivity {

    @BindView(R.id.frame_tbs)
    FrameLayout frameTbs;
    @BindView(R.id.img_file)
    ImageView imgFile;
    @BindView(R.id.tv_file_name)
    TextView tvFileName;
    @BindView(R.id.tv_file_size)
    TextView tvFileSize;
    @BindView(R.id.open_file)
    Button openFile;
    @BindView(R.id.linear_file)
    LinearLayout linearFile;

    private FileContent fileContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_web_view);
        ButterKnife.bind(this);
        fileContent = getIntent().getParcelableExtra("FILE_RESULT");
        if (fileContent == null) {
            finish();
            return;
        }
        getTitleBar().setTitle(fileContent.fileName == null ? "" : fileContent.fileName);
        frameTbs.setVisibility(View.GONE);
        linearFile.setVisibility(View.VISIBLE);
        tvFileName.setText(fileContent.fileName);
        tvFileSize.setText(fileContent.fileSize);
    }

    @OnClick(R.id.open_file)
    public void onViewClicked() {
        if (fileContent == null || fileContent.fileUrl == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fileContent.fileUrl));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(getString(R.string.g_file_no_app));
        }
    }
}
