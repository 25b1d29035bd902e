package com.norribex.im.control;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.InputStream;

/**
 * Picker rule for images: refuses one smaller than minWidth x minHeight pixels or larger than
 * maxSize bytes. The subclass names the image types it applies to and how they are called in the
 * "too large" notice.
 */
public abstract class ImageSizeFilter extends Filter {
    private final int minWidth;
    private final int minHeight;
    private final int maxSize;
    private final String kind;

    protected ImageSizeFilter(int minWidth, int minHeight, int maxSizeInBytes, String kind) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSizeInBytes;
        this.kind = kind;
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        if (item.size > maxSize) {
            return new IncapableCause(kind + "需小于" + maxSize / 1000000 + "M");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(item.getContentUri())) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            // Unreadable bounds are not a reason to refuse; the size check above still applies.
            return null;
        }
        if (options.outWidth >= 0 && options.outHeight >= 0
                && (options.outWidth < minWidth || options.outHeight < minHeight)) {
            return new IncapableCause("图片尺寸过小");
        }
        return null;
    }
}
