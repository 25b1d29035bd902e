/*
 * Opens the local PDF whose path arrives in the PATH intent extra, with pages stacked vertically,
 * swipe scrolling, double-tap zoom and the first page shown.
 */
package com.norribex.im.ui.activity;

import android.os.Bundle;

import com.norribex.im.R;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

public class PdfFileActiviy extends TitleBaseActivity {
    private PDFView pdfView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_file_activiy);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        getTitleBar().setTitle("文件查看");
        // The PATH extra is required, because new File throws on a null path.
        pdfView.fromFile(new File(getIntent().getStringExtra("PATH")))
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .load();
    }
}
