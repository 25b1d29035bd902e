/*
 * Runs addPhoto on the activity only while the storage and camera permissions are held; it
 * requests them when they are missing and resumes once they are granted.
 */
package com.norribex.im.ui.activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class EmoticonMannagerActivityPermissionsDispatcher {
  /**
   * Request code that ties the grant result back to addPhoto.
   */
  private static final int REQUEST_ADDPHOTO = 0;

  private static final String[] PERMISSION_ADDPHOTO = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

  private EmoticonMannagerActivityPermissionsDispatcher() {
  }

  static void addPhotoWithPermissionCheck(EmoticonMannagerActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ADDPHOTO)) {
      target.addPhoto();
    } else {
      // The answer arrives in the activity's onRequestPermissionsResult, which forwards it here.
      ActivityCompat.requestPermissions(target, PERMISSION_ADDPHOTO, REQUEST_ADDPHOTO);
    }
  }

  static void onRequestPermissionsResult(EmoticonMannagerActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ADDPHOTO:
      // Continues only if every requested permission was granted; a denial ends silently.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.addPhoto();
      }
      break;
      default:
      break;
    }
  }
}
