// Stand-in for the AndroidRichEditor (ARE) library, written for this project from its callers; not the library's code.
package com.chinalwb.are.styles.toolitems.styles;

import android.text.Editable;
import android.text.Spanned;
import android.widget.EditText;

/**
 * One kind of character style (bold, a colour, a size...). apply sets a value on the selected
 * text, or removes it with null, and keeps it for the text typed next; onTextInserted styles
 * newly typed text with that value.
 */
public abstract class ARE_Style_Span {
    private Object mTypingValue;

    /** A new span showing value. */
    protected abstract Object newSpan(Object value);

    /** The value span shows, or null when span is not of this style. */
    protected abstract Object valueOf(Object span);

    /** The span class to look up in the text. */
    protected abstract Class<?> spanClass();

    public Object getTypingValue() {
        return mTypingValue;
    }

    /** The value of this style on the whole of [start, end), or null. */
    public Object valueAt(Editable text, int start, int end) {
        for (Object span : text.getSpans(start, end, spanClass())) {
            Object value = valueOf(span);
            if (value != null && text.getSpanStart(span) <= start && text.getSpanEnd(span) >= end) {
                return value;
            }
        }
        return null;
    }

    public void apply(EditText editText, Object value) {
        Editable text = editText.getEditableText();
        int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
        int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
        if (start >= 0 && start < end) {
            remove(text, start, end);
            if (value != null) {
                text.setSpan(newSpan(value), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        mTypingValue = value;
    }

    public void onTextInserted(Editable text, int start, int end) {
        if (mTypingValue == null) {
            return;
        }
        for (Object span : text.getSpans(start, start, spanClass())) {
            if (text.getSpanEnd(span) == start && mTypingValue.equals(valueOf(span))) {
                // Typing straight after text of the same style extends that span.
                int spanStart = text.getSpanStart(span);
                text.removeSpan(span);
                text.setSpan(span, spanStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return;
            }
        }
        remove(text, start, end);
        text.setSpan(newSpan(mTypingValue), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Removes this style from [start, end), keeping it on the parts of spans outside. */
    private void remove(Editable text, int start, int end) {
        for (Object span : text.getSpans(start, end, spanClass())) {
            Object value = valueOf(span);
            if (value == null) {
                continue;
            }
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            text.removeSpan(span);
            if (spanStart < start) {
                text.setSpan(newSpan(value), spanStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (spanEnd > end) {
                text.setSpan(newSpan(value), end, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
