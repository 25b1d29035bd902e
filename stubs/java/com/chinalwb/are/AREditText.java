// Stand-in for the AndroidRichEditor (ARE) library, written for this project from its callers; not the library's code.
package com.chinalwb.are;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.chinalwb.are.render.AreHtml;
import com.chinalwb.are.strategies.ImageStrategy;
import com.chinalwb.are.styles.toolbar.ARE_ToolbarDefault;

/**
 * The rich text editor: an EditText whose styles are set by a toolbar's items and which reads
 * and writes its text as HTML.
 */
public class AREditText extends AppCompatEditText {
    private ARE_ToolbarDefault mToolbar;
    private ImageStrategy mImageStrategy;
    private boolean mSettingText;
    private int mInsertStart;
    private int mInsertEnd;

    public AREditText(Context context) {
        this(context, null);
    }

    public AREditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mInsertStart = start;
                mInsertEnd = start + count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!mSettingText && mToolbar != null && mInsertEnd > mInsertStart && mInsertEnd <= s.length()) {
                    mToolbar.onTextInserted(s, mInsertStart, mInsertEnd);
                }
            }
        });
    }

    public void setToolbar(ARE_ToolbarDefault toolbar) {
        mToolbar = toolbar;
        toolbar.setEditText(this);
    }

    public void setImageStrategy(ImageStrategy imageStrategy) {
        mImageStrategy = imageStrategy;
    }

    public ImageStrategy getImageStrategy() {
        return mImageStrategy;
    }

    /** Replaces the text with the given HTML; its images load in the background. */
    public void fromHtml(String html) {
        mSettingText = true;
        setText(AreHtml.fromHtml(html, this));
        mSettingText = false;
        AreHtml.loadImages(this);
    }

    public String getHtml() {
        return AreHtml.toHtml(getEditableText());
    }
}
