/*
 * Shows a selectable list of options in a RecyclerView, one row per MuteTimeItem in the list given
 * to the constructor. Each bind reads the item's key, isCustomer and isSelect fields to set the
 * label, the arrow and the tick. Row taps go, by adapter position, to the listener set with
 * setOnClickListener. The adapter keeps the caller's list itself, so changes to it appear only
 * after the caller notifies the adapter.
 */
package com.norribex.im.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norribex.im.R;
import com.norribex.im.model.MuteTimeItem;

import java.util.List;

public class MuteTimeAdapter extends RecyclerView.Adapter<MuteTimeAdapter.MuteTimeViewHolder> {
    private List<MuteTimeItem> muteTimeItems;
    private Context context;
    private OnClickListener onClickListener;

    /**
     * Receives only the tapped row's position; the adapter never changes isSelect itself, so the
     * caller updates the items and refreshes the list.
     */
    public interface OnClickListener{
        void onClick(int position);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public MuteTimeAdapter(List<MuteTimeItem> muteTimeItems,Context context) {
        this.muteTimeItems = muteTimeItems;
        this.context = context;
    }

    @NonNull
    @Override
    public MuteTimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MuteTimeViewHolder(LayoutInflater.from(context).inflate(R.layout.mute_time_view_holder,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MuteTimeViewHolder holder, int position) {
        // Non-custom rows show their key and hide the arrow with GONE so it takes no space. Custom
        // rows show the key, or a fixed label when key is null, and always show the arrow.
        if (!muteTimeItems.get(position).isCustomer) {
            holder.tvTime.setText(muteTimeItems.get(position).key);
            holder.imgArrow.setVisibility(View.GONE);
        }else {
            if (muteTimeItems.get(position).key ==null){
                holder.tvTime.setText("自定义");
            }else {
                holder.tvTime.setText(muteTimeItems.get(position).key);
            }
            holder.imgArrow.setVisibility(View.VISIBLE);
        }
        // INVISIBLE rather than GONE keeps the tick's space, so the row layout does not shift when
        // selection changes.
        if (muteTimeItems.get(position).isSelect){
            holder.imgTag.setVisibility(View.VISIBLE);
        }else {
            holder.imgTag.setVisibility(View.INVISIBLE);
        }
        // The listener field is read at tap time, so a listener set after binding still receives
        // taps.
        holder.itemView.setOnClickListener(v -> {
            if (onClickListener != null){
                onClickListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return muteTimeItems.size();
    }

    public class MuteTimeViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgTag;
        public TextView tvTime;
        public ImageView imgArrow;

        public MuteTimeViewHolder(@NonNull View itemView) {
            super(itemView);
            imgTag = itemView.findViewById(R.id.img_tag);
            tvTime = itemView.findViewById(R.id.tv_time);
            imgArrow = itemView.findViewById(R.id.img_arrow);
        }
    }
}
