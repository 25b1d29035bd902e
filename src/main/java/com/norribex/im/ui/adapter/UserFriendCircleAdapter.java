/*
 * Lists a user's friend-circle posts. Each post shows a date column split from createTime, and
 * either a cover with a caption or a plain text block. Tapping a post opens the detail screen with
 * the post id. View types are layout resource ids: getItemViewType returns the post layout for
 * every position, and onCreateViewHolder inflates whatever id it receives. The post list is kept
 * by reference, so the caller must notify after changing it.
 */
package com.norribex.im.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norribex.im.R;
import com.norribex.im.control.MoHuGlide;
import com.norribex.im.model.FriendsCircleItem;
import com.norribex.im.ui.activity.FriendCircleDetailActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class UserFriendCircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<FriendsCircleItem> friendsCircleItems;
    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    public UserFriendCircleAdapter(Context context, List<FriendsCircleItem> friendsCircleItems) {
        this.context = context;
        this.friendsCircleItems = friendsCircleItems;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is the layout id itself, so it is inflated directly. The header layout
        // gets the header holder, and any other id gets the post holder.
        if (viewType == R.layout.friend_circle_head) {
            return new FriendCircleHeadViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false));
        } else {
            return new FriendsCircleViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Payloads are ignored, so partial updates redraw the whole post cell.
        onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only post holders are filled; any other holder is left as inflated.
        if (holder instanceof FriendsCircleViewHolder) {//内容
            FriendsCircleItem item = friendsCircleItems.get(position);
            // The date views are made visible before parsing, so they stay visible even if parsing
            // fails, showing whatever text they had before.
            try {
                ((FriendsCircleViewHolder) holder).tvToday.setVisibility(View.INVISIBLE);
                ((FriendsCircleViewHolder) holder).tvDay.setVisibility(View.VISIBLE);
                ((FriendsCircleViewHolder) holder).tvMonth.setVisibility(View.VISIBLE);
                ((FriendsCircleViewHolder) holder).tvYear.setVisibility(View.VISIBLE);
                // Takes the text before the first space and splits it on '-', giving year, month
                // and day with suffixes added to the first two. A missing part or a null
                // createTime throws, and the empty catch swallows it.
                String[] txt = item.createTime.split(" ")[0].split("-");
                ((FriendsCircleViewHolder) holder).tvYear.setText(txt[0] + "年");
                ((FriendsCircleViewHolder) holder).tvMonth.setText(txt[1] + "月");
                ((FriendsCircleViewHolder) holder).tvDay.setText(txt[2]);
            } catch (Exception e) {
            }

            // Any media URL makes this a cover post; the caption moves into tvContent and the
            // plain-text view is hidden.
            if (!item.url.isEmpty()) {//有可能是视频或图文
                ((FriendsCircleViewHolder) holder).frameImg.setVisibility(View.VISIBLE);
                ((FriendsCircleViewHolder) holder).imgCover.setVisibility(View.VISIBLE);
                ((FriendsCircleViewHolder) holder).tvContent.setVisibility(View.VISIBLE);
                ((FriendsCircleViewHolder) holder).tvPicNum.setVisibility(View.VISIBLE);
                ((FriendsCircleViewHolder) holder).tvOnlyText.setVisibility(View.GONE);
                // Blog posts use the first URL as the cover and show the image count: three URLs
                // give "共3张".
                if (item.type.equals("BLOG")) {//图文
                    ((FriendsCircleViewHolder) holder).imgTagVideo.setVisibility(View.GONE);
                    MoHuGlide.getInstance().glideImgNoDefault(context, item.url.get(0), ((FriendsCircleViewHolder) holder).imgCover);
                    ((FriendsCircleViewHolder) holder).tvPicNum.setVisibility(View.VISIBLE);
                    ((FriendsCircleViewHolder) holder).tvPicNum.setText("共" + item.url.size() + "张");
                } else if (item.type.equals("VIDEO")) {//视频
                    ((FriendsCircleViewHolder) holder).imgTagVideo.setVisibility(View.VISIBLE);
                    // The appended OSS processing parameter makes the storage service return a
                    // still frame of the video at t_1000, not the video itself. The picture count
                    // is only hidden, so the layout keeps its space.
                    MoHuGlide.getInstance().glideImgNoDefault(context, item.url.get(0) + "?x-oss-process=video/snapshot,t_1000,m_fast", ((FriendsCircleViewHolder) holder).imgCover);
                    ((FriendsCircleViewHolder) holder).tvPicNum.setVisibility(View.INVISIBLE);
                }
                ((FriendsCircleViewHolder) holder).tvContent.setText(item.content);
            } else {//没有图文
                ((FriendsCircleViewHolder) holder).frameImg.setVisibility(View.GONE);
                ((FriendsCircleViewHolder) holder).imgCover.setVisibility(View.GONE);
                ((FriendsCircleViewHolder) holder).tvContent.setVisibility(View.GONE);
                ((FriendsCircleViewHolder) holder).tvPicNum.setVisibility(View.GONE);
                ((FriendsCircleViewHolder) holder).tvOnlyText.setVisibility(View.VISIBLE);
                ((FriendsCircleViewHolder) holder).tvOnlyText.setText(item.content);
            }
            // The listener captures the bound item, not the position, so a tap always opens the
            // post shown in this cell.
            holder.itemView.setOnClickListener(v -> {//跳转详情
                Intent intent = new Intent(context, FriendCircleDetailActivity.class);
                intent.putExtra("CIRCLE_ID", item.id);
                context.startActivity(intent);
            });


        }
    }

    @Override
    public int getItemCount() {
        return friendsCircleItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position maps to the post layout id, and onCreateViewHolder inflates that id.
        return R.layout.user_friends_circle_view_holder;
    }

    /**
     * Its fields are filled by the generated binder when the constructor calls ButterKnife.bind.
     */
    public class FriendCircleHeadViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_conver)
        ImageView imgConver;
        @BindView(R.id.frame_conver)
        FrameLayout frameConver;
        @BindView(R.id.image_user)
        CircleImageView imageUser;
        @BindView(R.id.tv_sign)
        TextView tvSign;
        @BindView(R.id.tv_circle_notice)
        TextView tvCircleNotice;

        public FriendCircleHeadViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * ButterKnife fills these fields in the constructor; the bind code resets their visibility on
     * every bind because holders are reused.
     */
    public class FriendsCircleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_day)
        TextView tvDay;
        @BindView(R.id.tv_month)
        TextView tvMonth;
        @BindView(R.id.tv_year)
        TextView tvYear;
        @BindView(R.id.tv_today)
        TextView tvToday;
        @BindView(R.id.frame_time)
        RelativeLayout frameTime;
        @BindView(R.id.img_cover)
        ImageView imgCover;
        @BindView(R.id.img_tag_video)
        ImageView imgTagVideo;
        @BindView(R.id.frame_img)
        FrameLayout frameImg;
        @BindView(R.id.tv_pic_num)
        TextView tvPicNum;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_only_text)
        TextView tvOnlyText;

        public FriendsCircleViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callback that receives the clicked view and its adapter position.
     */
    public interface OnClickListener {
        void onClick(View view, int position);
    }
}
