/*
 * Gives each liker a plain TextView whose text is the display name plus a separator. A tap starts
 * UserDetailActivity for that user's code through the adapter's context.
 */
package com.norribex.im.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norribex.im.model.LikeUserEntity;
import com.norribex.im.ui.activity.UserDetailActivity;

import java.util.List;

/**
 * Names of those who liked a post, separated by commas (laid out by a FlowLayoutManager). Tapping
 * a name opens that user's detail page.
 */
public class LikeAdapter extends RecyclerView.Adapter<LikeAdapter.LikeViewHolder> {

    private final List<LikeUserEntity> likeUsers;
    private final Context context;

    public LikeAdapter(List<LikeUserEntity> likeUsers, Context context) {
        this.likeUsers = likeUsers;
        this.context = context;
    }

    @NonNull
    @Override
    public LikeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView name = new TextView(context);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The same blue as the names in CommentAdapter.
        name.setTextColor(Color.parseColor("#576B95"));
        return new LikeViewHolder(name);
    }

    @Override
    public void onBindViewHolder(@NonNull LikeViewHolder holder, int position) {
        LikeUserEntity user = likeUsers.get(position);
        // Every name but the last gets a full-width comma, e.g. three likers give "A，", "B，" and
        // "C".
        String separator = position < likeUsers.size() - 1 ? "，" : "";
        holder.name.setText(user.displayName + separator);
        holder.name.setOnClickListener(v -> {
            Intent intent = new Intent(context, UserDetailActivity.class);
            // The user code goes in as "target_id", the extra UserDetailActivity reads.
            intent.putExtra("target_id", user.userCode);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return likeUsers == null ? 0 : likeUsers.size();
    }

    static class LikeViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        LikeViewHolder(@NonNull TextView itemView) {
            super(itemView);
            name = itemView;
        }
    }
}
