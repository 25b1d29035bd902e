// Stand-in for the AndroidRichEditor (ARE) library, written for this project from its callers; not the library's code.
package com.chinalwb.are.styles.toolitems;

import android.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chinalwb.are.styles.toolitems.styles.ARE_Style_FontColor;

/** Text colour: a tap offers a list of colours for the selection and for typing. */
public class ARE_ToolItem_FontColor extends ARE_ToolItem_Span {
    private static final int[] COLORS = {0xFF000000, 0xFF808080, 0xFFE53935, 0xFFFB8C00, 0xFF43A047, 0xFF1E88E5, 0xFF8E24AA};
    private static final String[] NAMES = {"黑色", "灰色", "红色", "橙色", "绿色", "蓝色", "紫色"};

    public ARE_ToolItem_FontColor() {
        super("A", new ARE_Style_FontColor());
    }

    @Override
    public void onClick() {
        View view = mToolItemView;
        if (view == null || getEditText() == null) {
            return;
        }
        CharSequence[] labels = new CharSequence[COLORS.length + 1];
        labels[0] = "默认";
        for (int i = 0; i < COLORS.length; i++) {
            SpannableString label = new SpannableString(NAMES[i]);
            label.setSpan(new ForegroundColorSpan(COLORS[i]), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            labels[i + 1] = label;
        }
        new AlertDialog.Builder(view.getContext())
                .setItems(labels, (dialog, which) -> apply(which == 0 ? null : (Object) COLORS[which - 1]))
                .show();
    }
}
