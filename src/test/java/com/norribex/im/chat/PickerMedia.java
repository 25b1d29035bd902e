/*
 * Serves picture files through the media store for tests that open the image picker. install
 * writes count small files to the app's cache and registers a read stream for each item uri. It
 * then mounts this provider under the media-store authority and grants the image and video read
 * permissions. query builds rows from the shared FILES list and numbers pictures from 1, so its
 * ids line up with the uris registered in install. insert, update and delete change nothing.
 */
package com.norribex.im.chat;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's pictures as the image picker reads them: a MediaStore ("media") provider over a few
 * PNG files, which the user allows the picker to read.
 */
public class PickerMedia extends ContentProvider {
    /**
     * Shared by install and query; each install clears it first, so the last call decides what
     * query returns.
     */
    private static final List<File> FILES = new ArrayList<>();

    /** Puts count small pictures on the device. */
    public static void install(int count) throws IOException {
        FILES.clear();
        // Files go under the application's cache in device-pictures; mkdirs is harmless when the
        // folder already exists.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "device-pictures");
        dir.mkdirs();
        for (int i = 1; i <= count; i++) {
            File file = new File(dir, "picture" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The last byte is i, so each file's content differs.
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', (byte) i});
            }
            FILES.add(file);
            // the picked picture's bytes, read through the content resolver
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, i), () -> {
                        try {
                            return new FileInputStream(file);
                        } catch (FileNotFoundException e) {
                            // Rethrown unchecked because the supplier cannot throw IOException.
                            throw new UncheckedIOException(e);
                        }
                    });
        }
        // Mounted under the media-store authority, so resolver queries on media uris reach query
        // here.
        Robolectric.setupContentProvider(PickerMedia.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** All pictures for a collection uri, the one picture for an item uri (…/ID). */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A null projection yields a single _ID column.
        String[] columns = projection != null ? projection : new String[]{MediaStore.MediaColumns._ID};
        MatrixCursor cursor = new MatrixCursor(columns);
        String last = uri.getLastPathSegment();
        for (int i = 0; i < FILES.size(); i++) {
            // A numeric last segment selects one item, so .../2 keeps only index 1, picture2.png;
            // a collection uri keeps every file.
            if (last != null && last.matches("\\d+") && Integer.parseInt(last) != i + 1) {
                continue;
            }
            File file = FILES.get(i);
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                switch (columns[c]) {
                    case MediaStore.MediaColumns._ID:
                        row[c] = i + 1;
                        break;
                    case MediaStore.MediaColumns.MIME_TYPE:
                        row[c] = "image/png";
                        break;
                    case MediaStore.MediaColumns.SIZE:
                        row[c] = file.length();
                        break;
                    case MediaStore.MediaColumns.DATA:
                        row[c] = file.getAbsolutePath();
                        break;
                    case OpenableColumns.DISPLAY_NAME:
                        row[c] = file.getName();
                        break;
                    default:
                        // Columns not listed read as 0.
                        row[c] = 0;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every uri reports image/png.
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
