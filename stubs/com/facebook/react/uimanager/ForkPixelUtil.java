// Stands in for the React Native fork's pixel helper (shrunk name com.facebook.react.uimanager.y; not
// served; 0.20.1 has PixelUtil and DisplayMetricsHolder for part of it): `toPixelFromDIP` dips to
// pixels of the window metrics, as PixelUtil.toPixelFromDIP; `dipToPixels` dips to pixels of a
// context's density; `getScreenWidth` the width of the context's display metrics;
// `getRealScreenWidth` the display's real width. For mrn's bottom sheet and pull-refresh views.
package com.facebook.react.uimanager;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ForkPixelUtil {

  public static float toPixelFromDIP(float dip) {
    return PixelUtil.toPixelFromDIP(dip);
  }

  public static int dipToPixels(Context context, float dip) {
    return Math.round(dip * context.getResources().getDisplayMetrics().density);
  }

  public static int getScreenWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  public static int getRealScreenWidth(Context context) {
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    if (windowManager == null) {
      return getScreenWidth(context);
    }
    DisplayMetrics metrics = new DisplayMetrics();
    windowManager.getDefaultDisplay().getRealMetrics(metrics);
    return metrics.widthPixels;
  }
}
