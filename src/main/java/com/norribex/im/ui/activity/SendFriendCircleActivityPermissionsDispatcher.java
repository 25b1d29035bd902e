/*
 * Runs addVideo and addPhoto only when storage and camera permissions are held. Each
 * WithPermissionCheck method calls its target at once if all three are granted; otherwise it
 * requests them under its own code. The activity must forward onRequestPermissionsResult here, and
 * the request code then picks which method to resume.
 */
package com.norribex.im.ui.activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

@SuppressWarnings("all")
final class SendFriendCircleActivityPermissionsDispatcher {
  /**
   * Codes 4 and 3 just need to differ, so the result callback can tell the two requests apart.
   */
  private static final int REQUEST_ADDVIDEO = 4;

  private static final String[] PERMISSION_ADDVIDEO = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

  private static final int REQUEST_ADDPHOTO = 3;

  private static final String[] PERMISSION_ADDPHOTO = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

  private SendFriendCircleActivityPermissionsDispatcher() {
  }

  static void addVideoWithPermissionCheck(@NonNull SendFriendCircleActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ADDVIDEO)) {
      target.addVideo();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_ADDVIDEO, REQUEST_ADDVIDEO);
    }
  }

  static void addPhotoWithPermissionCheck(@NonNull SendFriendCircleActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ADDPHOTO)) {
      target.addPhoto();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_ADDPHOTO, REQUEST_ADDPHOTO);
    }
  }

  static void onRequestPermissionsResult(@NonNull SendFriendCircleActivity target,
      int requestCode, @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ADDVIDEO:
      // The action runs only if every requested permission was granted. A denial ends with nothing
      // called and nothing shown.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.addVideo();
      }
      break;
      case REQUEST_ADDPHOTO:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.addPhoto();
      }
      break;
      default:
      break;
    }
  }
}
