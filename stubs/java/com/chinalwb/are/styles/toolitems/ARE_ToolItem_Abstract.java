// Stand-in for the AndroidRichEditor (ARE) library, written for this project from its callers; not the library's code.
package com.chinalwb.are.styles.toolitems;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.view.View;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.styles.toolbar.ARE_ToolbarDefault;

/**
 * A button of the editor toolbar. getView makes the button (subclasses may return their own
 * view, kept in mToolItemView); the toolbar calls onClick when it is tapped.
 */
public abstract class ARE_ToolItem_Abstract {
    protected View mToolItemView;
    private ARE_ToolbarDefault mToolbar;

    public abstract View getView(Context context);

    /** The button was tapped. */
    public abstract void onClick();

    /** Text was typed at [start, end); styles that are on apply to it. */
    public void onTextInserted(Editable text, int start, int end) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void setToolbar(ARE_ToolbarDefault toolbar) {
        mToolbar = toolbar;
    }

    public AREditText getEditText() {
        return mToolbar == null ? null : mToolbar.getEditText();
    }
}
