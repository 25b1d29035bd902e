// Stand-in for the Matisse image picker library, written for this project from its callers; not the library's code.
package com.zhihu.matisse.internal.entity;

/**
 * Where a photo taken from inside the picker is written: authority is the FileProvider that
 * turns the file into a content URI for the camera app; isPublic puts it in the public Pictures
 * folder instead of the app's own.
 */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
