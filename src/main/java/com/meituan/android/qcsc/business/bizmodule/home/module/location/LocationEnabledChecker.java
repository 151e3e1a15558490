/*
 * Combines two checks into one location state: whether the device's GPS is on, and whether the app
 * holds the "Locate.continuous" permission. getLocationState maps those two booleans onto four int
 * constants, and isLocationFullyEnabled reduces that to a single yes/no that is true only when
 * both are on.
 */
package com.meituan.android.qcsc.business.bizmodule.home.module.location;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.qcsc.business.privacy.ConfigKeys;
import com.meituan.android.qcsc.business.util.permission.PermissionChecker;
import com.meituan.android.qcsc.business.util.LocateUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LocationEnabledChecker {

  public static ChangeQuickRedirect changeQuickRedirect;

  @Retention(RetentionPolicy.SOURCE)
  public @interface State {
  }

  /**
   * app权限和系统权限全关闭
   */
  public static final int STATE_DISABLED = 0;
  /**
   * 只有APP的系统GPS权限开启
   */
  public static final int STATE_SYSTEM_ENABLED = 0x00000001;
  /**
   * 只有APP的运行时权限开启
   */
  public static final int STATE_APP_DISABLED = 0x00000002;
  /**
   * APP权限和系统权限全开启,最完美的状态
   */
  public static final int STATE_ENABLED = 0x00000003;


  public static
  @State
  int getLocationState(@NonNull Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 2680100)) {
      return (int) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 2680100);
    }
    boolean isSystemEnabled = LocateUtils.isGpsEnabled(context);
    // Where runtime permissions are not supported, the app side counts as enabled without asking
    // the permission checker.
    boolean isAppEnabled = !PermissionChecker.isRuntimePermissionSupported() || PermissionChecker.isPermissionGranted(context, "Locate.continuous", ConfigKeys.getKey());
    if (isAppEnabled) {
      // Example: permission held but GPS off gives 2; permission held and GPS on gives 3.
      return isSystemEnabled ? STATE_ENABLED : STATE_APP_DISABLED;
    }
    return isSystemEnabled ? STATE_SYSTEM_ENABLED : STATE_DISABLED;
  }

  public static boolean isLocationFullyEnabled(@NonNull Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 1192562)) {
      return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 1192562);
    }
    return getLocationState(context) == STATE_ENABLED;
  }
}
