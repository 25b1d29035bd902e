/*
 * Fills a RecyclerView with one row per FriendCircleShapeInfo in the list given to the
 * constructor. Each row shows who acted, when, the moment acted on, and either a like icon or
 * comment text. onCreateViewHolder inflates the row, and the holder binds its views through
 * ButterKnife. onBindViewHolder chooses visible views from momentType and actionType, loads images
 * through MoHuGlide, and wires taps. Taps on the avatar, the name or a reply name open
 * UserDetailActivity with a target_id extra. Taps on the action text or the whole row go to the
 * listener from setOnClickListener, which must be set before those taps.
 */
package com.norribex.im.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norribex.im.R;
import com.norribex.im.control.MoHuGlide;
import com.norribex.im.control.Tools;
import com.norribex.im.db.model.FriendCircleShapeInfo;
import com.norribex.im.ui.activity.UserDetailActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 功能描述:朋友圈消息数据适配
 */

public class FriendCircleMessageAdapter extends RecyclerView.Adapter<FriendCircleMessageAdapter.FriendCircleMessageViewHolder> {

    private  Context context;

    /**
     * The caller's list is kept by reference and read by position, so the caller must notify the
     * adapter after changing it.
     */
    private List<FriendCircleShapeInfo> friendCircleShapeInfos;

    /**
     * Called with the view and the bound position for taps on the action text or the row.
     */
    private FriendCircleMessageAdapter.OnClickListener onClickListener;

