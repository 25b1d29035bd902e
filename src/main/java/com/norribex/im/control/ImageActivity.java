/*
 * Displays a list of picture URLs or paths in a swipeable full-screen pager with a "current/total"
 * label near the bottom. The layout is built in code, the adapter loads each page with Glide, and
 * a page-change callback keeps the label in step with the pager. Tapping any picture closes the
 * viewer, with no closing animation.
 */
package com.norribex.im.control;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.norribex.im.ui.BaseActivity;

import java.util.ArrayList;

/**
 * Full-screen picture viewer. Extra "IMGS" is the list of picture URLs or paths, "INDEX" the one
 * shown first; the user swipes between them and a tap closes the viewer.
 */
public class ImageActivity extends BaseActivity {

    private ArrayList<String> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "IMGS" extra becomes an empty list, so the adapter shows no pages instead of
        // failing.
        images = getIntent().getStringArrayListExtra("IMGS");
        if (images == null) {
            images = new ArrayList<>();
        }
        // Defaults to the first picture when "INDEX" is absent.
        int index = getIntent().getIntExtra("INDEX", 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager2 pager = new ViewPager2(this);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        indicator.setTextSize(16);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // 32 dp converted to pixels; at a density of 3.0 this is 96 px.
        indicatorParams.bottomMargin = (int) (32 * getResources().getDisplayMetrics().density);
        root.addView(indicator, indicatorParams);
        setContentView(root);

        pager.setAdapter(new ImageAdapter());
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Positions are 0-based and the label is 1-based: position 1 of three pictures
                // shows "2/3".
                indicator.setText((position + 1) + "/" + images.size());
            }
        });
        // An out-of-range index is ignored, so the pager stays on the first picture.
        if (index >= 0 && index < images.size()) {
            pager.setCurrentItem(index, false);
        }
        // Sets the label right away rather than waiting for a page-change callback; an empty list
        // shows no label at all.
        indicator.setText(images.isEmpty() ? "" : (pager.getCurrentItem() + 1) + "/" + images.size());
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, so closing happens without a transition animation.
        overridePendingTransition(0, 0);
    }

    private class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // A tap on any page closes the viewer.
            imageView.setOnClickListener(v -> finish());
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Tying the load to the item view lets Glide drop the request when that view is
            // detached or reused.
            Glide.with(holder.itemView).load(images.get(position)).into((ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }
}
