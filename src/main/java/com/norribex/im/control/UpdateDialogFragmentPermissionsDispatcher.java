/*
 * Checks and requests the five permissions the update download needs, then routes the outcome to
 * UpdateDialogFragment. needPermissionWithPermissionCheck either starts the download at once or
 * asks the system, and the fragment forwards the answer to onRequestPermissionsResult here.
 */
package com.norribex.im.control;

import androidx.annotation.NonNull;

import permissions.dispatcher.PermissionUtils;

final class UpdateDialogFragmentPermissionsDispatcher {

  /**
   * Ties the system's answer to this request; results with any other code are ignored.
   */
  private static final int REQUEST_NEEDPERMISSION = 5;

  private static final String[] PERMISSION_NEEDPERMISSION = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_NETWORK_STATE", "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_WIFI_STATE", "android.permission.READ_EXTERNAL_STORAGE"};

  private UpdateDialogFragmentPermissionsDispatcher() {
  }

  static void needPermissionWithPermissionCheck(@NonNull UpdateDialogFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_NEEDPERMISSION)) {
      target.needPermission();
    } else {
      target.requestPermissions(PERMISSION_NEEDPERMISSION, REQUEST_NEEDPERMISSION);
    }
  }

  static void onRequestPermissionsResult(@NonNull UpdateDialogFragment target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDPERMISSION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.needPermission();
      } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDPERMISSION)) {
        target.openPermission();
      } else {
        target.deniedPermission();
      }
      break;
      default:
      break;
    }
  }
}
