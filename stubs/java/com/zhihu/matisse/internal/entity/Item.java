// Stand-in for the Matisse image picker library, written for this project from its callers; not the library's code.
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

import com.zhihu.matisse.MimeType;

/**
 * One media file offered by the picker, as read from MediaStore. size is in bytes and duration
 * in milliseconds (0 for images).
 */
public class Item {
    public final long id;
    public final String mimeType;
    public final Uri uri;
    public final long size;
    public final long duration;
    /** File path from MediaStore's data column; may be null. */
    public final String path;

    public Item(long id, String mimeType, Uri uri, long size, long duration, String path) {
        this.id = id;
        this.mimeType = mimeType;
        this.uri = uri;
        this.size = size;
        this.duration = duration;
        this.path = path;
    }

    public Uri getContentUri() {
        return uri;
    }

    public boolean isVideo() {
        return MimeType.isVideo(mimeType);
    }
}
