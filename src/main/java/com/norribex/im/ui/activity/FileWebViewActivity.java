/*
 * Shows one file described by the parcelable FileContent extra; without that extra the screen
 * finishes at once. ButterKnife binds the views, then the tbs frame is hidden and the file panel
 * shows the name, size text and a type icon. The open button sends PDFs to openPdf, which
 * downloads through DownloadFile and passes the local result to PdfFileActiviy. Any other type
 * goes to an ACTION_VIEW intent on the file URL.
 */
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
import com.norribex.im.control.DownloadFile;
import com.norribex.im.model.FileContent;
import com.norribex.im.model.Status;

import java.math.BigDecimal;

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
        // The size string is parsed twice: as a long to pick the unit, and as a BigDecimal to
        // divide exactly. For example, "1536" is under 1048576, so 1536/1024 = 1.50 and the text
        // is "1.50KB"; "3145728" gives 3145728/1048576 = 3.00 and the text "3.00M".
        boolean kb = Long.parseLong(size) < 1024 * 1024;
        // The division keeps two decimals with half-up rounding, so 1000 bytes shows as 0.98KB
        // (1000/1024 = 0.9765625).
        return new BigDecimal(size).divide(new BigDecimal(kb ? 1024 : 1024 * 1024), 2, BigDecimal.ROUND_HALF_UP) + (kb ? "KB" : "M");
    }

    /** The favourites file list's icon for the type. */
    private static int iconOf(String type) {
        // Matching is case-sensitive. Only the archive labels have upper-case variants, so "PDF"
        // or "Word" falls through to the unknown-type icon.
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
        // Without a URL, the button does nothing.
        if (fileContent == null || fileContent.fileUrl == null) {
            return;
        }
        if ("pdf".equals(fileContent.fileType)) {
            openPdf();
            return;
        }
        // The raw URL goes to whichever app handles ACTION_VIEW for it. When no app does,
        // startActivity throws and a toast says so.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fileContent.fileUrl));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(getString(R.string.g_file_no_app));
        }
    }

    /** Downloads the PDF and shows it in PdfFileActiviy ("PATH"). */
    private void openPdf() {
        showLoadingDialog("");
        DownloadFile.downLoadPdf(fileContent.fileUrl).observe(this, resource -> {
            // LOADING updates are skipped, so the dialog stays up until a final status arrives;
            // any final status other than SUCCESS counts as a failed download.
            if (resource.status == Status.LOADING) {
                return;
            }
            dismissLoadingDialog();
            if (resource.status == Status.SUCCESS) {
                Intent intent = new Intent(this, PdfFileActiviy.class);
                // resource.data is handed over under "PATH" for the viewer to open.
                intent.putExtra("PATH", resource.data);
                startActivity(intent);
            } else {
                showToast(getString(R.string.g_file_download_failed));
            }
        });
    }
}
