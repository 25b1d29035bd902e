// Stand-in for the AndroidRichEditor (ARE) library, written for this project from its callers; not the library's code.
package com.chinalwb.are.styles.toolitems;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.chinalwb.are.styles.toolitems.styles.ARE_Style_Span;

/** Bold on or off. */
public class ARE_ToolItem_Bold extends ARE_ToolItem_Span {

    public ARE_ToolItem_Bold() {
        super("B", new ARE_Style_Span() {
            @Override
            protected Object newSpan(Object value) {
                return new StyleSpan(Typeface.BOLD);
            }

            @Override
            protected Object valueOf(Object span) {
                return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.BOLD ? Boolean.TRUE : null;
            }

            @Override
            protected Class<?> spanClass() {
                return StyleSpan.class;
            }
        });
    }

    @Override
    public void onClick() {
        toggle();
    }
}
