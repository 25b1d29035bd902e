/*
 * Lists a course's chapters, each with a title, a formatted duration and a status line. The status
 * shows whether the chapter is playing, how much has been learned, or how it can be watched.
 * onBindViewHolder picks the status by checking isPlayer first, then seeType, then learnProgress
 * against duration. Taps go with the row position to an optional listener set through
 * setOnClickListener; with no listener set, taps do nothing.
 */
package com.norribex.im.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norribex.im.R;
import com.norribex.im.control.Tools;
import com.norribex.im.model.CurriculumDetailEntity;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;

public class CurriculumDirectoryAdapter extends RecyclerView.Adapter<CurriculumDirectoryAdapter.CurriculumDirectoryViewHolder>{
    private List<CurriculumDetailEntity.Directory> directories;
    private Context context;
    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public CurriculumDirectoryAdapter(List<CurriculumDetailEntity.Directory> directories, Context context) {
        this.directories = directories;
        this.context = context;
    }

    @NonNull
    @Override
    public CurriculumDirectoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CurriculumDirectoryViewHolder(LayoutInflater.from(context).inflate(R.layout.curriculum_directory_view_holder,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull CurriculumDirectoryViewHolder holder, int position) {
        // A chapter marked as playing overrides every other state. It shows the video icon and red
        // status text, whatever its seeType or progress.
        if (directories.get(position).isPlayer){
            holder.imgPlayer.setVisibility(View.VISIBLE);
            holder.imgPlayer.setImageResource(R.mipmap.video_cion);
            holder.tvLearn.setText("正在学习");
            holder.tvLearn.setTextColor(ContextCompat.getColor(context,R.color.F14747));
        }else {
            // TRY chapters show a percentage once any progress is recorded. With zero progress
            // they show the trial label in red.
            if (directories.get(position).seeType.equals("TRY")){
                if (directories.get(position).learnProgress!=0){
                    // The fraction is learnProgress divided by duration, rounded up to two
                    // decimals. For example, 30 of 90 gives 0.333…, which rounds up to 0.34; times
                    // 100 that is 34.00, shown as 34%. A full 90 of 90 shows 100%.
                    BigDecimal divide = BigDecimal.valueOf(directories.get(position).learnProgress).divide(BigDecimal.valueOf(directories.get(position).duration), 2, BigDecimal.ROUND_UP);
                    NumberFormat numberInstance = NumberFormat.getInstance();
                    // NumberFormat keeps at most two fraction digits and drops trailing zeros, so
                    // 34.00 prints as 34. Separators follow the default locale.
                    numberInstance.setMaximumFractionDigits(2);
                    String percent = numberInstance.format(divide.multiply(new BigDecimal(100)));
                    holder.imgPlayer.setVisibility(View.GONE);
                    holder.tvLearn.setText("已学习"+percent+"%");
                    holder.tvLearn.setTextColor(ContextCompat.getColor(context,R.color.seal_login_text_button_color));
                }else {
                    holder.imgPlayer.setVisibility(View.GONE);
                    holder.tvLearn.setText("试看");
                    holder.tvLearn.setTextColor(ContextCompat.getColor(context,R.color.F14747));
                }
            }else {
                // Non-trial chapters with progress use the same percentage computation and
                // grey-toned color as the trial branch.
                if (directories.get(position).learnProgress!=0){
                    BigDecimal divide = BigDecimal.valueOf(directories.get(position).learnProgress).divide(BigDecimal.valueOf(directories.get(position).duration), 2, BigDecimal.ROUND_UP);
                    NumberFormat numberInstance = NumberFormat.getInstance();
                    numberInstance.setMaximumFractionDigits(2);
                    String percent = numberInstance.format(divide.multiply(new BigDecimal(100)));
                    holder.imgPlayer.setVisibility(View.GONE);
                    holder.tvLearn.setText("已学习"+percent+"%");
                    holder.tvLearn.setTextColor(ContextCompat.getColor(context,R.color.seal_login_text_button_color));
                }else {
                    // With no progress, BUYED and BUY each get their own label. BUY also shows the
                    // lock icon.
                    if (directories.get(position).seeType.equals("BUYED")) {
                        holder.imgPlayer.setVisibility(View.GONE);
                        holder.tvLearn.setText("还未学习");
                        holder.tvLearn.setTextColor(ContextCompat.getColor(context, R.color.seal_login_text_button_color));
                    } else if (directories.get(position).seeType.equals("BUY")) {
                        holder.imgPlayer.setVisibility(View.VISIBLE);
                        holder.imgPlayer.setImageResource(R.mipmap.lock_icon);
                        holder.tvLearn.setText("购买观看");
                        holder.tvLearn.setTextColor(ContextCompat.getColor(context, R.color.seal_login_text_button_color));
                    }
                }
            }
        }
        // Duration text comes from Tools.timeChange and is set in every state, after the status
        // branch.
        holder.tvTime.setText(Tools.timeChange(directories.get(position).duration));
        holder.tvTitle.setText(directories.get(position).title);
        holder.itemView.setOnClickListener(view -> {
            // The position passed is the one captured at bind time, not looked up again at tap
            // time.
            if (onClickListener!=null)onClickListener.onClick(view,position);
        });
    }

    @Override
    public int getItemCount() {
        return directories.size();
    }

    public class CurriculumDirectoryViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_learn)
        TextView tvLearn;
        @BindView(R.id.img_player)
        ImageView imgPlayer;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_title)
        TextView tvTitle;

        public CurriculumDirectoryViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Receives the tapped row view and its bound position.
     */
    public interface OnClickListener{
        void onClick(View view,int position);
    }
}
