/*
 * Shows a grid of emoticons in which the first cell is a fixed add button and each later cell
 * shows an emoticon with a selection mark. An edit flag, set through setEdit, decides whether the
 * marks are visible. Each item's isCheck picks the checked or unchecked icon. Image taps in any
 * cell, including the first, go with the position to an optional listener.
 */
package com.norribex.im.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norribex.im.R;
import com.norribex.im.control.MoHuGlide;
import com.norribex.im.control.Tools;
import com.norribex.im.model.EmoticonItem;
import com.norribex.im.net.AppInfo;

import java.util.List;

public class EmoticonMannagerAdapter extends RecyclerView.Adapter<EmoticonMannagerAdapter.ViewHolder>{
    private List<EmoticonItem> emoticonItems;
    private Context context;
    private boolean isEdit;
    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public EmoticonMannagerAdapter(List<EmoticonItem> emoticonItems, Context context) {
        this.emoticonItems = emoticonItems;
        this.context = context;
    }
    /**
     * Only the flag changes here; bound cells keep their old mark visibility until the caller
     * notifies the adapter and rows rebind.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean isEdit() {
        return isEdit;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.emoticon_mannager_view_holder,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The cast needs an Activity context. Each cell is made square at 20 percent of the screen
        // width, for example 216 by 216 pixels on a 1080-pixel-wide screen.
        DisplayMetrics displayMetrics = Tools.metrics((Activity)context);
        int width = (int) (((double)displayMetrics.widthPixels)*0.2);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width,width);
        holder.relativeContent.setLayoutParams(layoutParams);
        // Position 0 is always the add cell and its list entry is never read, so getItemCount
        // counts the add cell as one of the list's items.
        if (position ==0){
            holder.emoticonImg.setImageResource(R.mipmap.icon_bq_addener);
            holder.checkImg.setVisibility(View.GONE);
        }else {
            if (isEdit){
                holder.checkImg.setVisibility(View.VISIBLE);
            }else {
                holder.checkImg.setVisibility(View.GONE);
            }
            // isCheck picks the icon even when marks are hidden, so the right icon is already set
            // when edit mode turns on.
            if (emoticonItems.get(position).isCheck){
                holder.checkImg.setImageResource(R.mipmap.icon_bq_on_changes);
            }else {
                holder.checkImg.setImageResource(R.mipmap.icon_bq_changes);
            }
            MoHuGlide.getInstance().glideImgNoDefault(context,emoticonItems.get(position).emoticon,holder.emoticonImg);
        }
        // The listener sits on the image, not the whole row, and uses the position captured at
        // bind time.
        holder.emoticonImg.setOnClickListener(view -> {
            if (onClickListener!=null)onClickListener.onClick(view,position);
        });
    }

    @Override
    public int getItemCount() {
        return emoticonItems.size();
    }

    /**
     * Views are found with findViewById, not ButterKnife, so no binding class is involved.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView emoticonImg;
        ImageView checkImg;
        RelativeLayout relativeContent;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            emoticonImg = itemView.findViewById(R.id.img_emoticon);
            checkImg = itemView.findViewById(R.id.img_change);
            relativeContent = itemView.findViewById(R.id.relative_content);
        }
    }
    public interface OnClickListener{
        void onClick(View view,int position);
    }
}
