/*
 * Renders each CommentItem as one TextView built in code, with names colored by spans, and posts a
 * ReplayCommentEvent on EventBus when tapped. The list passed in is stored as is, so the caller
 * changes it and notifies the adapter.
 */
package com.norribex.im.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norribex.im.message.ReplayCommentEvent;
import com.norribex.im.model.CommentItem;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Comments under a post: "name: text", or "name 回复 other: text" for replies. Tapping a comment
 * posts a ReplayCommentEvent with the comment's index and the post's position, on which the screen
 * offers to delete one's own comment or to reply to another's.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    private static final int NAME_COLOR = Color.parseColor("#576B95");

    private final List<CommentItem> comments;
    private final Context context;
    private final int momentPosition;

    public CommentAdapter(List<CommentItem> comments, Context context, int momentPosition) {
        this.comments = comments;
        this.context = context;
        this.momentPosition = momentPosition;
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setTextColor(Color.parseColor("#333333"));
        // 2dp of top and bottom padding, converted to pixels with the screen density.
        int pad = (int) (2 * context.getResources().getDisplayMetrics().density);
        text.setPadding(0, pad, 0, pad);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CommentViewHolder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        CommentItem comment = comments.get(position);
        SpannableStringBuilder text = new SpannableStringBuilder();
        appendName(text, comment.displayName);
        // A null or empty replyDisplayName gives a plain comment without the reply part.
        if (comment.replyDisplayName != null && !comment.replyDisplayName.isEmpty()) {
            text.append(" 回复 ");
            appendName(text, comment.replyDisplayName);
        }
        // For displayName "Ann", reply "Bob" and content "hi" this yields "Ann 回复 Bob：hi", with
        // Ann and Bob colored.
        text.append("：").append(comment.content == null ? "" : comment.content);
        holder.text.setText(text);
        holder.text.setOnClickListener(v ->
                EventBus.getDefault().post(new ReplayCommentEvent(holder.getAdapterPosition(), momentPosition)));
    }

    private void appendName(SpannableStringBuilder text, String name) {
        // The span covers only the name just appended, e.g. 0 to 3 for "Ann", then 7 to 10 for
        // "Bob" after " 回复 "; EXCLUSIVE_EXCLUSIVE keeps it from spreading to text appended later.
        int start = text.length();
        text.append(name == null ? "" : name);
        text.setSpan(new ForegroundColorSpan(NAME_COLOR), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return comments == null ? 0 : comments.size();
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        CommentViewHolder(@NonNull TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
