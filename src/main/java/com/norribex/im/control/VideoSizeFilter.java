/*
 * Refuses a picked video whose byte size exceeds the limit given to the constructor, and shows the
 * limit, in whole megabytes, in the refusal text.
 */
package com.norribex.im.control;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

/**
 * Picker rule for videos: refuses one larger than maxSize bytes.
 */
public class VideoSizeFilter extends Filter {
    private final long maxSize;

    public VideoSizeFilter(long maxSizeInBytes) {
        this.maxSize = maxSizeInBytes;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        return MimeType.ofVideo();
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        // Strictly greater: a video of exactly maxSize bytes passes.
        if (item.size > maxSize) {
            // Integer division by 1,000,000 truncates: a limit of 25,500,000 shows as "25M" and
            // one of 500,000 shows as "0M".
            return new IncapableCause("视频需小于" + maxSize / 1000000 + "M");
        }
        // Null is the Filter contract's answer for an acceptable item.
        return null;
    }
}
