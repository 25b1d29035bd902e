/*
 * Shows recommended courses as rows with cover, title, teacher and price, and opens the course
 * detail screen when a row is tapped. onCreateViewHolder inflates a row. The holder's constructor
 * binds its views through ButterKnife, and onBindViewHolder fills them from the list entry at the
 * row's position. The list is kept by reference, so the caller must notify the adapter after
 * changing it.
 */
package com.norribex.im.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norribex.im.R;
import com.norribex.im.control.MoHuGlide;
import com.norribex.im.control.Tools;
import com.norribex.im.model.RecommendCourseEntity;
import com.norribex.im.ui.activity.CurriculumDetailActivity;

import java.util.List;

public class CurriculumClassAdapter extends RecyclerView.Adapter<CurriculumClassAdapter.CurriculumClassViewHolder>{
    private Context context;
    private List<RecommendCourseEntity> recommendCourseEntities;

    public CurriculumClassAdapter(Context context, List<RecommendCourseEntity> recommendCourseEntities) {
        this.context = context;
        this.recommendCourseEntities = recommendCourseEntities;
    }

    @NonNull
    @Override
    public CurriculumClassViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CurriculumClassViewHolder(LayoutInflater.from(context).inflate(R.layout.curriculum_class_view_holder,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull CurriculumClassViewHolder holder, int position) {
        DisplayMetrics displayMetrics;
        // The cast requires the adapter to be built with an Activity context; any other Context
        // throws ClassCastException on every bind.
        displayMetrics = Tools.metrics((Activity) context);
        int width=displayMetrics.widthPixels;
        MoHuGlide.getInstance().glideImg(context,recommendCourseEntities.get(position).courseCover,holder.imgConver,R.mipmap.default_img);
        holder.tvTitle.setText(recommendCourseEntities.get(position).courseTitle);
        holder.tvTeacher.setText(recommendCourseEntities.get(position).teacherName);
        // Only isFree equal to exactly 1 shows the fixed free label. Any other value shows the ￥
        // sign followed by price, so a price of 99 reads ￥99.
        if (recommendCourseEntities.get(position).isFree==1){
            holder.tvPrice.setText("免费");
        }else {
            holder.tvPrice.setText("￥"+recommendCourseEntities.get(position).price);
        }
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, CurriculumDetailActivity.class);
            // The course id is sent under the CURRICULUM_ID extra. The position is the one
            // captured when this row was bound.
            intent.putExtra("CURRICULUM_ID",recommendCourseEntities.get(position).courseId);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list's size, so an empty list shows no rows.
        return recommendCourseEntities.size();
    }

    /**
     * Being a non-static inner class, each holder holds a reference to its adapter.
     * ButterKnife.bind fills the four annotated fields through the matching binding class, matched
     * by name.
     */
    public class CurriculumClassViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.img_conver)
        ImageView imgConver;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_teacher)
        TextView tvTeacher;
        @BindView(R.id.tv_price)
        TextView tvPrice;

        public CurriculumClassViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
