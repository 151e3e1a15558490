/*
 * Opens the home screen by sending a VIEW intent for the home URI with CLEAR_TOP, so an existing
 * home activity is reused and the activities above it close. A patch registered through PatchProxy
 * can replace the whole launch.
 */
package com.dianping.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HomeLauncher {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static void startHome(Context context) {
    Object[] objArr = {context};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(
        objArr, null, changeQuickRedirect2, 12061073)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12061073);
      return;
    }
    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("dianping://home"));
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    try {
      // A non-Activity context has no task of its own, so NEW_TASK is added. Only an Activity also
      // gets the slide transition after starting.
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(intent);
      if (context instanceof Activity) {
        ((Activity) context).overridePendingTransition(AppResources.anim.in_from_left, AppResources.anim.out_to_right);
      }
    } catch (Exception e) {
    }
  }
}
