/*
 * Reuses the call kit's audio plugin slot as a button that opens the phone dialer with the number
 * stored in AppInfo. The context captured when the kit asks for the icon is used again on click,
 * so obtainDrawable must run before onClick on the same instance.
 */
package com.norribex.im.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.norribex.im.R;
import com.norribex.im.net.AppInfo;

import io.rong.callkit.AudioPlugin;
import io.rong.imkit.RongExtension;

public class PhonePlugin extends AudioPlugin {

    private Context context;
    @Override
    public Drawable obtainDrawable(Context context) {
        // The context is saved here because onClick receives none of its own.
        this.context = context;
        return ContextCompat.getDrawable(context,R.drawable.call_phone_drawable);
    }

    @Override
    public void onClick(Fragment fragment, RongExtension rongExtension) {
        // The dial action only fills in the number, and the user still places the call.
        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + AppInfo.getInstance().getPhone()));
        // This flag is required when an activity is started from a context that may not be an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }

    @Override
    public String obtainTitle(Context context) {
        return "打电话";
    }
}
