/*
 * Static helpers that return the device UUID, read through DeviceUtils with the application
 * context, and two fixed integer codes.
 */
package com.meituan.android.qcsc.business.util;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppInfo {
  public static ChangeQuickRedirect changeQuickRedirect;
  public static String getDeviceUuid() {
    // When a patch redirect is installed for this method, its result is returned in place of the
    // DeviceUtils lookup.
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8055494)) {
      return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8055494);
    }
    return DeviceUtils.getUuid(ContextSingleton.getContext().getApplicationContext());
  }

  public static int getFirstCode() {
    return 10;
  }

  public static int getSecondCode() {
    return 71;
  }

}
