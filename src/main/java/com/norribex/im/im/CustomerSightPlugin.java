/*
 * Keeps the kit's short-video plugin and changes only its title to "拍视频".
 */
package com.norribex.im.im;

import android.content.Context;

import io.rong.sight.SightPlugin;

public class CustomerSightPlugin extends SightPlugin{

    @Override
    public String obtainTitle(Context context) {
        return "拍视频";
    }

}
