package com.norribex.im.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Default avatars for users without a portrait: the first character of the name on a colour picked
 * from the user id, saved once as a PNG in the app's files and reused after that.
 */
public class RongGenerate {

    private static final int SIZE = 200;
    private static final int[] COLORS = {
            0xFFE97FFB, 0xFF00B8D4, 0xFF82B2FF, 0xFFF3DB73, 0xFFF0857C, 0xFF6DD0A6, 0xFFA3A3F5
    };

    /** Returns the path of the avatar file, or null when it cannot be written. */
    public static String generateDefaultAvatar(Context context, String userId, String name) {
        String key = userId == null ? "" : userId;
        String text = TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim()) ? "" : name.trim().substring(0, 1).toUpperCase();
        File dir = new File(context.getFilesDir(), "avatar");
        File file = new File(dir, "default_" + key.hashCode() + "_" + text.hashCode() + ".png");
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(COLORS[Math.abs(key.hashCode() % COLORS.length)]);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(SIZE * 0.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        canvas.drawText(text, SIZE / 2f, SIZE / 2f + bounds.height() / 2f, paint);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }
}
