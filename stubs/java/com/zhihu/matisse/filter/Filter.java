// Stand-in for the Matisse image picker library, written for this project from its callers; not the library's code.
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

/**
 * A rule the picker checks before an item is selected. It applies only to items whose type is in
 * constraintTypes(); filter returns null to accept the item or a cause to refuse it.
 */
public abstract class Filter {

    protected abstract Set<MimeType> constraintTypes();

    public abstract IncapableCause filter(Context context, Item item);

    /** Whether this filter applies to the item's type. */
    protected boolean needFiltering(Context context, Item item) {
        MimeType type = MimeType.forName(item.mimeType);
        return type != null && constraintTypes().contains(type);
    }

    /** Runs the filter only where it applies; used by the picker. */
    public IncapableCause check(Context context, Item item) {
        return needFiltering(context, item) ? filter(context, item) : null;
    }
}
