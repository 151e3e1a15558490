/*
 * Screen and view measurement helpers. They read the status and navigation bar heights from the
 * platform dimension resources and return 0 when a resource cannot be found. getStatusBarInsetTop
 * prefers the current activity's stable window insets and falls back to the resource height. The
 * file also contains a fullscreen flag check, a drag threshold test and a class-hierarchy search
 * for the text editor class.
 */
package com.meituan.android.recce.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.meituan.android.recce.context.RecceContext;

public class ScreenDimensions {

  public static Class findEditorClass(Object editTextObject) {
    Class editTextClass = null;
    if (editTextObject != null) {
      editTextClass = editTextObject.getClass();
    }
    // Walks up the superclass chain until it reaches the class named "android.widget.Editor".
    // Returns Object.class when the argument is null or the class is not in its chain.
    while (editTextClass != null && !"android.widget.Editor".equals(editTextClass.getName())) {
      editTextClass = editTextClass.getSuperclass();
    }
    if (editTextClass == null) {
      return Object.class;
    } else {
      return editTextClass;
    }
  }

  /**
   * 获取状态栏高度
   *
   * @param context 上下文
   * @return 状态栏高度
   */
  public static int getStatusBarHeight(Context context) {
    int statusHeight = 0;
    if (context == null || context.getResources() == null) {
      return 0;
    }
    Resources localResources = context.getResources();
    // The system looks up the resource by name in the "android" package. An id of 0 means it was
    // not found, and the height then stays 0.
    int navResourceId = localResources.getIdentifier("status_bar_height", "dimen", "android");
    if (navResourceId > 0) {
      statusHeight = localResources.getDimensionPixelSize(navResourceId);
    }
    return statusHeight;
  }

  /**
   * 获取 StatusBarInsetTop；全屏时返回 0。
   * 在可能是全屏的UI，请使用此方法而不是 getStatusBarHeight！
   *
   * @param view 任意视图
   * @return 状态栏高度
   */
  public static int getStatusBarInsetTop(View view) {
    if (view == null || !(view.getContext() instanceof RecceContext) || !isNotFullscreen(view)) {
      return 0;
    }

    RecceContext context = ((RecceContext) view.getContext());
    // On Android M and above, the result comes from the current activity's decor view insets and
    // is 0 while those insets are unavailable. Below M, the resource height is used instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (context.getCurrentActivity() == null
          || context.getCurrentActivity().getWindow() == null
          || context.getCurrentActivity().getWindow().getDecorView().getRootWindowInsets()
          == null) {
        return 0;
      }
      return context.getCurrentActivity().getWindow().getDecorView().getRootWindowInsets()
          .getStableInsetTop();
    } else {
      // Passing the RecceContext itself works here because it is a Context.
      return getStatusBarHeight(context);
    }
  }

  /**
   * 获取导航栏高度。
   *
   * @param context 上下文
   * @return 导航栏高度
   */
  public static int getNavBarHeight(Context context) {
    if (context == null) {
      return 0;
    }
    int navBarHeight = 0;
    try {
      final Resources localResources = context.getResources();
      int navResourceId =
          localResources.getIdentifier("navigation_bar_height", "dimen", "android");

      if (navResourceId > 0) {
        navBarHeight = localResources.getDimensionPixelSize(navResourceId);
      }
    } catch (Throwable ignored) {
    }
    return navBarHeight;
  }

  public static int adjustNavBarHeight(
      Context context, int maxNavBarHeight, int currentNavBarHeight, int newNavBarHeightCandidate) {
    try {
      // The candidate is added only when the global setting is nonzero and the sum stays within
      // the maximum. For example, with max 200 and current 120, a candidate of 60 gives 180. A
      // candidate of 100 would reach 220, so 120 is kept.
      if (Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) != 0) {
        // Full-screen gesture navigation is forced on
        if (newNavBarHeightCandidate >= 0
            && newNavBarHeightCandidate + currentNavBarHeight <= maxNavBarHeight) {
          currentNavBarHeight += newNavBarHeightCandidate;
        }
      }
    } catch (Throwable ignored) {
    }
    return currentNavBarHeight;
  }

  /**
   * 检查是否不是全屏视图
   *
   * @param view 要检测的视图
   * @return 如果不是全屏，则返回true，否则返回 false
   */
  public static boolean isNotFullscreen(View view) {
    return ((view.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0);
  }

  /**
   * 检查拖动距离是否达到指定的阈值
   *
   * @param downX  拖动的初始位置
   * @param y      检查位置
   * @param threshold 需要到达的阈值，不大于 0 时直接返回 false
   * @return 如果达到阈值则返回 true，否则返回 false
   */
  public static boolean isDragThresholdReached(int downX, int y, int threshold) {
    if (threshold <= 0) {
      return false;
    }
    // Only movement toward smaller values counts. For example, downX 100, y 40 and threshold 50
    // give a difference of 60, so the method returns true. With downX 40 and y 100, the difference
    // is -60, so it returns false.
    return downX - y >= threshold;
  }
}
