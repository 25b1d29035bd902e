// Stand-in for the UMeng share SDK, written for this project from its callers; not the library's code.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Shares text and an image with the target app through the system's ACTION_SEND: the image is
 * first added to the device's pictures so the target app can read it. The outcome comes back
 * through UMShareAPI.onActivityResult.
 */
public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private String mText;
    private UMImage mImage;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mImage = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    @SuppressWarnings("deprecation")
    public void share() {
        if (mListener != null) {
            mListener.onStart(mPlatform);
        }
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(mPlatform.getPackageName());
            if (mText != null) {
                intent.putExtra(Intent.EXTRA_TEXT, mText);
            }
            if (mImage != null && mImage.asBitmap() != null) {
                String url = MediaStore.Images.Media.insertImage(mActivity.getContentResolver(),
                        mImage.asBitmap(), "share", mText);
                if (url == null) {
                    throw new IllegalStateException("the image could not be saved for sharing");
                }
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setType("text/plain");
            }
            UMShareAPI.get(mActivity).setPending(mPlatform, mListener);
            mActivity.startActivityForResult(intent, UMShareAPI.REQUEST_CODE);
        } catch (RuntimeException e) {
            UMShareAPI.get(mActivity).setPending(null, null);
            if (mListener != null) {
                mListener.onError(mPlatform, e);
            }
        }
    }
}
