/*
 * Renders one flat list that mixes category heading rows and course rows, with the kind of each
 * row taken from its SinologyClassModel. getItemViewType passes the model's type to
 * onCreateViewHolder, which builds a TitleHolder for TYPE_TITLE and a CourseHolder for anything
 * else. onBindViewHolder then branches on the holder's class to fill it. Heading rows link their
 * "更多 >" label to CurriculumClassListDetailActivity, and course rows link the whole row to
 * CurriculumDetailActivity. Grouping rests only on list order: each course appears under whatever
 * heading comes before it.
 */
package com.norribex.im.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.norribex.im.model.SinologHomeClassEntity;
import com.norribex.im.ui.activity.CurriculumClassListDetailActivity;
import com.norribex.im.ui.activity.CurriculumDetailActivity;
import com.norribex.im.ui.adapter.models.SinologyClassModel;

import java.util.List;

/**
 * The learning list of the course home: a title row per category ("更多" opens the category's course
 * list) followed by its courses (cover, title, teacher, price or "免费"; a tap opens the course).
 */
public class SinologyHomeClassLearnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<SinologyClassModel> items;

    public SinologyHomeClassLearnAdapter(Context context, List<SinologyClassModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the model's type as the view type keeps RecyclerView from reusing a heading holder
        // at a course position, or the reverse.
        return items.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        // Only TYPE_TITLE (0) gets a heading row; every other value, TYPE_COURSE (1) included,
        // falls through to the course layout.
        if (viewType == SinologyClassModel.TYPE_TITLE) {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // Half padding at the bottom brings the heading closer to its first course: with pad
            // at 24px (density 2.0) the bottom is 12px.
            row.setPadding(pad, pad, pad, pad / 2);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView title = text(17, "#222222");
            title.setTypeface(Typeface.DEFAULT_BOLD);
            // Weight 1 over zero width lets the title take the free space and pushes the "更多 >"
            // label to the right end.
            row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView more = text(13, "#999999");
            more.setText("更多 >");
            row.addView(more);
            return new TitleHolder(row, title, more);
        }
        LinearLayout row = new LinearLayout(context);
        // Half padding at top and bottom, so two adjacent course rows end up a full pad apart.
        row.setPadding(pad, pad / 2, pad, pad / 2);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A fixed 120x68dp cover, which is 240x136px at density 2.0.
        row.addView(cover, new LinearLayout.LayoutParams((int) (120 * density), (int) (68 * density)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView title = text(15, "#222222");
        title.setMaxLines(2);
        TextView teacher = text(12, "#999999");
        TextView price = text(14, "#FF5A3C");
        // This text() helper does not attach its view, so each label is added here, and the order
        // of the adds puts title, teacher and price from top to bottom.
        texts.addView(title);
        texts.addView(teacher);
        texts.addView(price);
        return new CourseHolder(row, cover, title, teacher, price);
    }

    private TextView text(int sp, String color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(Color.parseColor(color));
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SinologyClassModel item = items.get(position);
        if (holder instanceof TitleHolder) {
            TitleHolder title = (TitleHolder) holder;
            title.title.setText(item.categoryName);
            // Only the label is clickable, not the whole heading row; it is set again on each bind
            // so it carries this item's category.
            title.more.setOnClickListener(v -> {
                Intent intent = new Intent(context, CurriculumClassListDetailActivity.class);
                intent.putExtra("CATEGORY_ID", item.categoryId);
                intent.putExtra("CATEGORY_NAME", item.categoryName);
                context.startActivity(intent);
            });
        } else if (holder instanceof CourseHolder && item.course != null) {
            CourseHolder course = (CourseHolder) holder;
            SinologHomeClassEntity.CourseItem data = item.course;
            course.title.setText(data.courseTitle);
            course.teacher.setText(data.teacherName);
            // An isFree of 1 shows the free label; any other value shows the price after ￥, so a
            // price of 99 reads ￥99.
            course.price.setText(data.isFree == 1 ? "免费" : "￥" + data.price);
            Glide.with(context).load(data.courseCover).placeholder(R.drawable.f_default_picture).into(course.cover);
            course.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(context, CurriculumDetailActivity.class);
                // The key must match what CurriculumDetailActivity reads for the course id.
                intent.putExtra("CURRICULUM_ID", data.courseId);
                context.startActivity(intent);
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so getItemViewType and onBindViewHolder, which call
        // items.get, are not called.
        return items == null ? 0 : items.size();
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView more;

        TitleHolder(@NonNull LinearLayout itemView, TextView title, TextView more) {
            super(itemView);
            this.title = title;
            this.more = more;
        }
    }

    static class CourseHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;
        final TextView teacher;
        final TextView price;

        CourseHolder(@NonNull LinearLayout itemView, ImageView cover, TextView title, TextView teacher, TextView price) {
            super(itemView);
            this.cover = cover;
            this.title = title;
            this.teacher = teacher;
            this.price = price;
        }
    }
}
