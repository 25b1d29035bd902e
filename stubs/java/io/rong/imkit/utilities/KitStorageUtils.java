/*
 * Stand-in for the IM SDK, written for this project from its callers (not the SDK's code).
 */
package io.rong.imkit.utilities;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

/** Where the kit keeps media it copies (scoped storage on Android 10+). */
public class KitStorageUtils {

    /** Running on Android 10+ with an app that targets 10+: media must be copied into app storage. */
    public static boolean isBuildAndTargetForQ(Context context) {
        return Build.VERSION.SDK_INT >= 29 && context.getApplicationInfo().targetSdkVersion >= 29;
    }

    public static String getVideoSavePath(Context context) {
        return dir(context, Environment.DIRECTORY_MOVIES);
    }

    public static String getImageSavePath(Context context) {
        return dir(context, Environment.DIRECTORY_PICTURES);
    }

    private static String dir(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = new File(context.getFilesDir(), type);
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
