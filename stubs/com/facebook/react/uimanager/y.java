// Stands in for the React Native fork's pixel helper under its shrunk name (not served; 0.20.1 has
// PixelUtil and DisplayMetricsHolder for part of it): `l` dips to pixels of the window metrics, as
// PixelUtil.toPixelFromDIP; `n` dips to pixels of a context's density; `f` the width of the
// context's display metrics; `g` the display's real width. For mrn's bottom sheet and pull-refresh views.
package com.facebook.react.uimanager;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class y {

  public static float l(float dip) {
    return PixelUtil.toPixelFromDIP(dip);
  }

  public static int n(Context context, float dip) {
    return Math.round(dip * context.getResources().getDisplayMetrics().density);
  }

  public static int f(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  public static int g(Context context) {
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    if (windowManager == null) {
      return f(context);
    }
    DisplayMetrics metrics = new DisplayMetrics();
    windowManager.getDefaultDisplay().getRealMetrics(metrics);
    return metrics.widthPixels;
  }
}
