/*
 * Permission checks and requests that each carry a feature string. requestPermissions reports its
 * results through a React Native PermissionListener.
 */
package com.meituan.android.mrn.privacy;

import com.facebook.react.modules.core.PermissionListener;

public interface PrivacyPermissionChecker {

  boolean hasPermission(String permission, String feature);

  void requestPermissions(String[] permissions, int requestCode, String feature, PermissionListener listener);

  int checkPermission(String permission, String feature);

  int checkOp(String operation, int uid, int pId, String feature);
}
