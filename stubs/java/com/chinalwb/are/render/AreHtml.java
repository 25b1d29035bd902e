// Stand-in for the AndroidRichEditor (ARE) library, written for this project from its callers; not the library's code.
package com.chinalwb.are.render;

import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.chinalwb.are.spans.AreImageSpan;

/** Converts between the rich text and HTML with android.text.Html. */
public final class AreHtml {
    private AreHtml() {
    }

    @SuppressWarnings("deprecation")
    public static String toHtml(Spanned text) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.toHtml(text, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE) : Html.toHtml(text);
    }

    /** Parses html into styled text with image spans that load their pictures into view. */
    @SuppressWarnings("deprecation")
    public static Spannable fromHtml(String html, TextView view) {
        Html.ImageGetter getter = source -> AreImageSpan.placeholder(view);
        Spanned spanned = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY, getter, null)
                : Html.fromHtml(html == null ? "" : html, getter, null);
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            String source = span.getSource();
            boolean remote = source != null && source.startsWith("http");
            text.setSpan(new AreImageSpan(span.getDrawable(), source,
                    remote ? AreImageSpan.ImageType.URL : AreImageSpan.ImageType.URI), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /** Starts loading every image of the view's current text. */
    public static void loadImages(TextView view) {
        CharSequence text = view.getText();
        if (text instanceof Spanned) {
            for (AreImageSpan span : ((Spanned) text).getSpans(0, text.length(), AreImageSpan.class)) {
                span.load(view);
            }
        }
    }

}
