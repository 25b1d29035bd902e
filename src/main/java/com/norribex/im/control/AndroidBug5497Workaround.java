package com.norribex.im.control;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Full-screen windows do not shrink when the soft keyboard opens, so an input at the bottom stays
 * hidden under it. This watches the visible area of the window and resizes the screen's root view
 * to it.
 */
public class AndroidBug5497Workaround {

    private final View child;
    private int usableHeightPrevious;
    private final ViewGroup.LayoutParams childParams;

    /** content is the activity's android.R.id.content frame. */
    public static void assistActivity(View content) {
        new AndroidBug5497Workaround(content);
    }

    private AndroidBug5497Workaround(View content) {
        child = ((FrameLayout) content).getChildAt(0);
        childParams = child.getLayoutParams();
        child.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        child.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom;
        if (usableHeightNow != usableHeightPrevious) {
            int fullHeight = child.getRootView().getHeight();
            int keyboardHeight = fullHeight - usableHeightNow;
            if (keyboardHeight > fullHeight / 4) {
                childParams.height = fullHeight - keyboardHeight;
            } else {
                childParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            child.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
