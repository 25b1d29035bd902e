/*
 * Shows recommended courses as cards with cover, title and teacher name, and reports taps to an
 * optional listener instead of navigating itself. onCreateViewHolder inflates the card, the holder
 * binds its views through ButterKnife, and onBindViewHolder fills them from the entry at the given
 * index. The list is held by reference, so changes to it must be followed by a notify call.
 */
package com.norribex.im.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norribex.im.R;
import com.norribex.im.control.MoHuGlide;
import com.norribex.im.model.RecommendCourseEntity;

import java.util.List;

public class CurriculumRecommendAdapter extends RecyclerView.Adapter<CurriculumRecommendAdapter.CurriculumRecommendViewHolder>{
    private Context context;
    private List<RecommendCourseEntity> recommendCourseEntities;

    /**
     * Returns null until setOnClickListener has been called.
     */
    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public CurriculumRecommendAdapter(Context context, List<RecommendCourseEntity> recommendCourseEntities) {
        this.context = context;
        this.recommendCourseEntities = recommendCourseEntities;
    }

    @NonNull
    @Override
    public CurriculumRecommendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CurriculumRecommendViewHolder(LayoutInflater.from(context).inflate(R.layout.curriculum_recommend_view_holder,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull CurriculumRecommendViewHolder holder,  int i) {
        // Unlike the class-list adapter, no default image resource is passed with the cover URL.
        MoHuGlide.getInstance().glideImg(context,recommendCourseEntities.get(i).courseCover,holder.imgConver);
        holder.tvTitle.setText(recommendCourseEntities.get(i).courseTitle);
        holder.tvName.setText(recommendCourseEntities.get(i).teacherName);
        holder.itemView.setOnClickListener(view -> {
            // Argument order here is position first, then view, which is the reverse of the other
            // adapters' listeners.
            if (onClickListener!=null)onClickListener.onClick(i,view);
        });
    }

    @Override
    public int getItemCount() {
        return recommendCourseEntities.size();
    }

    /**
     * ButterKnife.bind in the constructor fills the annotated fields through the matching binding
     * class by name.
     */
    public class CurriculumRecommendViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.img_conver)
        ImageView imgConver;
        @BindView(R.id.card_view)
        CardView cardView;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_name)
        TextView tvName;
        public CurriculumRecommendViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Called with the card's bound index and the tapped card view.
     */
    public interface OnClickListener{
        void onClick(int position, View view);
    }
}
