/*
 * Runs FriendsCircleActivity.addVideo only when the storage read, storage write and camera
 * permissions are all held, either at once or after the user answers the system prompt raised with
 * request code 2.
 */
package com.norribex.im.ui.activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class FriendsCircleActivityPermissionsDispatcher {
  private static final int REQUEST_ADDVIDEO = 2;

  private static final String[] PERMISSION_ADDVIDEO = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

  private FriendsCircleActivityPermissionsDispatcher() {
  }

  static void addVideoWithPermissionCheck(FriendsCircleActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ADDVIDEO)) {
      target.addVideo();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_ADDVIDEO, REQUEST_ADDVIDEO);
    }
  }

  static void onRequestPermissionsResult(FriendsCircleActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ADDVIDEO:
      // Other request codes, and results that fail verification, are ignored, so a denial leaves
      // addVideo uncalled with no further callback.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.addVideo();
      }
      break;
      default:
      break;
    }
  }
}
