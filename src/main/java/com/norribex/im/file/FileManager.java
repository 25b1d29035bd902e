/*
 * Sends local files to object storage through OssService and exposes the outcome as LiveData
 * Resources: loading at once, then success with the remote path(s) or an error with code
 * UPLOAD_ERROR. Both upload methods use setValue before returning, so they must be called on the
 * main thread. The upload callbacks answer with postValue, which may be called from any thread.
 * getPath turns each Uri into a filesystem path before OssService sees it.
 */
package com.norribex.im.file;

import android.content.Context;
import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.norribex.im.control.OssService;
import com.norribex.im.model.Resource;
import com.norribex.im.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads local files to the object storage through OssService and reports the public URLs.
 */
public class FileManager {
    /** Code of an error Resource when an upload fails. */
    public static final int UPLOAD_ERROR = -1;
    /**
     * Folder name passed to every upload, so all files go to the same place in storage.
     */
    private static final String FOLDER = "file";

    private final Context context;

    public FileManager(Context context) {
        this.context = context;
    }

    public LiveData<Resource<String>> uploadToOSS(Uri uri) {
        MutableLiveData<Resource<String>> result = new MutableLiveData<>();
        // Set before the upload starts, so observers see loading even if the callback answers
        // quickly.
        result.setValue(Resource.loading(null));
        OssService.getInstance(context).beginupload(FOLDER, getPath(uri), (progress, remotePath) -> {
            // A null or empty remote path is the only sign of failure that this method checks.
            if (remotePath == null || remotePath.isEmpty()) {
                result.postValue(Resource.error(UPLOAD_ERROR, null));
            } else {
                result.postValue(Resource.success(remotePath));
            }
        });
        return result;
    }

    /**
     * All files are uploaded; the URLs come back in the order of the given list. One failed upload
     * makes the whole result an error.
     */
    public LiveData<Resource<List<String>>> uploadToOSSList(List<Uri> uris) {
        MutableLiveData<Resource<List<String>>> result = new MutableLiveData<>();
        result.setValue(Resource.loading(null));
        // With no files the result becomes success with an empty list; the loop below then runs
        // zero times.
        if (uris.isEmpty()) {
            result.setValue(Resource.success(new ArrayList<>()));
        }
        // Slots are filled by index, so the list keeps the caller's order whatever order uploads
        // finish in.
        String[] urls = new String[uris.size()];
        // One-element arrays let the lambdas change a count and a flag they share.
        int[] pending = {uris.size()};
        boolean[] failed = {false};
        for (int i = 0; i < uris.size(); i++) {
            final int index = i;
            OssService.getInstance(context).beginupload(FOLDER, getPath(uris.get(i)), (progress, remotePath) -> {
                // Callbacks may arrive on different threads; the lock keeps pending and failed
                // consistent.
                synchronized (urls) {
                    // After the first failure, later callbacks are dropped, so only one error is
                    // posted.
                    if (failed[0]) {
                        return;
                    }
                    if (remotePath == null || remotePath.isEmpty()) {
                        failed[0] = true;
                        result.postValue(Resource.error(UPLOAD_ERROR, null));
                        return;
                    }
                    urls[index] = remotePath;
                    // The last success posts the list. With three files finishing in the order 2,
                    // 0, 1, pending goes 3→2→1→0, and the list is [url0, url1, url2].
                    if (--pending[0] == 0) {
                        List<String> list = new ArrayList<>();
                        for (String url : urls) {
                            list.add(url);
                        }
                        result.postValue(Resource.success(list));
                    }
                }
            });
        }
        return result;
    }

    private String getPath(Uri uri) {
        // File Uris and bare paths already name the file; any other scheme, such as content, is
        // resolved through FileUtils.
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        return FileUtils.getFilePathFromUri(context, uri);
    }
}
