/*
 * Feeds a RecyclerView of friend-circle posts: the adapter holds the caller's list of
 * FriendsCircleItem and fills one post row per position with author, time, text, a video thumbnail
 * or an image grid, likes and comments. Full binds go through onBindViewHolder(holder, position).
 * A notify carrying any payload goes through refreshViewHolder, which redraws only the like and
 * comment area and the more and delete listeners. Nested adapters are created fresh on each bind.
 * Taps on more and delete go to the registered FriendCircleClickListener, while taps on avatar,
 * name and video start activities directly.
 */
package com.norribex.im.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norribex.im.R;
import com.norribex.im.control.CustomLineaLayoutManager;
import com.norribex.im.control.CustomerGridLayoutManager;
import com.norribex.im.control.ExpandTextView;
import com.norribex.im.control.FlowLayoutManager;
import com.norribex.im.control.MoHuGlide;
import com.norribex.im.control.Tools;
import com.norribex.im.model.FriendsCircleItem;
import com.norribex.im.ui.activity.UserDetailActivity;
import com.norribex.im.ui.activity.VideoActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class FriendsCircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Every post holder made in onCreateViewHolder is appended here, so the list grows with the
     * number of holders created, not with the item count. It is public, so code outside the
     * adapter can reach these rows.
     */
    public List<FriendsCircleViewHolder> friendsCircleViewHolders;
    /**
     * The adapter keeps the caller's list by reference and does not copy it, so the caller's later
     * changes show up here once the RecyclerView is notified.
     */
    private List<FriendsCircleItem> friendsCircleItems;
    /**
     * This may stay null: every click handler checks it before calling, so clicks on more and
     * delete do nothing until a listener is set.
     */
    private FriendCircleClickListener friendCircleClickListener;

    public FriendsCircleAdapter(Context context, List<FriendsCircleItem> items) {
        this.context = context;
        this.friendsCircleItems = items;
        friendsCircleViewHolders = new ArrayList<>();
    }

    public void setFriendCircleClickListener(FriendCircleClickListener friendCircleClickListener) {
        this.friendCircleClickListener = friendCircleClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // The view type is also the layout resource id to inflate. getItemViewType returns only
        // friends_circle_view_holder, so the adapter's own type choice never reaches the head
        // branch.
        if (viewType == R.layout.friend_circle_head) {
            viewHolder = new FriendCircleHeadViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false));
        } else {
            FriendsCircleViewHolder circleViewHolder = new FriendsCircleViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false));
            friendsCircleViewHolders.add(circleViewHolder);
            viewHolder = circleViewHolder;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind. Any payload, whatever its content, takes the
        // partial path, which leaves text, avatar and media untouched.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            refreshViewHolder(holder, position);
        }
    }

    private void refreshViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FriendsCircleItem item = friendsCircleItems.get(position);
        // This cast has no type check: a partial refresh assumes the row at position is a post
        // holder.
        FriendsCircleViewHolder friendsCircleViewHolder = (FriendsCircleViewHolder) holder;
        friendsCircleViewHolder.recycleLike.setNestedScrollingEnabled(false);
        friendsCircleViewHolder.commentRecycle.setNestedScrollingEnabled(false);
        friendsCircleViewHolder.imgRecycle.setNestedScrollingEnabled(false);
        // This path tests likeUserList for the container. For example, two likers and no comments
        // give a visible interaction area, a hidden divider, a visible like row and a hidden
        // comment list.
        if (item.likeUserList.isEmpty() && item.commentList.isEmpty()) {
            friendsCircleViewHolder.linearInteraction.setVisibility(View.GONE);
        } else {
            friendsCircleViewHolder.linearInteraction.setVisibility(View.VISIBLE);
        }
        if (!item.likeUserList.isEmpty() && !item.commentList.isEmpty()) {
            friendsCircleViewHolder.viewLine.setVisibility(View.VISIBLE);
        } else {
            friendsCircleViewHolder.viewLine.setVisibility(View.GONE);
        }
        if (item.likeUserList.isEmpty()) {
            friendsCircleViewHolder.recycleLike.setVisibility(View.GONE);
        } else {
            friendsCircleViewHolder.recycleLike.setVisibility(View.VISIBLE);
        }
        // A new LikeAdapter and FlowLayoutManager replace whatever this recycled row held on every
        // refresh, even when the like row is hidden.
        LikeAdapter adapter = new LikeAdapter(item.likeUserList, context);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager(context);
        flowLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        friendsCircleViewHolder.recycleLike.setLayoutManager(flowLayoutManager);
        friendsCircleViewHolder.recycleLike.setAdapter(adapter);
        // With no comments the list is only hidden; its previous adapter stays attached but
        // unseen.
        if (item.commentList.isEmpty()) {
            friendsCircleViewHolder.commentRecycle.setVisibility(View.GONE);
        } else {
            friendsCircleViewHolder.commentRecycle.setVisibility(View.VISIBLE);
            CustomLineaLayoutManager commentLinearLayoutManager = new CustomLineaLayoutManager(context);
            commentLinearLayoutManager.setScrollEnabled(false);
            friendsCircleViewHolder.commentRecycle.setLayoutManager(commentLinearLayoutManager);
            friendsCircleViewHolder.commentRecycle.setAdapter(new CommentAdapter(item.commentList, context, position));
        }
        // Both listeners capture position as it was at this bind, so they report that index until
        // the row is bound again.
        friendsCircleViewHolder.frameMore.setOnClickListener(v -> {
            if (null != friendCircleClickListener) {
                friendCircleClickListener.onShowMore(position, v);
            }
        });
        friendsCircleViewHolder.tvDel.setOnClickListener(v -> {
            if (null != friendCircleClickListener) {
                friendCircleClickListener.delFriendCircle(position, v);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The item is read before the type check, so position must lie within friendsCircleItems
        // for any holder.
        FriendsCircleItem item = friendsCircleItems.get(position);
        if (holder instanceof FriendsCircleViewHolder) {
            FriendsCircleViewHolder friendsCircleViewHolder = (FriendsCircleViewHolder) holder;
            friendsCircleViewHolder.recycleLike.setNestedScrollingEnabled(false);
            friendsCircleViewHolder.commentRecycle.setNestedScrollingEnabled(false);
            friendsCircleViewHolder.imgRecycle.setNestedScrollingEnabled(false);
            // Formats item.time with a month-day hour:minute pattern.
            friendsCircleViewHolder.tvTime.setText(Tools.timeChange("MM月dd日 HH:mm", item.time));
            // The check compares against the RongIM session's current user id. Any other author's
            // post hides the delete button, which also resets a recycled row.
            if (item.userCode.equals(RongIM.getInstance().getCurrentUserId())) {
                //自己发的朋友圈可以删除
                friendsCircleViewHolder.tvDel.setVisibility(View.VISIBLE);
            } else {
                friendsCircleViewHolder.tvDel.setVisibility(View.GONE);
            }
            MoHuGlide.getInstance().glideImgsFormList(friendsCircleViewHolder.imgUser, item.avatar, context);
            friendsCircleViewHolder.tvNickName.setText(item.displayName);
            // Empty text hides the view, so a recycled row does not show the previous post's
            // content.
            if (item.content.equals("")) {
                friendsCircleViewHolder.tvContent.setVisibility(View.GONE);
            } else {
                friendsCircleViewHolder.tvContent.setVisibility(View.VISIBLE);
                friendsCircleViewHolder.tvContent.setText(item.content);
            }
            //加载视频容器内容
            if (item.type.equals("VIDEO")) {
                //朋友圈只有一个视频的情况
                //防止复用图片显示出错
                friendsCircleViewHolder.imgRecycle.setVisibility(View.GONE);
                // Index 0 is read only when the url list is not empty.
                if (!item.url.isEmpty()) {
                    // Only this branch makes frameVideo visible. Types other than VIDEO and BLOG
                    // change neither media container's visibility.
                    friendsCircleViewHolder.frameVideo.setVisibility(View.VISIBLE);
                    // The thumbnail comes from the first URL with a video-snapshot processing
                    // query appended; a video post shows no other URL.
                    MoHuGlide.getInstance().glideImgNoDefault(context, item.url.get(0) + "?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto", friendsCircleViewHolder.imgVideo);
                } else {
                    friendsCircleViewHolder.frameVideo.setVisibility(View.GONE);
                }
            } else if (item.type.equals("BLOG")) {
                //防止复用视频显示出错
                friendsCircleViewHolder.frameVideo.setVisibility(View.GONE);
                //加载图片容器内容
                //防止复用显示出错
                friendsCircleViewHolder.imgRecycle.setVisibility(View.GONE);
                if (!item.url.isEmpty()) {
                    // The layout follows the image count: 3 images sit in one horizontal row, 5 or
                    // more use a 3-column grid, and 1, 2 and 4 use 2 columns, so 4 images form a 2
                    // by 2 block.
                    friendsCircleViewHolder.imgRecycle.setVisibility(View.VISIBLE);
                    //3张图为一行 4张以上为3列 其他为2列
                    if (item.url.size() == 3) {
                        CustomLineaLayoutManager linearLayoutManager = new CustomLineaLayoutManager(context, RecyclerView.HORIZONTAL, false);
                        linearLayoutManager.setScrollEnabled(false);
                        friendsCircleViewHolder.imgRecycle.setLayoutManager(linearLayoutManager);
                    } else if (item.url.size() > 4) {
                        CustomerGridLayoutManager customerGridLayoutManager = new CustomerGridLayoutManager(context, 3);
                        customerGridLayoutManager.setScrollEnabled(false);
                        friendsCircleViewHolder.imgRecycle.setLayoutManager(customerGridLayoutManager);
                    } else {
                        CustomerGridLayoutManager customerGridLayoutManager = new CustomerGridLayoutManager(context, 2);
                        customerGridLayoutManager.setScrollEnabled(false);
                        friendsCircleViewHolder.imgRecycle.setLayoutManager(customerGridLayoutManager);
                    }
                    // FriendsImgAdapter sizes each cell from the same list's size and shares the
                    // more-than-four threshold used here.
                    friendsCircleViewHolder.imgRecycle.setAdapter(new FriendsImgAdapter(context, item.url));
                }
            }
            // Here the container follows likeList while the like row below follows likeUserList.
            // The partial refresh uses likeUserList for both.
            if (item.likeList.isEmpty() && item.commentList.isEmpty()) {
                friendsCircleViewHolder.linearInteraction.setVisibility(View.GONE);
            } else {
                friendsCircleViewHolder.linearInteraction.setVisibility(View.VISIBLE);
            }
            if (!item.likeList.isEmpty() && !item.commentList.isEmpty()) {
                friendsCircleViewHolder.viewLine.setVisibility(View.VISIBLE);
            } else {
                friendsCircleViewHolder.viewLine.setVisibility(View.GONE);
            }
            if (item.likeUserList.isEmpty()) {
                friendsCircleViewHolder.recycleLike.setVisibility(View.GONE);
            } else {
                friendsCircleViewHolder.recycleLike.setVisibility(View.VISIBLE);
            }
            // As in the refresh path, the like row gets a new adapter and layout manager on each
            // bind, even when it is hidden.
            LikeAdapter adapter = new LikeAdapter(item.likeUserList, context);
            FlowLayoutManager flowLayoutManager = new FlowLayoutManager(context);
            flowLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            friendsCircleViewHolder.recycleLike.setLayoutManager(flowLayoutManager);
            friendsCircleViewHolder.recycleLike.setAdapter(adapter);
            if (item.commentList.isEmpty()) {
                friendsCircleViewHolder.commentRecycle.setVisibility(View.GONE);
            } else {
                friendsCircleViewHolder.commentRecycle.setVisibility(View.VISIBLE);
                CustomLineaLayoutManager commentLinearLayoutManager = new CustomLineaLayoutManager(context);
                commentLinearLayoutManager.setScrollEnabled(false);
                friendsCircleViewHolder.commentRecycle.setLayoutManager(commentLinearLayoutManager);
                friendsCircleViewHolder.commentRecycle.setAdapter(new CommentAdapter(item.commentList, context, position));
            }
            friendsCircleViewHolder.frameMore.setOnClickListener(v -> {
                if (null != friendCircleClickListener) {
                    friendCircleClickListener.onShowMore(position, v);
                }
            });
            friendsCircleViewHolder.tvDel.setOnClickListener(v -> {
                if (null != friendCircleClickListener) {
                    friendCircleClickListener.delFriendCircle(position, v);
                }
            });
            // Avatar and name both open the author's detail screen with userCode as target_id. The
            // item is the one captured at this bind.
            friendsCircleViewHolder.imgUser.setOnClickListener(v -> {
                Intent intent = new Intent(context, UserDetailActivity.class);
                intent.putExtra("target_id", item.userCode);
                context.startActivity(intent);
            });
            friendsCircleViewHolder.tvNickName.setOnClickListener(v -> {
                Intent intent = new Intent(context, UserDetailActivity.class);
                intent.putExtra("target_id", item.userCode);
                context.startActivity(intent);
            });
            // frameVideo is made visible only on the VIDEO branch with a non-empty url list, the
            // case where index 0 here has an element. Both extras use that first URL, the second
            // with the same snapshot query as the thumbnail.
            friendsCircleViewHolder.frameVideo.setOnClickListener(v -> {
                Intent intent = new Intent(context, VideoActivity.class);
                intent.putExtra("videoUri", item.url.get(0));
                intent.putExtra("IMG_URI", item.url.get(0) + "?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto");
                context.startActivity(intent);
            });
        }
    }

    @Override
    public int getItemCount() {
        // There is one row per post and no extra row for a header.
        return friendsCircleItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the post layout for every position, so onCreateViewHolder always builds post
        // holders and onBindViewHolder's type check always passes.
        return R.layout.friends_circle_view_holder;
    }

    /**
     * This is an inner, non-static holder. The generated binding fills its package-private fields
     * when ButterKnife.bind runs in the constructor.
     */
    public class FriendsCircleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_user)
        CircleImageView imgUser;
        @BindView(R.id.tv_nick_name)
        TextView tvNickName;
        @BindView(R.id.tv_content)
        ExpandTextView tvContent;
        @BindView(R.id.img_video)
        ImageView imgVideo;
        @BindView(R.id.frame_video)
        FrameLayout frameVideo;
        @BindView(R.id.img_recycle)
        RecyclerView imgRecycle;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_del)
        TextView tvDel;
        @BindView(R.id.frame_more)
        FrameLayout frameMore;
        @BindView(R.id.recycle_like)
        RecyclerView recycleLike;
        @BindView(R.id.view_line)
        View viewLine;
        @BindView(R.id.comment_recycle)
        RecyclerView commentRecycle;
        @BindView(R.id.linear_interaction)
        LinearLayout linearInteraction;
        @BindView(R.id.linear_content)
        LinearLayout linearContent;

        public FriendsCircleViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Header holder for friend_circle_head. The adapter creates it only for that view type, which
     * getItemViewType does not return.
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
     * Callbacks receive the position captured at bind time and the tapped view; the adapter itself
     * does not remove or change items.
     */
    public interface FriendCircleClickListener {
        void onShowMore(int position, View view);

        void delFriendCircle(int position, View view);
    }
}
