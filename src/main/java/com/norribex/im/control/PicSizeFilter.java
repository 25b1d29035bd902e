/*
 * Narrows ImageSizeFilter's size rule to JPEG, PNG, BMP and WebP images, so GIFs fall outside it;
 * the limits and the label "图片" are passed up unchanged.
 */
package com.norribex.im.control;

import com.zhihu.matisse.MimeType;

import java.util.Set;

/**
 * Picker rule for still images, not GIF (see ImageSizeFilter).
 */
public class PicSizeFilter extends ImageSizeFilter {

    public PicSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        super(minWidth, minHeight, maxSizeInBytes, "图片");
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        return MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP);
    }
}
