/*
 * Stand-in for the IM SDK, written for this project from its callers (not the SDK's code).
 */
package io.rong.imkit.manager;

import android.net.Uri;

public interface IAudioPlayListener {
    void onStart(Uri uri);

    /** Stopped before the end (stopPlay, another play, or an error). */
    void onStop(Uri uri);

    void onComplete(Uri uri);
}
