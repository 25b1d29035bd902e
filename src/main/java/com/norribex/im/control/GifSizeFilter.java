/*
 * Applies the ImageSizeFilter limits only to GIFs and labels them "GIF图片" in the size notice.
 */
package com.norribex.im.control;

import com.zhihu.matisse.MimeType;

import java.util.Set;

/**
 * Picker rule for GIF images (see ImageSizeFilter).
 */
public class GifSizeFilter extends ImageSizeFilter {

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        super(minWidth, minHeight, maxSizeInBytes, "GIF图片");
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        // Limits the rule to GIF items in the picker.
        return MimeType.of(MimeType.GIF);
    }
}
