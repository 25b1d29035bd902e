// Stand-in for the AndroidRichEditor (ARE) library, written for this project from its callers; not the library's code.
package com.chinalwb.are.styles.toolitems;

import android.graphics.Typeface;

/** Italic on or off. */
public class ARE_ToolItem_Italic extends ARE_ToolItem_Typeface {

    public ARE_ToolItem_Italic() {
        super("I", Typeface.ITALIC);
    }
}
