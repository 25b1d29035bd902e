// Stand-in for the AndroidPdfViewer library, written for this project from its callers; not the library's code.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;

/**
 * Shows a PDF file page by page with the platform PdfRenderer: pages fill the view's width and
 * are listed vertically (or horizontally), each rendered when it scrolls into view. Set up with
 * fromFile(file)...load().
 */
public class PDFView extends FrameLayout {
    private final RecyclerView mPages;
    private PdfRenderer mRenderer;
    private ParcelFileDescriptor mDescriptor;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        mPages = new RecyclerView(context);
        addView(mPages, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /**
     * Unlike the library, which decodes with Pdfium in a background task, this stub opens the file
     * with the platform PdfRenderer on the calling thread.
     */
    private void open(Configurator config) {
        close();
        try {
            mDescriptor = ParcelFileDescriptor.open(config.file, ParcelFileDescriptor.MODE_READ_ONLY);
            mRenderer = new PdfRenderer(mDescriptor);
        } catch (IOException | RuntimeException | LinkageError e) {
            // as the library reports any load failure: a damaged or protected file, or a platform
            // without a working PDF engine (the Robolectric test host)
            close();
            // On failure this stub lays a text label over the view. The library shows no such
            // label; it passes the error to an onError listener when one is set.
            TextView error = new TextView(getContext());
            error.setText("无法打开文件");
            error.setGravity(Gravity.CENTER);
            addView(error, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return;
        }
        final boolean swipe = config.enableSwipe;
        LinearLayoutManager manager = new LinearLayoutManager(getContext(),
                config.swipeHorizontal ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return swipe && super.canScrollVertically();
            }

            @Override
            public boolean canScrollHorizontally() {
                return swipe && super.canScrollHorizontally();
            }
        };
        mPages.setLayoutManager(manager);
        mPages.setAdapter(new PageAdapter());
        mPages.scrollToPosition(Math.max(0, Math.min(config.defaultPage, mRenderer.getPageCount() - 1)));
        if (config.enableDoubletap) {
            final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // Double tap zooms to twice the size around the tap, or back to normal.
                    float scale = mPages.getScaleX() > 1f ? 1f : 2f;
                    // This stub only toggles the whole list between 1x and 2x and has no pinch
                    // zoom. The library steps through its min, mid and max zoom levels and also
                    // zooms by pinching.
                    mPages.setPivotX(e.getX());
                    mPages.setPivotY(e.getY());
                    mPages.animate().scaleX(scale).scaleY(scale).setDuration(200).start();
                    return true;
                }
            });
            mPages.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    detector.onTouchEvent(e);
                    return false;
                }
            });
        }
    }

    private void close() {
        if (mRenderer != null) {
            mRenderer.close();
            mRenderer = null;
        }
        if (mDescriptor != null) {
            try {
                mDescriptor.close();
            } catch (IOException ignored) {
                // Nothing more to release.
            }
            mDescriptor = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mPages.setAdapter(null);
        close();
        super.onDetachedFromWindow();
    }

    /** Options for one load; load() opens the file and shows it. */
    public class Configurator {
        private final File file;
        private boolean enableSwipe = true;
        private boolean swipeHorizontal;
        private boolean enableDoubletap = true;
        private int defaultPage;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            this.enableDoubletap = enableDoubletap;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public void load() {
            open(this);
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return mRenderer == null ? 0 : mRenderer.getPageCount();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView page = new ImageView(parent.getContext());
            page.setAdjustViewBounds(true);
            page.setScaleType(ImageView.ScaleType.FIT_CENTER);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int gap = (int) (4 * getResources().getDisplayMetrics().density);
            params.setMargins(gap, gap, gap, gap);
            page.setLayoutParams(params);
            return new RecyclerView.ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView view = (ImageView) holder.itemView;
            int width = Math.max(1, getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels);
            // This stub renders each page whole, at the view's width, and synchronously while
            // binding. The library renders parts of pages in a background thread and caches them.
            try (PdfRenderer.Page page = mRenderer.openPage(position)) {
                int height = Math.max(1, (int) ((long) width * page.getHeight() / page.getWidth()));
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                view.setImageBitmap(bitmap);
            }
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            ((ImageView) holder.itemView).setImageDrawable(null);
        }
    }
}
