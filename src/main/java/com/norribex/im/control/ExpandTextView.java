/*
 * Shows a text folded to six lines, with a toggle below that expands or folds it. setText resets
 * to folded and, once the text has been laid out, shows the toggle only if the text overflows;
 * tapping the toggle flips the expanded flag and showState applies the new line limit and label.
 */
package com.norribex.im.control;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Post text folded to a few lines, with a "全文" / "收起" switch below it that appears only when the
 * text is longer than that.
 */
public class ExpandTextView extends LinearLayout {

    private static final int MAX_LINES = 6;

    protected final TextView contentText;
    private final TextView toggleText;
    private boolean expanded;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentText = new TextView(context);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentText.setTextColor(Color.parseColor("#333333"));
        // Starts folded; showState changes this limit later.
        contentText.setMaxLines(MAX_LINES);
        addView(contentText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggleText = new TextView(context);
        toggleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        toggleText.setTextColor(Color.parseColor("#576B95"));
        toggleText.setText("全文");
        toggleText.setVisibility(GONE);
        toggleText.setOnClickListener(v -> {
            expanded = !expanded;
            showState();
        });
        addView(toggleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        // Each new text starts folded, so a row reused for another post never opens already
        // expanded.
        expanded = false;
        contentText.setText(text);
        showState();
        // Line counts are known only after layout, so the check runs after the view's next layout
        // pass.
        contentText.post(() -> {
            android.text.Layout layout = contentText.getLayout();
            // The text counts as longer when its line count exceeds MAX_LINES or the last laid-out
            // line has ellipsized characters; with no layout yet, the toggle stays hidden.
            boolean longer = layout != null && (contentText.getLineCount() > MAX_LINES
                    || (layout.getLineCount() > 0 && layout.getEllipsisCount(layout.getLineCount() - 1) > 0));
            toggleText.setVisibility(longer || expanded ? VISIBLE : GONE);
        });
    }

    public CharSequence getText() {
        return contentText.getText();
    }

    private void showState() {
        // Integer.MAX_VALUE lifts the line cap when the text is expanded.
        contentText.setMaxLines(expanded ? Integer.MAX_VALUE : MAX_LINES);
        toggleText.setText(expanded ? "收起" : "全文");
    }
}
