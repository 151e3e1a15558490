/*
 * Reports whether an Activity can still be used: false for a null, finishing or destroyed activity
 * and true otherwise, unless PatchProxy redirects the call.
 */
package com.meituan.android.paybase.utils;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ActivityUtils {

   public static ChangeQuickRedirect changeQuickRedirect;

   public static boolean isActivityAlive(Activity activity) {
      if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 15329777)) {
         return (Boolean) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 15329777);
      }

      // The checks short-circuit, so a null activity is never dereferenced.
      if (activity == null
              || activity.isFinishing()
              || activity.isDestroyed()) {
         return false;
      }
      return true;
   }
}
