/*
 * Builds each grid cell in code: a vertical LinearLayout with a 52dp rounded avatar above a
 * single-line id. Binding reads the receiver id from each GroupNoticeInfoResult and shows a
 * default avatar generated from it. A tap passes the cell's current position to an optional
 * ClickListener.
 */
package com.norribex.im.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norribex.im.model.GroupNoticeInfoResult;
import com.norribex.im.ui.widget.SelectableRoundedImageView;
import com.norribex.im.utils.ImageLoaderUtils;
import com.norribex.im.utils.RongGenerate;

import java.util.List;

/**
 * Grid of the friends invited into a group, waiting for the approver's confirmation. Each cell
 * shows the invitee's default avatar and id; a tap reports the cell's position.
 */
public class GroupEnsureFriendsAdapter extends RecyclerView.Adapter<GroupEnsureFriendsAdapter.FriendViewHolder> {

    /**
     * Receives the adapter position of the tapped cell; the caller maps it back to its own results
     * list.
     */
    public interface ClickListener {
        void onClick(int position);
    }

    private final List<GroupNoticeInfoResult> results;
    private final Context context;
    /**
     * May be set or replaced after binding, since it is read only when a cell is tapped.
     */
    private ClickListener clickListener;

    public GroupEnsureFriendsAdapter(List<GroupNoticeInfoResult> results, Context context) {
        this.results = results;
        this.context = context;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public FriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        // The 8dp padding and the 52dp avatar size are converted to pixels with the display
        // density.
        int pad = (int) (8 * density);
        cell.setPadding(pad, pad, pad, pad);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        SelectableRoundedImageView avatar = new SelectableRoundedImageView(context);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(avatar, new LinearLayout.LayoutParams((int) (52 * density), (int) (52 * density)));
        TextView name = new TextView(context);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name.setTextColor(Color.parseColor("#333333"));
        name.setSingleLine(true);
        // Long ids are cut with an ellipsis at the end instead of wrapping.
        name.setEllipsize(TextUtils.TruncateAt.END);
        cell.addView(name);
        return new FriendViewHolder(cell, avatar, name);
    }

    @Override
    public void onBindViewHolder(@NonNull FriendViewHolder holder, int position) {
        GroupNoticeInfoResult result = results.get(position);
        // A missing receiver gives an empty id, so the cell shows no text instead of failing on
        // null.
        String id = result.receiver == null ? "" : result.receiver.id;
        holder.name.setText(id);
        // The id is passed as both arguments of generateDefaultAvatar.
        ImageLoaderUtils.displayUserPortraitImage(RongGenerate.generateDefaultAvatar(context, id, id), holder.avatar);
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                // getAdapterPosition is taken at tap time, so it follows later inserts or
                // removals.
                clickListener.onClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return results == null ? 0 : results.size();
    }

    static class FriendViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;

        FriendViewHolder(@NonNull LinearLayout itemView, ImageView avatar, TextView name) {
            super(itemView);
            this.avatar = avatar;
            this.name = name;
        }
    }
}
