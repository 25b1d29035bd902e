// Stand-in for the AndroidRichEditor (ARE) library, written for this project from its callers; not the library's code.
package com.chinalwb.are.styles.toolitems;

import android.text.style.StyleSpan;

import com.chinalwb.are.styles.toolitems.styles.ARE_Style_Span;

/** A typeface style (Typeface.BOLD, Typeface.ITALIC...) on or off. */
public abstract class ARE_ToolItem_Typeface extends ARE_ToolItem_Span {

    protected ARE_ToolItem_Typeface(String label, int typefaceStyle) {
        super(label, new ARE_Style_Span() {
            @Override
            protected Object newSpan(Object value) {
                return new StyleSpan(typefaceStyle);
            }

            @Override
            protected Object valueOf(Object span) {
                return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == typefaceStyle ? Boolean.TRUE : null;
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
