// Stand-in for the AndroidRichEditor (ARE) library, written for this project from its callers; not the library's code.
package com.chinalwb.are.styles.toolitems.styles;

import android.text.style.AbsoluteSizeSpan;

/** Text size; the value is an Integer in sp. */
public class ARE_Style_FontSize extends ARE_Style_Span {
    @Override
    protected Object newSpan(Object value) {
        return new AbsoluteSizeSpan((Integer) value, true);
    }

    @Override
    protected Object valueOf(Object span) {
        return span instanceof AbsoluteSizeSpan ? ((AbsoluteSizeSpan) span).getSize() : null;
    }

    @Override
    protected Class<?> spanClass() {
        return AbsoluteSizeSpan.class;
    }
}
