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
import com.norribex.im.common.ThreadManager;
import com.norribex.im.model.FileContent;
import com.norribex.im.net.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows a favourited file ("FILE_RESULT"): its type icon, name and size, and a button that opens
 * it: a PDF is downloaded and shown in PdfFileActiviy, another file goes to an app that can view
 * it.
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
        tvFileSize.setText(sizeText(fileContent.fileSize));
        imgFile.setImageResource(iconOf(fileContent.fileType));
    }

    /** As the favourites lists show it: "1.50KB" under 1 MB, else "3.00M". */
    private static String sizeText(String size) {
        boolean kb = Long.parseLong(size) < 1024 * 1024;
        return new BigDecimal(size).divide(new BigDecimal(kb ? 1024 : 1024 * 1024), 2, BigDecimal.ROUND_HALF_UP) + (kb ? "KB" : "M");
    }

    /** The favourites file list's icon for the type. */
    private static int iconOf(String type) {
        switch (type) {
            case "word":
                return R.mipmap.word_icon;
            case "xlsm":
            case "excel":
                return R.mipmap.exl_icon;
            case "html":
                return R.mipmap.html_icon;
            case "pdf":
                return R.mipmap.pdf_icon;
            case "text":
                return R.mipmap.txt_icon;
            case "powerpoint":
                return R.mipmap.ppt_icon;
            case "zip":
            case "ZIP":
            case "RAR":
            case "rar":
                return R.mipmap.sc_zip_icon;
            default:
                return R.mipmap.what_icon;
        }
    }

    @OnClick(R.id.open_file)
    public void onViewClicked() {
        if (fileContent == null || fileContent.fileUrl == null) {
            return;
        }
        if ("pdf".equals(fileContent.fileType)) {
            openPdf();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fileContent.fileUrl));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(getString(R.string.g_file_no_app));
        }
    }

    /** Downloads the PDF into the cache and shows it in PdfFileActiviy ("PATH"). */
    private void openPdf() {
        showLoadingDialog("");
        String url = fileContent.fileUrl;
        File file = new File(getCacheDir(), MD5Util.encrypt(url) + ".pdf");
        ThreadManager.getInstance().runOnWorkThread(() -> {
            boolean saved;
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                saved = response.isSuccessful();
                if (saved) {
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(response.body().bytes());
                    }
                }
            } catch (IOException e) {
                saved = false;
            }
            boolean done = saved;
            runOnUiThread(() -> {
                dismissLoadingDialog();
                if (done) {
                    Intent intent = new Intent(this, PdfFileActiviy.class);
                    intent.putExtra("PATH", file.getAbsolutePath());
                    startActivity(intent);
                } else {
                    showToast(getString(R.string.g_file_download_failed));
                }
            });
        });
    }
}
