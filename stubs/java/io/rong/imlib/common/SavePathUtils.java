/*
 * Stand-in for the IM SDK, written for this project from its callers (not the SDK's code).
 */
package io.rong.imlib.common;

/** Where the SDK keeps downloaded media: under the given default folder. */
public class SavePathUtils {

    public static String getSavePath(String defaultDir) {
        return defaultDir;
    }
}
