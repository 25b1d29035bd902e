/*
 * Grid version of the same switch: setScrollEnabled(false) stops the grid from scrolling, so a
 * picture grid in a list row moves with the outer list.
 */
package com.norribex.im.control;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * GridLayoutManager whose scrolling can be switched off, for picture grids inside a list row.
 */
public class CustomerGridLayoutManager extends GridLayoutManager {

    private boolean scrollEnabled = true;

    public CustomerGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Scrolling is allowed only when the flag is true and the grid's orientation also allows
        // that direction.
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }
}
