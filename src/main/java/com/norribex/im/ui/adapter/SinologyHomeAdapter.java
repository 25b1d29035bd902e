/*
 * Shows a list of module entries as icon-and-name cells, loading each icon through MoHuGlide. The
 * friend-circle entry gets a count badge taken from the size of the second list. Tapping a cell
 * with actionType "1" opens an in-app screen chosen by targetScene. Any other actionType hands
 * actionParam to the system as a VIEW URI. Both lists are kept by reference, so the caller's later
 * changes to them appear only after a RecyclerView notify call.
 */
package com.norribex.im.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norribex.im.R;
import com.norribex.im.control.MoHuGlide;
import com.norribex.im.db.model.FriendCircleShapeInfo;
import com.norribex.im.model.ModuleInfos;
import com.norribex.im.subscribe.activity.SelectedSubscriptionActivity;
import com.norribex.im.ui.activity.FriendsCircleActivity;
import com.norribex.im.ui.activity.SinologyCurriculumActivity;

import java.util.List;

public class SinologyHomeAdapter extends RecyclerView.Adapter<SinologyHomeAdapter.SinologyHomeViewHolder> {
    private Context context;
    private List<ModuleInfos> sinologyHomeEntities;
    private List<FriendCircleShapeInfo> friendCircleShapeInfos;

    public SinologyHomeAdapter(Context context, List<ModuleInfos> sinologyHomeEntities, List<FriendCircleShapeInfo> friendCircleShapeInfos) {
        this.context = context;
        this.sinologyHomeEntities = sinologyHomeEntities;
        this.friendCircleShapeInfos = friendCircleShapeInfos;
    }

    @Override
    public void onBindViewHolder(@NonNull SinologyHomeViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Payloads are ignored, so every partial update does a full rebind of the cell.
        onBindViewHolder(holder, position);
    }

    @NonNull
    @Override
    public SinologyHomeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SinologyHomeViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.sinology_home_view_holder, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SinologyHomeViewHolder holder, int position) {
        // Icon and name are set on every bind because holders are recycled between entries.
        MoHuGlide.getInstance().glideImg(context, sinologyHomeEntities.get(position).icon, holder.imgConver);
        holder.tvName.setText(sinologyHomeEntities.get(position).name);
        // Only "PYQ" can show the badge; every other scene hides it.
        if (sinologyHomeEntities.get(position).targetScene.equals("GXFS")) {//国学分享
            holder.tvFriendCircleNum.setVisibility(View.GONE);
        } else if (sinologyHomeEntities.get(position).targetScene.equals("PYQ")) {//朋友圈
            // An empty list hides the badge instead of showing "0".
            if (friendCircleShapeInfos.isEmpty()) {
                holder.tvFriendCircleNum.setVisibility(View.GONE);
            } else {
                // The displayed count is capped: 150 entries show "99+", 100 shows "99+", and 42
                // shows "42".
                if (friendCircleShapeInfos.size() > 99) {
                    holder.tvFriendCircleNum.setText("99+");
                } else {
                    holder.tvFriendCircleNum.setText(friendCircleShapeInfos.size() + "");
                }
                // Visibility is set back explicitly, since a recycled holder may have had the
                // badge hidden for another scene.
                holder.tvFriendCircleNum.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tvFriendCircleNum.setVisibility(View.GONE);
        }
        // The listener reads the list at the position captured during this bind, so it relies on
        // the cell being rebound whenever entries shift.
        holder.itemView.setOnClickListener(v -> {
            // Only the exact string "1" takes the in-app branch; with "1" and a targetScene other
            // than the three checked, a tap does nothing.
            if (sinologyHomeEntities.get(position).actionType.equals("1")) {//系统跳转
                if (sinologyHomeEntities.get(position).targetScene.equals("GXFS")) {//国学分享
                    Intent intent = new Intent(context, SinologyCurriculumActivity.class);
                    // The curriculum screen receives actionParam under the "ACTION_PARAM" key; the
                    // other two screens get no extras.
                    intent.putExtra("ACTION_PARAM", sinologyHomeEntities.get(position).actionParam);
                    context.startActivity(intent);
                } else if (sinologyHomeEntities.get(position).targetScene.equals("PYQ")) {//朋友圈
                    Intent intent = new Intent(context, FriendsCircleActivity.class);
                    context.startActivity(intent);
                } else if (sinologyHomeEntities.get(position).targetScene.equals("DYH")) {//订阅号
                    Intent intent = new Intent(context, SelectedSubscriptionActivity.class);
                    context.startActivity(intent);
                }
            } else {//外链跳转
                // External links go to whatever app handles the parsed URI; if none does,
                // startActivity throws ActivityNotFoundException.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(sinologyHomeEntities.get(position).actionParam);
                intent.setData(content_url);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return sinologyHomeEntities.size();
    }

    /**
     * Looks up its three views once when created, so binding does no view searches.
     */
    public class SinologyHomeViewHolder extends RecyclerView.ViewHolder {
        public TextView tvFriendCircleNum, tvName;

        public ImageView imgConver;

        public SinologyHomeViewHolder(@NonNull View itemView) {
            super(itemView);
            imgConver = itemView.findViewById(R.id.img_conver);
            tvName = itemView.findViewById(R.id.tv_name);
            tvFriendCircleNum = itemView.findViewById(R.id.tv_friend_circle_num);
        }
    }
}
