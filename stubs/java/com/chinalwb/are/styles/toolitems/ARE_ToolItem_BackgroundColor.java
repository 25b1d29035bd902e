// Stand-in for the AndroidRichEditor (ARE) library, written for this project from its callers; not the library's code.
package com.chinalwb.are.styles.toolitems;

import android.text.style.BackgroundColorSpan;

import com.chinalwb.are.styles.toolitems.styles.ARE_Style_Span;

/** Yellow text highlight on or off. */
public class ARE_ToolItem_BackgroundColor extends ARE_ToolItem_Span {
    private static final int HIGHLIGHT = 0xFFFFEB3B;

    public ARE_ToolItem_BackgroundColor() {
        super("BG", new ARE_Style_Span() {
            @Override
            protected Object newSpan(Object value) {
                return new BackgroundColorSpan(HIGHLIGHT);
            }

            @Override
            protected Object valueOf(Object span) {
                return span instanceof BackgroundColorSpan ? Boolean.TRUE : null;
            }

            @Override
            protected Class<?> spanClass() {
                return BackgroundColorSpan.class;
            }
        });
    }

    @Override
    public void onClick() {
        toggle();
    }
}
