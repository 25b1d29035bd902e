// Stand-in for the XXPermissions library, written for this project from its callers; not the library's code.
package com.hjq.permissions;

/** Names of runtime permissions. */
public final class Permission {
    public static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    private Permission() {
    }
}
