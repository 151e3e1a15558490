package com.meituan.mmp.lib.router;

import android.app.Activity;
import android.content.Intent;

import com.meituan.mmp.lib.AppBrandHeraActivity;
import com.meituan.mmp.lib.engine.AppContext;
import com.meituan.mmp.lib.trace.ServiceTrace;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the live task screen of each slot and brings a slot's screen back to the front.
 */
public class AppBrandRouterCenter {

    private static final String TAG = "AppBrandRouterCenter";

    private static final Map<Class<?>, WeakReference<AppBrandHeraActivity>> liveActivities = new HashMap<>();

    public static synchronized void onActivityCreated(AppBrandHeraActivity activity) {
        liveActivities.put(activity.getClass(), new WeakReference<>(activity));
    }

    public static synchronized void onActivityDestroyed(AppBrandHeraActivity activity) {
        WeakReference<AppBrandHeraActivity> ref = liveActivities.get(activity.getClass());
        if (ref != null && ref.get() == activity) {
            liveActivities.remove(activity.getClass());
        }
    }

    /**
     * Brings the task screen that the routable screen class names back to the front. Returns false
     * when that task has no live screen (nothing to return to) or the class can't name one.
     */
    public static boolean dispatch(Class<?> routableClass) {
        if (routableClass == null || !AppBrandRoutable.class.isAssignableFrom(routableClass)) {
            return false;
        }
        Class<? extends AppBrandHeraActivity> heraClass;
        try {
            heraClass = ((AppBrandRoutable) routableClass.newInstance()).getHeraActivityClass();
        } catch (Exception e) {
            ServiceTrace.log(TAG, "dispatch failed: " + routableClass.getName(), e);
            return false;
        }
        Activity target;
        synchronized (AppBrandRouterCenter.class) {
            WeakReference<AppBrandHeraActivity> ref = heraClass == null ? null : liveActivities.get(heraClass);
            target = ref == null ? null : ref.get();
        }
        if (target == null || target.isFinishing()) {
            return false;
        }
        Intent intent = new Intent(target, heraClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
        target.startActivity(intent);
        return true;
    }

    /**
     * The task slot the app runs in. No app context tells its slot (the old engine is not in this
     * app), so every app counts as OTHER, none of the numbered task screens.
     */
    public static AppBrandTask getRouterType(AppContext appContext) {
        return AppBrandTask.OTHER;
    }

    /**
     * A sign-in or sign-out asked for by the app in a task slot is done. Only logged: no slot
     * names the task screen to bring back (the screens are known by class, see dispatch).
     */
    public static void onLoginStatusChanged(AppBrandTask task) {
        ServiceTrace.info(TAG, "onLoginStatusChanged " + task);
    }
}
