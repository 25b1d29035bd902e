/*
 * Supplies one banner page per ModuleInfos: createView makes a full-size, centre-cropped
 * ImageView, and onBind loads the module's icon into it with Glide.
 */
package com.norribex.im.ui.adapter.viewholders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norribex.im.R;
import com.norribex.im.model.ModuleInfos;
import com.zhpan.bannerview.holder.ViewHolder;

/**
 * One banner page: the module's icon picture, loaded from the network.
 */
public class NetViewHolder implements ViewHolder<ModuleInfos> {

    /**
     * Set by createView and read by onBind, so createView must run on this instance first.
     */
    private ImageView imageView;

    public NetViewHolder() {
    }

    @Override
    public View createView(ViewGroup viewGroup, Context context, int position) {
        imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void onBind(Context context, ModuleInfos data, int position, int size) {
        // The placeholder shows until the icon has loaded.
        Glide.with(context).load(data.icon).placeholder(R.drawable.f_default_picture).into(imageView);
    }
}
