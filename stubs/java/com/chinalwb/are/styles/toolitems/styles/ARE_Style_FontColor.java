// Stand-in for the AndroidRichEditor (ARE) library, written for this project from its callers; not the library's code.
package com.chinalwb.are.styles.toolitems.styles;

import android.text.style.ForegroundColorSpan;

/** Text colour; the value is an ARGB Integer. */
public class ARE_Style_FontColor extends ARE_Style_Span {
    @Override
    protected Object newSpan(Object value) {
        return new ForegroundColorSpan((Integer) value);
    }

    @Override
    protected Object valueOf(Object span) {
        return span instanceof ForegroundColorSpan ? ((ForegroundColorSpan) span).getForegroundColor() : null;
    }

    @Override
    protected Class<?> spanClass() {
        return ForegroundColorSpan.class;
    }
}
