/*
 * Runs tasks on the main thread through one shared Handler bound to the main Looper. postDelayed
 * runs a task at once when called on the main thread with no delay, and queues it otherwise. post
 * is postDelayed with a delay of 0. removeCallbacks drops tasks still waiting on the shared
 * handler.
 */
package com.meituan.android.paybase.ui;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MainThreadHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
       public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

       public MainThreadHandler() {
       }

       public static void postDelayed(Runnable runnable, long delayMillis) {
          if (PatchProxy.isSupport(new Object[]{runnable, delayMillis}, (Object)null, changeQuickRedirect, 2068975)) {
             PatchProxy.accessDispatch(new Object[]{runnable, delayMillis}, (Object)null, changeQuickRedirect, 2068975);
          } else if (runnable != null) {
             // A delay of 0 or less on the main thread runs the task synchronously, so it is never
             // queued and removeCallbacks cannot cancel it; a null runnable is ignored.
             if (delayMillis <= 0L && Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
             } else {
                MAIN_HANDLER.postDelayed(runnable, delayMillis);
             }

          }
       }

       public static void removeCallbacks(Runnable runnable) {
          if (PatchProxy.isSupport(new Object[]{runnable}, (Object)null, changeQuickRedirect, 15469024)) {
             PatchProxy.accessDispatch(new Object[]{runnable}, (Object)null, changeQuickRedirect, 15469024);
          } else {
             MAIN_HANDLER.removeCallbacks(runnable);
          }
       }

       public static void post(Runnable runnable) {
          if (PatchProxy.isSupport(new Object[]{runnable}, (Object)null, changeQuickRedirect, 9176152)) {
             PatchProxy.accessDispatch(new Object[]{runnable}, (Object)null, changeQuickRedirect, 9176152);
          } else {
             postDelayed(runnable, 0L);
          }
       }
}
