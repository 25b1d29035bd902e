// Stand-in for the AndroidRichEditor (ARE) library, written for this project from its callers; not the library's code.
package com.chinalwb.are.styles.toolitems;

import android.app.AlertDialog;
import android.view.View;

import com.chinalwb.are.styles.toolitems.styles.ARE_Style_FontSize;

/** Text size: a tap offers a list of sizes for the selection and for typing. */
public class ARE_ToolItem_FontSize extends ARE_ToolItem_Span {
    private static final int[] SIZES = {12, 14, 16, 18, 20, 24, 28, 32};

    public ARE_ToolItem_FontSize() {
        super("A", new ARE_Style_FontSize());
    }

    @Override
    public void onClick() {
        View view = mToolItemView;
        if (view == null || getEditText() == null) {
            return;
        }
        String[] labels = new String[SIZES.length + 1];
        labels[0] = "默认";
        for (int i = 0; i < SIZES.length; i++) {
            labels[i + 1] = SIZES[i] + "sp";
        }
        new AlertDialog.Builder(view.getContext())
                .setItems(labels, (dialog, which) -> apply(which == 0 ? null : (Object) SIZES[which - 1]))
                .show();
    }
}
