/*
 * Lays out course categories as vertical tiles, each an icon over a centred name, built in code.
 * onCreateViewHolder makes the tile and hands its two views to ClassViewHolder. onBindViewHolder
 * fills them from the SinologyClassEntity at the position and sets a tap that opens
 * CurriculumClassListDetailActivity for that category.
 */
package com.norribex.im.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norribex.im.R;
import com.norribex.im.model.SinologyClassEntity;
import com.norribex.im.ui.activity.CurriculumClassListDetailActivity;

import java.util.List;

/**
 * Course categories as icon tiles. A tap opens the category's course list with CATEGORY_ID and
 * CATEGORY_NAME.
 */
public class SinologyClassAdapter extends RecyclerView.Adapter<SinologyClassAdapter.ClassViewHolder> {

    private final Context context;
    private final List<SinologyClassEntity> classes;

    public SinologyClassAdapter(Context context, List<SinologyClassEntity> classes) {
        this.context = context;
        this.classes = classes;
    }

    @NonNull
    @Override
    public ClassViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout tile = new LinearLayout(context);
        tile.setOrientation(LinearLayout.VERTICAL);
        tile.setGravity(Gravity.CENTER_HORIZONTAL);
        // 10dp on every side; at density 2.0 that is 20px, and fractional results are truncated
        // toward zero.
        int pad = (int) (10 * density);
        tile.setPadding(pad, pad, pad, pad);
        // Takes the full width the layout manager gives the item, with the height taken from the
        // content.
        tile.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A 44dp square icon, for example 88x88px at density 2.0, cropped to fill.
        tile.addView(icon, new LinearLayout.LayoutParams((int) (44 * density), (int) (44 * density)));
        TextView name = new TextView(context);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        name.setTextColor(Color.parseColor("#333333"));
        // Centres each line inside the TextView, so a name that wraps stays centred under the
        // icon.
        name.setGravity(Gravity.CENTER);
        tile.addView(name);
        return new ClassViewHolder(tile, icon, name);
    }

    @Override
    public void onBindViewHolder(@NonNull ClassViewHolder holder, int position) {
        SinologyClassEntity entity = classes.get(position);
        holder.name.setText(entity.name);
        Glide.with(context).load(entity.icon).placeholder(R.drawable.f_default_picture).into(holder.icon);
        // Replaced on every bind, so a recycled tile opens the category it now shows.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, CurriculumClassListDetailActivity.class);
            // These string keys must match what CurriculumClassListDetailActivity reads;
            // SinologyHomeClassLearnAdapter sends the same two keys from its heading rows.
            intent.putExtra("CATEGORY_ID", entity.id);
            intent.putExtra("CATEGORY_NAME", entity.name);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no tiles, so classes.get in onBindViewHolder is not reached.
        return classes == null ? 0 : classes.size();
    }

    static class ClassViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ClassViewHolder(@NonNull LinearLayout itemView, ImageView icon, TextView name) {
            super(itemView);
            this.icon = icon;
            this.name = name;
        }
    }
}
