package com.norribex.im.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.norribex.im.ui.interfaces.PlaybackInfoListener;
import com.norribex.im.utils.log.SLog;

/**
 * Plays one audio URL at a time and reports duration, position, buffering and state changes to a
 * PlaybackInfoListener. States: 0 playing, 1 paused, 2 reset/completed.
 */
public class MediaPlayerHolder {

    public static final int STATE_PLAYING = 0;
    public static final int STATE_PAUSED = 1;
    public static final int STATE_RESET = 2;

    private static final long POSITION_INTERVAL = 500;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private PlaybackInfoListener listener;
    private String url;
    private boolean prepared;
    private boolean preparing;
    private boolean playWhenPrepared;

    private final Runnable positionUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                if (listener != null) {
                    listener.onPositionChanged(mediaPlayer.getCurrentPosition());
                }
                handler.postDelayed(this, POSITION_INTERVAL);
            }
        }
    };

    public MediaPlayerHolder(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setmPlaybackInfoListener(PlaybackInfoListener listener) {
        this.listener = listener;
    }

    /** Starts preparing url (null is ignored); onDurationChanged follows once it is ready. */
    public void loadMedia(String url) {
        if (url == null) {
            return;
        }
        this.url = url;
        playWhenPrepared = false;
        prepare();
    }

    private void prepare() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
            mediaPlayer.setOnPreparedListener(mp -> {
                preparing = false;
                prepared = true;
                if (listener != null) {
                    listener.onDurationChanged(mp.getDuration());
                }
                if (playWhenPrepared) {
                    playWhenPrepared = false;
                    start();
                }
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                handler.removeCallbacks(positionUpdater);
                if (listener != null) {
                    listener.onStateChanged(STATE_RESET);
                    listener.onPlaybackCompleted();
                }
            });
            mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
                if (listener != null) {
                    listener.onPositionBufferingUpdate(mp, percent);
                }
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                handler.removeCallbacks(positionUpdater);
                preparing = false;
                prepared = false;
                playWhenPrepared = false;
                SLog.e("MediaPlayerHolder", "media error: " + what + ", " + extra);
                if (listener != null) {
                    listener.onStateChanged(STATE_RESET);
                }
                return true;
            });
        } else {
            mediaPlayer.reset();
        }
        prepared = false;
        try {
            mediaPlayer.setDataSource(context, android.net.Uri.parse(url));
            mediaPlayer.prepareAsync();
            preparing = true;
        } catch (Exception e) {
            preparing = false;
            SLog.e("MediaPlayerHolder", "cannot load media: " + e);
        }
    }

    /** Plays from the start; when the media is not ready yet it starts as soon as it is. */
    public void play() {
        if (url == null) {
            return;
        }
        if (prepared) {
            mediaPlayer.seekTo(0);
            start();
        } else {
            playWhenPrepared = true;
            if (!preparing) {
                prepare();
            }
        }
    }

    /** Resumes after pause. */
    public void start() {
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            if (listener != null) {
                listener.onStateChanged(STATE_PLAYING);
            }
            handler.post(positionUpdater);
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(positionUpdater);
            if (listener != null) {
                listener.onStateChanged(STATE_PAUSED);
            }
        }
    }

    /** Drops the loaded media; play() prepares it again. */
    public void reset() {
        if (mediaPlayer != null) {
            handler.removeCallbacks(positionUpdater);
            mediaPlayer.reset();
            prepared = false;
            preparing = false;
            playWhenPrepared = false;
            if (listener != null) {
                listener.onStateChanged(STATE_RESET);
            }
        }
    }

    public void release() {
        handler.removeCallbacks(positionUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        preparing = false;
        playWhenPrepared = false;
    }

    public void seekTo(int position) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(position);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

}
