/*
 * Stand-in for the IM SDK, written for this project from its callers (not the SDK's code).
 */
package io.rong.sight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.norribex.im.R;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.message.SightMessage;

/** Records a short video with the camera app and sends it as a SightMessage. */
public class SightPlugin implements IPluginModule {
    private static final int REQUEST_SIGHT = 103;
    private RongExtension extension;
    private Context context;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.rc_ic_plugin);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.rc_plugin_sight);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        this.extension = extension;
        this.context = currentFragment.requireContext().getApplicationContext();
        // Recording goes to whatever camera app answers ACTION_VIDEO_CAPTURE, whereas the SDK's
        // SightPlugin opens its own recording screen.
        extension.startActivityForPluginResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_SIGHT, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SIGHT || resultCode != Activity.RESULT_OK || data == null || data.getData() == null
                || extension == null) {
            return;
        }
        Uri video = data.getData();
        int seconds = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, video);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            seconds = ms == null ? 0 : (int) (Long.parseLong(ms) / 1000);
        } catch (RuntimeException e) {
            io.rong.common.RLog.e("SightPlugin", "duration of " + video, e);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        extension.sendContent(SightMessage.obtain(video, seconds));
    }
}
