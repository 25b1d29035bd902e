/*
 * Shows a post's image URLs as fixed-size thumbnails inside the grid or row that
 * FriendsCircleAdapter sets up. Each bind sizes the cell from the total image count, loads a
 * reduced-quality version of the URL at that position, and sets a tap handler that opens
 * ImageActivity on the whole list at the tapped index. The context must be an Activity, since
 * binding and tapping both cast it.
 */
package com.norribex.im.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norribex.im.R;
import com.norribex.im.control.ImageActivity;
import com.norribex.im.control.MoHuGlide;
import com.norribex.im.control.Tools;
import com.norribex.im.ui.IsplayHelper;

import java.util.ArrayList;
import java.util.List;

public class FriendsImgAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> imgs;

    public FriendsImgAdapter(Context context, List<String> imgs) {
        this.context = context;
        this.imgs = imgs;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FriendsImgViewHolder(LayoutInflater.from(context).inflate(R.layout.friends_img_view_holder, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FriendsImgViewHolder) {
            // Metrics are read on every bind, though only the branch for more than four images
            // uses the screen width.
            DisplayMetrics outMetrics = Tools.metrics((Activity) context);
            if (imgs.size() == 1) {
                //只有1的时候图片足够大 不然太细长
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(IsplayHelper.dp2px(context, 148), IsplayHelper.dp2px(context, 148));
                ((FriendsImgViewHolder) holder).imgCircle.setLayoutParams(layoutParams);
            } else if (imgs.size() > 4) {
                int recycleWidth = outMetrics.widthPixels;
                //有3列 三张图
                int intervel = IsplayHelper.px2dp(context, recycleWidth) - 15 - 36 - 12 - 12 - 10;
                // Example: if px2dp yields 360 for the full screen width, 360 - 85 = 275, and 275
                // / 3 gives 91dp per side after integer division.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(IsplayHelper.dp2px(context, intervel / 3), IsplayHelper.dp2px(context, intervel / 3));
                //因为每张图片分布均匀 所以只需要设右边和下边的间距即可
                layoutParams.setMargins(0, 0, 10, 10);
                ((FriendsImgViewHolder) holder).imgCircle.setLayoutParams(layoutParams);
            } else {
                //2到4张图片大一点
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(IsplayHelper.dp2px(context, 96), IsplayHelper.dp2px(context, 96));
                // setMargins takes pixels, so these gaps are 10px on any density, unlike the
                // dp-converted sizes.
                layoutParams.setMargins(0, 0, 10, 10);
                ((FriendsImgViewHolder) holder).imgCircle.setLayoutParams(layoutParams);
            }
            // Appends an image-quality processing query to the URL at this position before
            // loading.
            MoHuGlide.getInstance().glideImgsFormListNoDefault(((FriendsImgViewHolder) holder).imgCircle, imgs.get(position) + "?x-oss-process=image/quality,q_30", context);
            ((FriendsImgViewHolder) holder).imgCircle.setOnClickListener(v -> {
                Intent intent = new Intent(context, ImageActivity.class);
                // This cast needs imgs to be an ArrayList; any other List implementation fails
                // here with ClassCastException.
                intent.putStringArrayListExtra("IMGS", (ArrayList<String>) imgs);
                // position is the tapped cell's index captured at this bind, so the viewer opens
                // on that image.
                intent.putExtra("INDEX", position);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(0, 0);
            });
        }
    }

    @Override
    public int getItemCount() {
        // There is one cell per URL; an empty list yields no cells.
        return imgs.size();
    }

    public class FriendsImgViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgCircle;

        public FriendsImgViewHolder(@NonNull View itemView) {
            super(itemView);
            // The view is looked up by id once per holder, so the inflated layout must contain
            // img_circle.
            imgCircle = itemView.findViewById(R.id.img_circle);
        }
    }
}
