package com.norribex.im.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norribex.im.R;

/**
 * Loads portraits and pictures into image views with Glide.
 */
public class ImageLoaderUtils {

    /** A user portrait from a URL or a local file path, with the default portrait while loading. */
    public static void displayUserPortraitImage(String uri, ImageView imageView) {
        Glide.with(imageView)
                .load(uri)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.f_default_portrait)
                        .error(R.drawable.f_default_portrait))
                .into(imageView);
    }

    /** Any picture (covers, post images); uri may be null, which shows the placeholder. */
    public static void displayUserDescritpionImage(String uri, ImageView imageView) {
        Glide.with(imageView)
                .load(uri)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.f_default_picture)
                        .error(R.drawable.f_default_picture))
                .into(imageView);
    }
}
