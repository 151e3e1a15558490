/*
 * Runs callers' callbacks when a particular activity is destroyed. A single LifecycleDispatcher,
 * reached through getInstance, is attached to the Application on the first registerDestroyCallback
 * call. It keeps a list of callbacks for each activity in a WeakHashMap. When the Application
 * reports a destroy, it runs a copy of that activity's list and then drops the entry. The first
 * registration needs PayConfig.getContext() to return a context whose application context is an
 * Application. The maps and flags are read and written without locking.
 */
package com.meituan.android.paybase.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.android.paybase.config.PayConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class ActivityLifecycleHelper {

   public static ChangeQuickRedirect changeQuickRedirect;
   /**
    * Static flag checked and set without synchronization; only the first registerDestroyCallback
    * call after process start touches the Application.
    */
   public static boolean isRegistered = false;


   /**
    * 注册Activity周期回调。
    *
    * @param activity 需要回调的Activity
    * @param callback 完成回调
    */
   public static void registerDestroyCallback(Activity activity, ActivityDestroyCallback callback) {

      if (PatchProxy.isSupport(new Object[]{activity, callback}, null, changeQuickRedirect, 6337129)) {
         PatchProxy.accessDispatch(new Object[]{activity, callback}, null, changeQuickRedirect, 6337129);
         return;
      }

      if (!isRegistered) {
         isRegistered = true;

         //检测是否存在多次ActivityLifecycleCallbacks的注册，收拢掉
         Application application = (Application) PayConfig.getContext().getApplicationContext();
         // Removing before adding means that if this same dispatcher was already registered, the
         // Application is left holding it once rather than twice.
         application.unregisterActivityLifecycleCallbacks(LifecycleDispatcher.getInstance());
         application.registerActivityLifecycleCallbacks(LifecycleDispatcher.getInstance());
      }

      // Runs on every call, including the first, after the Application hookup.
      LifecycleDispatcher.register(LifecycleDispatcher.getInstance(), activity, callback);
   }

   public static void unregisterDestroyCallback(Activity activity, ActivityDestroyCallback callback) {
      if (PatchProxy.isSupport(new Object[]{activity, callback}, null, changeQuickRedirect, 3920672)) {
         PatchProxy.accessDispatch(new Object[]{activity, callback}, null, changeQuickRedirect, 3920672);
         return;
      }

      // Does nothing if the pair was never registered.
      LifecycleDispatcher.unregister(LifecycleDispatcher.getInstance(), activity, callback);
   }


   public interface ActivityDestroyCallback {
      void onDestroy(Activity activity);
   }

   public static class LifecycleDispatcher implements Application.ActivityLifecycleCallbacks {
      public static ChangeQuickRedirect changeQuickRedirect;

      /**
       * Weak keys mean the map does not keep an activity alive by itself; values are plain
       * ArrayLists with no locking.
       */
      public WeakHashMap<Activity, List<ActivityDestroyCallback>> callbacksByActivity;

      public LifecycleDispatcher() {
         if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14059528)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14059528);
            return;
         }
         callbacksByActivity = new WeakHashMap<>();
      }

      public static void register(LifecycleDispatcher lifecycleDispatcher, Activity activity, ActivityDestroyCallback callback) {
         lifecycleDispatcher.addCallback(activity, callback);
      }

      public static void unregister(LifecycleDispatcher lifecycleDispatcher, Activity activity, ActivityDestroyCallback callback) {
         lifecycleDispatcher.removeCallback(activity, callback);
      }

      public final void addCallback(Activity activity, ActivityDestroyCallback callback) {
         if (PatchProxy.isSupport(new Object[]{activity, callback}, this, changeQuickRedirect, 7140218)) {
            PatchProxy.accessDispatch(new Object[]{activity, callback}, this, changeQuickRedirect, 7140218);
            return;
         }

         // A null activity or callback is silently ignored.
         if (activity == null || callback == null) {
            return;
         }

         List<ActivityDestroyCallback> list = callbacksByActivity.get(activity);
         if (list == null) {
            list = new ArrayList<>();
            callbacksByActivity.put(activity, list);
         }
         // Equal callbacks are stored once, so registering twice still runs a callback only once
         // per destroy.
         if (!list.contains(callback)) {
            list.add(callback);
         }
      }

      public final void removeCallback(Activity activity, ActivityDestroyCallback callback) {
         if (PatchProxy.isSupport(new Object[]{activity, callback}, this, changeQuickRedirect, 3262477)) {
            PatchProxy.accessDispatch(new Object[]{activity, callback}, this, changeQuickRedirect, 3262477);
            return;
         }

         if (activity == null || callback == null) {
            return;
         }

         List<ActivityDestroyCallback> list = callbacksByActivity.get(activity);
         if (list != null) {
            // Removes one equal entry; an emptied list stays in the map until that activity's
            // destroy removes it.
            list.remove(callback);
         }
      }

      /**
       * INSTANCE is built when this class is first initialized, which the JVM does once and safely
       * across threads, on the first get call.
       */
      public static class InstanceHolder {

         public static final LifecycleDispatcher INSTANCE = new LifecycleDispatcher();

         public static ChangeQuickRedirect changeQuickRedirect;

         public static LifecycleDispatcher get() {
            return INSTANCE;
         }
      }

      public static LifecycleDispatcher getInstance() {
         if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7149681)) {
            return (LifecycleDispatcher) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7149681);
         }

         return InstanceHolder.get();
      }

      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      }

      @Override
      public void onActivityStarted(Activity activity) {
      }

      @Override
      public void onActivityResumed(Activity activity) {
      }

      @Override
      public void onActivityPaused(Activity activity) {
      }

      @Override
      public void onActivityStopped(Activity activity) {
      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
      }

      @Override
      public void onActivityDestroyed(Activity activity) {
         if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 11068387)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 11068387);
            return;
         }

         // Activities with no registered callbacks return here; otherwise all their callbacks run,
         // then the activity's entry is removed so each callback fires at most once.
         List<ActivityDestroyCallback> list = callbacksByActivity.get(activity);
         if (list == null) {
            return;
         }
         // Iterating a copy lets a callback call register or unregister on the same activity
         // without a ConcurrentModificationException; callbacks added during the loop do not run
         // and are discarded with the entry.
         for (ActivityDestroyCallback callback : new ArrayList<>(list)) {
            callback.onDestroy(activity);
         }
         //完成之后清除掉
         callbacksByActivity.remove(activity);
      }
   }
}
