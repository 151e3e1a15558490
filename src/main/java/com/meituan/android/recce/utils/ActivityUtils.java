/*
 * Snapshots an activity's window into a bitmap and tells whether the app is in the background,
 * behind the lock screen, or debuggable. isAppInBackground first checks whether the first app
 * task's top activity belongs to another package, then falls back to isAppBackgroundOrLocked,
 * which reads this process's importance and the keyguard state. No state is kept between calls.
 */
package com.meituan.android.recce.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

public final class ActivityUtils {
  public static Bitmap captureActivity(Activity activity) {
    if (activity == null || activity.getWindow() == null) {
      // A 1x1 ALPHA_8 bitmap stands in for null, so callers always receive a bitmap.
      return Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
    }
    final View view = activity.getWindow().getDecorView();
    // A decor view that has not been laid out yet has zero size and gets the same placeholder.
    if (view.getWidth() <= 0 || view.getHeight() <= 0) {
      return Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
    }
    final Bitmap output = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    final Canvas canvas = new Canvas(output);
    view.draw(canvas);
    return output;
  }

  public static boolean isAppBackgroundOrLocked(Context context) {
    if (context == null) {
      // A null context counts as foreground, while a missing ActivityManager counts as background.
      return false;
    }

    final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    if (activityManager == null) {
      return true;
    }

    // 无法获取锁屏服务或进程列表时视为后台
    boolean screenLocked = true;
    final KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> processes = null;
    try {
      processes = activityManager.getRunningAppProcesses();
    } catch (Throwable ignored) {
    }
    if (keyguardManager != null && processes != null) {
      // Only reset when both services answered; if no process matches the package name, the result
      // stays false.
      screenLocked = false;
      for (ActivityManager.RunningAppProcessInfo process : processes) {
        if (TextUtils.equals(process.processName, context.getPackageName())) {
          // Any importance other than FOREGROUND or VISIBLE, such as a cached process, counts as
          // not foreground.
          boolean isNotForeground = process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;

          // True while the keyguard restricts input, that is, while the screen is locked.
          boolean isScreenOn = keyguardManager.inKeyguardRestrictedInputMode();

          if (isNotForeground || isScreenOn) {
            screenLocked = true;
          }
          break;
        }
      }
    }
    return screenLocked;
  }

  public static boolean isAppInBackground(Context context) {
    if (context == null) {
      return false;
    }
    final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

    if (activityManager == null) {
      return true;
    }

    // 栈顶 Activity 不属于当前应用时，直接视为后台
    try {
      final List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
      if (appTasks != null && appTasks.size() > 0) {
        final ActivityManager.AppTask task = appTasks.get(0);
        if (task != null) {
          ActivityManager.RecentTaskInfo taskInfo = task.getTaskInfo();
          // Before API 23, or if any call here throws, control falls through to the process check.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isAppTaskInfoInBackground = TextUtils.equals(taskInfo.topActivity.getPackageName(), context.getPackageName()) ? false : true;

            if (isAppTaskInfoInBackground) {
              return true;
            }
          }
        }
      }
    } catch (Throwable ignored) {
    }

    // Reached when the top activity belongs to this package or the task check could not decide.
    return isAppBackgroundOrLocked(context);
  }

  public static boolean isDebuggable(Context context) {
    try {
      // Any exception, including one from a null context, yields false.
      return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    } catch (Exception e) {
      return false;
    }
  }
}
