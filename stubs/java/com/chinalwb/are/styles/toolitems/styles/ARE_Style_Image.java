// Stand-in for the AndroidRichEditor (ARE) library, written for this project from its callers; not the library's code.
package com.chinalwb.are.styles.toolitems.styles;

import android.net.Uri;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.EditText;

import com.chinalwb.are.spans.AreImageSpan;

/** Inserts images into the editor at the cursor. */
public class ARE_Style_Image {
    private EditText mEditText;

    public void setEditText(EditText editText) {
        mEditText = editText;
    }

    /**
     * Inserts the image at the cursor on its own line. src is a URL string (type URL) or a Uri
     * (type URI). May be called from any thread.
     */
    public void insertImage(final Object src, final AreImageSpan.ImageType type) {
        final EditText editText = mEditText;
        if (editText == null || src == null) {
            return;
        }
        editText.post(() -> {
            String source = src instanceof Uri ? src.toString() : String.valueOf(src);
            AreImageSpan span = new AreImageSpan(AreImageSpan.placeholder(editText), source, type);
            SpannableStringBuilder image = new SpannableStringBuilder("\uFFFC");
            image.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            Editable text = editText.getEditableText();
            int at = Math.max(0, editText.getSelectionEnd());
            if (at > 0 && text.charAt(at - 1) != '\n') {
                image.insert(0, "\n");
            }
            image.append("\n");
            text.insert(at, image);
            span.load(editText);
        });
    }
}
