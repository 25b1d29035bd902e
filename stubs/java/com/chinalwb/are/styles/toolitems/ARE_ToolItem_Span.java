// Stand-in for the AndroidRichEditor (ARE) library, written for this project from its callers; not the library's code.
package com.chinalwb.are.styles.toolitems;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.Util;
import com.chinalwb.are.styles.toolitems.styles.ARE_Style_Span;

/**
 * A toolbar button for a character style. The default button is a text label; it shows as
 * selected while the style is on for typing.
 */
public abstract class ARE_ToolItem_Span extends ARE_ToolItem_Abstract {
    private final String mLabel;
    protected final ARE_Style_Span mStyle;

    protected ARE_ToolItem_Span(String label, ARE_Style_Span style) {
        mLabel = label;
        mStyle = style;
    }

    @Override
    public View getView(Context context) {
        if (mToolItemView == null && context != null) {
            TextView view = new TextView(context);
            view.setText(mLabel);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.DKGRAY);
            int size = Util.getPixelByDp(context, 40);
            view.setMinWidth(size);
            view.setMinHeight(size);
            mToolItemView = view;
        }
        return mToolItemView;
    }

    @Override
    public void onTextInserted(Editable text, int start, int end) {
        mStyle.onTextInserted(text, start, end);
    }

    /** Sets value (null: off) on the selection and for typing, and shows the new state. */
    protected void apply(Object value) {
        AREditText editText = getEditText();
        if (editText == null) {
            return;
        }
        mStyle.apply(editText, value);
        if (mToolItemView != null) {
            mToolItemView.setSelected(value != null);
        }
    }

    /** For on/off styles: turns the style on for the selection and typing, or off again. */
    protected void toggle() {
        apply(currentValue() == null ? Boolean.TRUE : null);
    }

    /** The style's value on the selection, or for typing when nothing is selected. */
    protected Object currentValue() {
        AREditText editText = getEditText();
        if (editText == null) {
            return null;
        }
        int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
        int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
        return start >= 0 && start < end ? mStyle.valueAt(editText.getEditableText(), start, end)
                : mStyle.getTypingValue();
    }
}
