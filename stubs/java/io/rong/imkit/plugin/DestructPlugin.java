/*
 * Stand-in for the IM SDK, written for this project from its callers (not the SDK's code).
 */
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.norribex.im.R;

import io.rong.imkit.RongExtension;

/** Switches the input's burn-after-reading mode on and off. */
public class DestructPlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.rc_ic_plugin);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.rc_plugin_destruct);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        extension.setFireStatus(!extension.isFireStatus());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
