package com.norribex.im.control;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.InputStream;
import java.util.Set;

/**
 * Picker rule for still images (not GIF): refuses one smaller than minWidth x minHeight pixels or
 * larger than maxSize bytes.
 */
public class PicSizeFilter extends Filter {
    private final int minWidth;
    private final int minHeight;
    private final int maxSize;

    public PicSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSizeInBytes;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        return MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP);
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        if (item.size > maxSize) {
            return new IncapableCause("图片需小于" + maxSize / 1000000 + "M");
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
