/*
 * Adds a tap handler on the text part of ExpandTextView; the expand/fold toggle below the text
 * keeps working separately.
 */
package com.norribex.im.control;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ExpandTextView whose text itself can be tapped, e.g. to open the full post.
 */
public class ExpandTextView1 extends ExpandTextView {

    public interface ContentClick {
        void onContentClick();
    }

    public ExpandTextView1(Context context) {
        super(context);
    }

    public ExpandTextView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentClicksListener(ContentClick contentClick) {
        // The listener is set even when contentClick is null, so the text becomes clickable but a
        // tap does nothing.
        contentText.setOnClickListener(v -> {
            if (contentClick != null) {
                contentClick.onContentClick();
            }
        });
    }
}
