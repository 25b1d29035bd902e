// Stand-in for the AndroidRichEditor (ARE) library, written for this project from its callers; not the library's code.
package com.chinalwb.are.render;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A read-only view of rich text given as HTML. */
public class AreTextView extends TextView {

    public AreTextView(Context context) {
        super(context);
    }

    public AreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void fromHtml(String html) {
        setText(AreHtml.fromHtml(html, this), TextView.BufferType.SPANNABLE);
        AreHtml.loadImages(this);
    }
}
