// Stand-in for the Matisse image picker library, written for this project from its callers; not the library's code.
package com.zhihu.matisse.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/** Loads the thumbnails shown in the picker grid. */
public interface ImageEngine {
    void loadThumbnail(Context context, int resize, ImageView imageView, Uri uri);
}
