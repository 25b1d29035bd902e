// Stand-in for the AndroidRichEditor (ARE) library, written for this project from its callers; not the library's code.
package com.chinalwb.are.styles.toolitems;

import android.text.style.UnderlineSpan;

import com.chinalwb.are.styles.toolitems.styles.ARE_Style_Span;

/** Underline on or off. */
public class ARE_ToolItem_Underline extends ARE_ToolItem_Span {

    public ARE_ToolItem_Underline() {
        super("U", new ARE_Style_Span() {
            @Override
            protected Object newSpan(Object value) {
                return new UnderlineSpan();
            }

            @Override
            protected Object valueOf(Object span) {
                return span instanceof UnderlineSpan ? Boolean.TRUE : null;
            }

            @Override
            protected Class<?> spanClass() {
                return UnderlineSpan.class;
            }
        });
    }

    @Override
    public void onClick() {
        toggle();
    }
}
