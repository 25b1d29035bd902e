package com.norribex.im.ui.interfaces;

import android.media.MediaPlayer;

/**
 * Reports of a MediaPlayerHolder. States: 0 playing, 1 paused, 2 reset or completed.
 */
public interface PlaybackInfoListener {

    /** Duration in milliseconds, once the media is prepared. */
    void onDurationChanged(int duration);

    /** Playback position in milliseconds, while playing. */
    void onPositionChanged(int position);

    void onStateChanged(int state);

    void onPlaybackCompleted();

    /** Buffered share of the media, in percent. */
    void onPositionBufferingUpdate(MediaPlayer mediaPlayer, int position);
}
