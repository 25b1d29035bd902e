/*
 * Runs FillInAccountActivity.addPhoto behind a runtime check of storage and camera permissions,
 * and requests any that are missing. When the activity forwards the permission result, addPhoto
 * runs only if every permission was granted.
 */
package com.norribex.im.ui.activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class FillInAccountActivityPermissionsDispatcher {
    private static final int REQUEST_ADDPHOTO = 1;

    private static final String[] PERMISSION_ADDPHOTO = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};




    private FillInAccountActivityPermissionsDispatcher() {
    }

    static void addPhotoWithPermissionCheck(FillInAccountActivity target) {
        // Already granted: open the picker at once; otherwise the system prompt result returns
        // under REQUEST_ADDPHOTO.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ADDPHOTO)) {
            target.addPhoto();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ADDPHOTO, REQUEST_ADDPHOTO);
        }
    }

    static void onRequestPermissionsResult(FillInAccountActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ADDPHOTO:
                // If any permission was denied, nothing happens and no picker is opened.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.addPhoto();
                }
                break;
            default:
                break;
        }
    }
}