    public void  setOnClickListener(FriendCircleMessageAdapter.OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    public FriendCircleMessageAdapter(List<FriendCircleShapeInfo> friendCircleShapeInfos, Context context) {
        this.friendCircleShapeInfos = friendCircleShapeInfos;
        this.context = context;
    }

    @NonNull
    @Override
    public FriendCircleMessageAdapter.FriendCircleMessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself, while layout params still
        // come from parent.
        return new FriendCircleMessageAdapter.FriendCircleMessageViewHolder(LayoutInflater.from(context).inflate(R.layout.friend_circle_message_view_holder,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull FriendCircleMessageAdapter.FriendCircleMessageViewHolder holder, int position) {
        FriendCircleShapeInfo friendCircleShapeInfo = friendCircleShapeInfos.get(position);
        MoHuGlide.getInstance().glideImgNoDefault(context,friendCircleShapeInfo.getPortraitUri(), holder.imgUser);

        holder.tvUser.setText(friendCircleShapeInfo.getDisplayName());
        // createTime is converted to epoch milliseconds and formatted with the given pattern by
        // Tools.timeChange.
        holder.tvTime.setText( Tools.timeChange("yyyy-MM-dd HH:mm:ss", friendCircleShapeInfo.getCreateTime().getTime()));

        // Every branch sets the visibility of imgTagVideo, imgCover and tvContent, because a
        // recycled holder keeps what the previous row left. IMAGE treats momentContent as an image
        // URL. Any type other than IMAGE or VIDEO shows momentContent as text.
        if(friendCircleShapeInfo.getMomentType().equals("IMAGE")){
            holder.imgTagVideo.setVisibility(View.GONE);
            holder.imgCover.setVisibility(View.VISIBLE);
            holder.tvContent.setVisibility(View.GONE);
            MoHuGlide.getInstance().glideImgNoDefault(context,friendCircleShapeInfo.getMomentContent(), holder.imgCover);
        }else if(friendCircleShapeInfo.getMomentType().equals("VIDEO")){
            holder.imgTagVideo.setVisibility(View.VISIBLE);
            holder.imgCover.setVisibility(View.VISIBLE);
            holder.tvContent.setVisibility(View.GONE);
            // A fixed query string is appended to the video URL so that imgCover loads an image
            // from it, not the video.
            MoHuGlide.getInstance().glideImgNoDefault(context,friendCircleShapeInfo.getMomentContent()+"?x-oss-process=video/snapshot,t_1000,m_fast", holder.imgCover);
        }else{
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.imgTagVideo.setVisibility(View.GONE);
            holder.imgCover.setVisibility(View.GONE);
            holder.tvContent.setText(friendCircleShapeInfo.getMomentContent());
        }

        // MOMENT_LIKE shows only imgZan; every other action type is treated as a comment or reply
        // and shows tvActionContent.
        if(friendCircleShapeInfo.getActionType().equals("MOMENT_LIKE")){
            //点赞
            holder.tvActionContent.setVisibility(View.GONE);
            holder.imgZan.setVisibility(View.VISIBLE);
        }else{
            //评论回复
            holder.tvActionContent.setVisibility(View.VISIBLE);
            holder.imgZan.setVisibility(View.GONE);
            // A del_comment of DEL gets fixed text on the c_D6D6D6 background. The other branch
            // resets the background to white so a recycled row does not keep it.
            if(friendCircleShapeInfo.getDel_comment() != null && friendCircleShapeInfo.getDel_comment().equals("DEL")){
              //该评论已删除
                holder.tvActionContent.setText("该条评论已删除");
                holder.tvActionContent.setBackgroundColor(ContextCompat.getColor(context, R.color.c_D6D6D6));
            }else{
                holder.tvActionContent.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

                // A non-empty replyDisplayName gives text made of the two-character reply prefix,
                // the name, a colon and the comment content.
                if(friendCircleShapeInfo.getReplyDisplayName() != null  && ! friendCircleShapeInfo.getReplyDisplayName().equals("") ){
                    String content =  "回复"+friendCircleShapeInfo.getReplyDisplayName()+":"+friendCircleShapeInfo.getContent();
                    Spannable spannable = new SpannableString(content);
                    // The span covers only the name, from index 2 to 2 plus the name length. For
                    // name Ann and content hi, the text is 回复Ann:hi and the span is indices 2 to
                    // 5.
                    spannable.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Only the colour is set, so the name is drawn without the default
                            // link underline.
                            ds.setColor(ContextCompat.getColor(context,R.color.c_0B3282));
                        }

                        @Override
                        public void onClick(@NonNull View widget) {

                            Intent intent = new Intent( context, UserDetailActivity.class);
                            // The replied-to user's code is passed, not the row author's.
                            intent.putExtra("target_id",friendCircleShapeInfo.getReplyDisplayCode());
                            context.startActivity(intent);

                        }
                    },2,2+friendCircleShapeInfo.getReplyDisplayName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvActionContent.setText(spannable);
                    // Without LinkMovementMethod, the span's onClick would not receive taps.
                    holder.tvActionContent.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.tvActionContent.setEllipsize(TextUtils.TruncateAt.END);
                }else{
                    String content = friendCircleShapeInfo.getContent();
                    holder.tvActionContent.setText(content);
                }
            }
        }


        // Listeners are replaced on every bind, and each lambda captures this row's entry and
        // position.
        holder.imgUser.setOnClickListener(v -> {

            Intent intent = new Intent( context, UserDetailActivity.class);
            intent.putExtra("target_id",friendCircleShapeInfo.getDisplayCode());
            context.startActivity(intent);

        });

        holder.tvUser.setOnClickListener(v -> {

            Intent intent = new Intent( context, UserDetailActivity.class);
            intent.putExtra("target_id",friendCircleShapeInfo.getDisplayCode());
            context.startActivity(intent);

        });

        holder.tvActionContent.setOnClickListener(v -> {
            // The position passed is the one captured when this row was bound.
            onClickListener.onClick(v,position);
        });

        holder.itemView.setOnClickListener(v -> {
            onClickListener.onClick(v,position);
        });

    }

    @Override
    public int getItemCount() {
        // The count comes from the list's current size, so it changes as soon as the caller edits
        // the list.
        return  friendCircleShapeInfos.size();
    }

    /**
     * This is a non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class FriendCircleMessageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_user)
        CircleImageView imgUser;
        @BindView(R.id.tv_user)
        TextView tvUser;
        @BindView(R.id.tv_action_content)
        TextView tvActionContent;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.img_cover)
        ImageView imgCover;
        @BindView(R.id.img_tag_video)
        ImageView imgTagVideo;
        @BindView(R.id.frame_image)
        FrameLayout frameImage;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.img_zan)
        ImageView imgZan;

        public FriendCircleMessageViewHolder(@NonNull View itemView) {
            super(itemView);
            // bind fills the @BindView fields from itemView; the Unbinder it returns is not
            // stored.
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * view is the tapped view (the action text or the row), and position is the one captured at
     * bind time.
     */
    public interface  OnClickListener{
        void onClick(View view,int position);
    }
}
