package com.norribex.im.control;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Installs a downloaded APK. getInstance remembers the screen and the APK path (the one
 * DownloadFile.downLoad writes); install() then opens the system installer for that file.
 */
public class InstallUtil {

    private static final String AUTHORITY = "com.norribex.im.FileProvider";
    private static InstallUtil instance;

    private final Activity activity;
    private final String apkPath;

    private InstallUtil(Activity activity, String apkPath) {
        this.activity = activity;
        this.apkPath = apkPath;
    }

    public static InstallUtil getInstance(Activity activity, String apkPath) {
        instance = new InstallUtil(activity, apkPath);
        return instance;
    }

    /** Installs the APK given to the last getInstance; does nothing before that. */
    public static void install() {
        if (instance != null) {
            instance.installApk();
        }
    }

    private void installApk() {
        File apk = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, AUTHORITY, apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}
