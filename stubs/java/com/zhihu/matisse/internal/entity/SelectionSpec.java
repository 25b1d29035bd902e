// Stand-in for the Matisse image picker library, written for this project from its callers; not the library's code.
package com.zhihu.matisse.internal.entity;

import android.content.pm.ActivityInfo;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Settings of the pick in progress. Filters and the engine are objects, not parcelables, so the
 * builder and the picker activity share this one instance.
 */
public final class SelectionSpec {
    private static final SelectionSpec INSTANCE = new SelectionSpec();

    public Set<MimeType> mimeTypes;
    public boolean mediaTypeExclusive;
    public boolean showSingleMediaType;
    public boolean countable;
    public boolean capture;
    public CaptureStrategy captureStrategy;
    public int maxSelectable;
    public int maxImageSelectable;
    public int maxVideoSelectable;
    public int gridExpectedSize;
    public int orientation;
    public float thumbnailScale;
    public final List<Filter> filters = new ArrayList<>();
    public ImageEngine imageEngine;

    private SelectionSpec() {
    }

    public static SelectionSpec getInstance() {
        return INSTANCE;
    }

    public static SelectionSpec getCleanInstance() {
        INSTANCE.reset();
        return INSTANCE;
    }

    private void reset() {
        mimeTypes = MimeType.ofImage();
        mediaTypeExclusive = true;
        showSingleMediaType = false;
        countable = false;
        capture = false;
        captureStrategy = null;
        maxSelectable = 1;
        maxImageSelectable = -1;
        maxVideoSelectable = -1;
        gridExpectedSize = 0;
        orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        thumbnailScale = 0.5f;
        filters.clear();
        imageEngine = null;
    }
}
