/*
 * Lets a vertical or horizontal RecyclerView list stop scrolling by itself, so that a list nested
 * in another list row moves with its parent instead.
 */
package com.norribex.im.control;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * LinearLayoutManager whose scrolling can be switched off, for short lists inside a list row.
 */
public class CustomLineaLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public CustomLineaLayoutManager(Context context) {
        super(context);
    }

    public CustomLineaLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Scrolling needs both the flag and the orientation's own permission; with the flag false,
        // neither direction scrolls, whatever the orientation.
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }
}
