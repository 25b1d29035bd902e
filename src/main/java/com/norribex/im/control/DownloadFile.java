package com.norribex.im.control;

import android.os.Environment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.norribex.im.ChangYanApp;
import com.norribex.im.model.Resource;
import com.norribex.im.net.MD5Util;

import java.io.File;

/**
 * Downloads with FileDownloader into the app's external files. Each file is named after the MD5 of
 * its URL, so the same URL always maps to the same file: the update APK goes to Downloads (the
 * path InstallUtil installs from), videos to Movies, pictures to Pictures and PDFs to Documents.
 */
public class DownloadFile {

    /** Downloads the update APK; progress and the end are reported to listener. */
    public void downLoad(String url, FileDownloadLargeFileListener listener) {
        start(url, pathFor(url, Environment.DIRECTORY_DOWNLOADS, ".apk"), listener);
    }

    /**
     * Downloads a video and returns its download id; completed(task) gives the local file as
     * task.getPath().
     */
    public int downLoadVideo(String url, FileDownloadLargeFileListener listener) {
        return start(url, pathFor(url, Environment.DIRECTORY_MOVIES, ".mp4"), listener);
    }

    /** Downloads a picture; the LiveData ends with SUCCESS and the saved path, or ERROR. */
    public static LiveData<Resource<String>> downLoadImg(String url) {
        String ext = url.toLowerCase().contains(".gif") ? ".gif" : url.toLowerCase().contains(".png") ? ".png" : ".jpg";
        return downLoadTo(url, pathFor(url, Environment.DIRECTORY_PICTURES, ext));
    }

    /** Downloads a PDF; the LiveData ends with SUCCESS and the saved path, or ERROR. */
    public static LiveData<Resource<String>> downLoadPdf(String url) {
        return downLoadTo(url, pathFor(url, Environment.DIRECTORY_DOCUMENTS, ".pdf"));
    }

    private static LiveData<Resource<String>> downLoadTo(String url, String path) {
        MutableLiveData<Resource<String>> result = new MutableLiveData<>();
        result.setValue(Resource.loading(null));
        start(url, path, new FileDownloadLargeFileListener() {
            @Override
            protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
            }

            @Override
            protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                result.postValue(Resource.success(task.getPath()));
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                result.postValue(Resource.error(-1, null));
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        });
        return result;
    }

    private static String pathFor(String url, String type, String extension) {
        File dir = ChangYanApp.getApplication().getExternalFilesDir(type);
        return dir + File.separator + MD5Util.encrypt(url) + extension;
    }

    private static int start(String url, String path, FileDownloadListener listener) {
        FileDownloader.setup(ChangYanApp.getApplication());
        return FileDownloader.getImpl().create(url).setPath(path).setListener(listener).start();
    }
}
