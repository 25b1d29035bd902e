package com.norribex.im.ui.interfaces;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that tells single clicks from repeated fast taps: a tap within 1 s of the last
 * accepted one is reported as a fast click.
 */
public abstract class CustomClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 1000;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime > MIN_INTERVAL) {
            lastClickTime = now;
            onSingleClick();
        } else {
            onFastClick();
        }
    }

    protected abstract void onSingleClick();

    protected abstract void onFastClick();
}
