/*
 * Stand-in for the IM SDK, written for this project from its callers (not the SDK's code).
 */
package io.rong.imkit.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import io.rong.common.RLog;

/** Plays one audio at a time. */
public class AudioPlayManager {
    private static final AudioPlayManager INSTANCE = new AudioPlayManager();
    private MediaPlayer player;
    private Uri playing;
    private IAudioPlayListener listener;

    public static AudioPlayManager getInstance() {
        return INSTANCE;
    }

    /** Stops what plays and starts the uri; the listener hears start, then stop or complete. */
    public synchronized void startPlay(Context context, Uri uri, IAudioPlayListener listener) {
        // This stub plays only through the default output, whereas the SDK's manager also takes
        // audio focus and switches to the earpiece when the proximity sensor is covered.
        stopPlay();
        if (uri == null) {
            return;
        }
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(context, uri);
            mp.prepare();
        } catch (Exception e) {
            RLog.e("AudioPlayManager", "cannot play " + uri, e);
            mp.release();
            if (listener != null) {
                listener.onStop(uri);
            }
            return;
        }
        player = mp;
        playing = uri;
        this.listener = listener;
        mp.setOnCompletionListener(done -> {
            IAudioPlayListener l;
            synchronized (this) {
                if (player != done) {
                    return;
                }
                l = this.listener;
                release();
            }
            if (l != null) {
                l.onComplete(uri);
            }
        });
        mp.start();
        if (listener != null) {
            listener.onStart(uri);
        }
    }

    public synchronized void stopPlay() {
        if (player == null) {
            return;
        }
        player.stop();
        IAudioPlayListener l = listener;
        Uri uri = playing;
        release();
        if (l != null) {
            l.onStop(uri);
        }
    }

    private void release() {
        player.release();
        player = null;
        playing = null;
        listener = null;
    }
}
