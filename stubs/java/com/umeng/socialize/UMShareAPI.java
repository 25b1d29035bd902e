// Stand-in for the UMeng share SDK, written for this project from its callers; not the library's code.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Receives the activity results of shares started by ShareAction and reports them to their
 * listeners: RESULT_OK counts as shared, anything else as cancelled.
 */
public final class UMShareAPI {
    static final int REQUEST_CODE = 10103;
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private SHARE_MEDIA mPendingPlatform;
    private UMShareListener mPendingListener;

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    void setPending(SHARE_MEDIA platform, UMShareListener listener) {
        mPendingPlatform = platform;
        mPendingListener = listener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || mPendingListener == null) {
            return;
        }
        UMShareListener listener = mPendingListener;
        SHARE_MEDIA platform = mPendingPlatform;
        mPendingListener = null;
        mPendingPlatform = null;
        if (resultCode == Activity.RESULT_OK) {
            listener.onResult(platform);
        } else {
            listener.onCancel(platform);
        }
    }
}
