// Stand-in for the UMeng share SDK, written for this project from its callers; not the library's code.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/** An image to share, with an optional thumbnail and how it is compressed. */
public class UMImage {
    public enum CompressStyle {
        SCALE,
        QUALITY
    }

    private final Context mContext;
    private final Bitmap mBitmap;
    private UMImage mThumb;
    private CompressStyle mCompressStyle = CompressStyle.SCALE;

    public UMImage(Context context, Bitmap bitmap) {
        mContext = context;
        mBitmap = bitmap;
    }

    public Bitmap asBitmap() {
        return mBitmap;
    }

    public Context getContext() {
        return mContext;
    }

    public UMImage getThumb() {
        return mThumb;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }

    public CompressStyle getCompressStyle() {
        return mCompressStyle;
    }

    public void setCompressStyle(CompressStyle compressStyle) {
        mCompressStyle = compressStyle;
    }
}
