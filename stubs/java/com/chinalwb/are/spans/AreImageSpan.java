// Stand-in for the AndroidRichEditor (ARE) library, written for this project from its callers; not the library's code.
package com.chinalwb.are.spans;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An image in the rich text. Its source (a URL or a content/file URI) is what the HTML keeps as
 * the img src. It first shows a grey placeholder; load() fetches the picture in the background
 * and swaps it in.
 */
public class AreImageSpan extends ImageSpan {
    public enum ImageType {
        URI,
        URL
    }

    private final ImageType mType;

    public AreImageSpan(Drawable drawable, String source, ImageType type) {
        super(drawable, source);
        mType = type;
    }

    public ImageType getType() {
        return mType;
    }

    /** A grey box as wide as the text area, shown until the picture has loaded. */
    public static Drawable placeholder(TextView host) {
        int width = imageWidth(host);
        Drawable drawable = new ColorDrawable(Color.parseColor("#E0E0E0"));
        drawable.setBounds(0, 0, width, width / 2);
        return drawable;
    }

    private static int imageWidth(TextView host) {
        int width = host.getWidth() - host.getPaddingLeft() - host.getPaddingRight();
        return width > 0 ? width : host.getResources().getDisplayMetrics().widthPixels * 3 / 4;
    }

    /** Loads the picture and replaces this span in host's text with one showing it. */
    public void load(final TextView host) {
        final Context context = host.getContext().getApplicationContext();
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = open(context)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException | RuntimeException e) {
                // Unreadable source: the placeholder stays.
            }
            if (bitmap == null) {
                return;
            }
            final Bitmap loaded = bitmap;
            host.post(() -> {
                CharSequence text = host.getText();
                if (!(text instanceof Spannable)) {
                    return;
                }
                Spannable spannable = (Spannable) text;
                int start = spannable.getSpanStart(this);
                int end = spannable.getSpanEnd(this);
                if (start < 0) {
                    return;
                }
                int width = Math.min(imageWidth(host), loaded.getWidth() * 2);
                int height = (int) ((long) width * loaded.getHeight() / Math.max(1, loaded.getWidth()));
                Drawable drawable = new BitmapDrawable(host.getResources(), loaded);
                drawable.setBounds(0, 0, width, height);
                spannable.removeSpan(this);
                spannable.setSpan(new AreImageSpan(drawable, getSource(), mType), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            });
        }).start();
    }

    private InputStream open(Context context) throws IOException {
        String source = getSource();
        if (source != null && (source.startsWith("http://") || source.startsWith("https://"))) {
            HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            return connection.getInputStream();
        }
        InputStream in = context.getContentResolver().openInputStream(Uri.parse(source));
        if (in == null) {
            throw new IOException("cannot open " + source);
        }
        return in;
    }
}
