/*
 * Supplies a RongCloud emoticon tab that shows the user's saved emoticons in a five-column grid.
 * When the kit asks for the pager, it inflates a RecyclerView whose adapter reads the shared
 * emoticon list in AppInfo. Selecting the tab posts an EmoticonRefreshEvent, so code outside this
 * class can reload that list and then call notiyAdapter to redraw the grid. Tapping a cell hands
 * the item to CustomerEmoticonTask to send.
 */
package com.norribex.im.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norribex.im.R;
import com.norribex.im.control.MoHuGlide;
import com.norribex.im.control.Tools;
import com.norribex.im.message.EmoticonRefreshEvent;
import com.norribex.im.model.EmoticonItem;
import com.norribex.im.net.AppInfo;
import com.norribex.im.ui.IsplayHelper;
import com.norribex.im.ui.activity.EmoticonMannagerActivity;

import io.rong.imkit.emoticon.IEmoticonTab;

import org.greenrobot.eventbus.EventBus;

public class CustomerEmoticonTab implements IEmoticonTab {

    private boolean isRefresh = false;

    @Override
    public Drawable obtainTabDrawable(Context context) {
        return context.getResources().getDrawable(R.mipmap.icon_bq_heart);
    }

    @Override
    public View obtainTabPager(Context context) {
        Log.d("obtainTabPager","obtainTabPager");
        isRefresh = true;
        // Each call builds a new view and a new adapter, and that adapter replaces the one
        // notiyAdapter refreshes.
        return initView(context);
    }

    @Override
    public void onTableSelected(int i) {
        // Selecting the tab only announces the event, and the grid is redrawn later, when
        // notiyAdapter is called.
        EventBus.getDefault().post(new EmoticonRefreshEvent());

    }

    /**
     * Adapter of the most recently created pager, or null until obtainTabPager has run.
     */
    private EmoticonAdapter emoticonAdapter;

    private View initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.customer_emoticon,null);
        RecyclerView rvEmoticon = view.findViewById(R.id.recycle_view);
        emoticonAdapter = new EmoticonAdapter(context);
        // Five columns match the 0.2 factor used for the cell size in onBindViewHolder.
        rvEmoticon.setLayoutManager(new GridLayoutManager(context,5));
        rvEmoticon.setAdapter(emoticonAdapter);

        return view;
    }

    public void notiyAdapter(){
        // This guard covers calls made before any pager exists.
        if(emoticonAdapter != null){
            emoticonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads AppInfo's list on every count and bind, so the grid reflects the list as it is at that
     * moment.
     */
    private class EmoticonAdapter extends RecyclerView.Adapter<ViewHolder> {

        private Context context;

        public EmoticonAdapter(Context context){
            this.context = context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.emoticon_view_holder,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The cell side is one fifth of the screen width minus 14 px, truncated, then minus 14
            // dp. For a width of 1080 px, 1066 × 0.2 = 213.2 becomes 213, and if dpToPx(14) gave
            // 42 the side would be 171. The context must be an Activity for this cast.
            int width = (int) ((Tools.metrics((Activity) context).widthPixels - 14)* 0.2) - IsplayHelper.dpToPx(14);
            int height = (int) ((Tools.metrics((Activity) context).widthPixels - 14)* 0.2) - IsplayHelper.dpToPx(14);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,height);
            layoutParams.setMargins(7,0,7,14);
            holder.emoticonImg.setLayoutParams(layoutParams);

            // The first cell opens the emoticon manager instead of sending an emoticon
            if(position == 0){
                holder.emoticonImg.setImageResource(R.mipmap.icon_add_bq);
                holder.emoticonImg.setOnClickListener(v -> {
                    Intent intentMannager = new Intent(context, EmoticonMannagerActivity.class);
                    context.startActivity(intentMannager);
                });
            }else{
                // The add cell takes position 0, so list entry i is drawn at position i + 1.
                MoHuGlide.getInstance().glideImgNoDefault(context, AppInfo.getInstance().getEmoticonItems().get(position - 1).emoticon, holder.emoticonImg);
                holder.emoticonImg.setOnClickListener(v -> {
                    // The item is looked up again at click time, so the click sends whatever holds
                    // that index then.
                    CustomerEmoticonTask.sendMessage(AppInfo.getInstance().getEmoticonItems().get(position - 1));
                });
            }
        }

        @Override
        public int getItemCount() {
            // One more than the list: the add cell occupies position 0.
            return AppInfo.getInstance().getEmoticonItems().size() + 1;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView emoticonImg;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            emoticonImg = itemView.findViewById(R.id.img_emoticon);
        }

    }
}
