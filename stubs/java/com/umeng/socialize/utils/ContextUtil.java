// Stand-in for the UMeng share SDK, written for this project from its callers; not the library's code.
package com.umeng.socialize.utils;

import android.app.Application;
import android.os.Build;

import java.io.FileInputStream;
import java.io.IOException;

/** The app's package name, found without a Context: it is the name of the app's main process. */
public final class ContextUtil {
    private static String sPackageName;

    private ContextUtil() {
    }

    public static String getPackageName() {
        if (sPackageName == null) {
            String process = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                process = Application.getProcessName();
            } else {
                try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
                    byte[] buffer = new byte[256];
                    int length = in.read(buffer);
                    int end = 0;
                    while (end < length && buffer[end] != 0) {
                        end++;
                    }
                    process = new String(buffer, 0, end, "UTF-8");
                } catch (IOException e) {
                    return null;
                }
            }
            int colon = process == null ? -1 : process.indexOf(':');
            sPackageName = colon >= 0 ? process.substring(0, colon) : process;
        }
        return sPackageName;
    }
}
