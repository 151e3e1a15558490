/*
 * Static helpers around an Android Activity. One reaches framework internals by reflection to
 * clear the requested orientation of translucent activities on API 26. One kills the process when
 * the activity's task id is -1. Others start an activity while swallowing exceptions, build a
 * reporter value that says whether the calling activity is an MSCActivity, and look up the window
 * token, returning null on failure. Every static method first asks PatchProxy and, if it reports
 * support, returns the dispatched result instead of running its own body.
 */
package com.meituan.msc.common.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;
import android.support.annotation.NonNull;

import com.meituan.msc.common.report.ValueReporter;
import com.meituan.msc.modules.container.MSCActivity;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ActivityUtils {

    /**
     * Log tag passed to ReporterLogger.logError by the two reflection helpers.
     */
    public static final String TAG = "ActivityUtils";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Acts only when SDK_INT is exactly 26 (O), not 27 or later, and only when
     * isActivityTranslucent reports true; on any other release or for an opaque activity nothing
     * is changed.
     */
    public static void fixOreoOrientation(Activity activity) {
        Object[] objects = new Object[]{activity};
        ChangeQuickRedirect changeQuickRedirect = ActivityUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, 15006017)) {
            PatchProxy.accessDispatch(objects, null, changeQuickRedirect, 15006017);
            return;
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isActivityTranslucent(activity)) {
                setOrientationUnspecified(activity);
            }
        }
    }

    /**
     * Writes SCREEN_ORIENTATION_UNSPECIFIED directly into the ActivityInfo held in the Activity's
     * private mActivityInfo field, returning true on success. Any exception, such as the field
     * being absent on a given release, is logged and gives false.
     */
    public static boolean setOrientationUnspecified(Activity activity) {
        Object[] objects = new Object[]{activity};
        ChangeQuickRedirect changeQuickRedirect = ActivityUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, 8190594)) {
            return (boolean) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, 8190594);
        }
        boolean result;
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(activity);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            // Restoring accessibility happens only on the success path; an exception thrown before
            // this line skips it.
            field.setAccessible(false);
            result = true;
        } catch (Exception e) {
            ReporterLogger.logError(TAG, e, "fixOrientationUnspecified");
            result = false;
        }
        return result;
    }

    /**
     * Resolves the framework's internal Window styleable attribute array against the activity's
     * theme. It then passes the resulting TypedArray to ActivityInfo.isTranslucentOrFloating,
     * found by reflection. Any failure along the way is logged and leaves the result at its
     * initial false.
     */
    public static boolean isActivityTranslucent(Activity activity) {
        Object[] objects = new Object[]{activity};
        ChangeQuickRedirect changeQuickRedirect = ActivityUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, 10230167)) {
            return (boolean) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, 10230167);
        }
        boolean result = false;
        try {
            Class clazz = Class.forName("com.android.internal.R$styleable");
            Field field = clazz.getField("Window");
            int[] styleableWindow = (int[]) field.get(null);
            final TypedArray typedArray = activity.obtainStyledAttributes(styleableWindow);
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            method.setAccessible(true);
            // The receiver is null because isTranslucentOrFloating is looked up as a static
            // method.
            result = (boolean) method.invoke(null, typedArray);
            method.setAccessible(false);
        } catch (Exception e) {
            ReporterLogger.logError(TAG, e, "isTranslucentOrFloating");
        }
        return result;
    }

    /**
     * 开启的页面如果出现意外的任务id，则杀进程，阻止crash
     *
     * @return 是否杀死了进程
     */
    public static boolean killIfInvalidTask(@NonNull Activity activity) {
        Object[] objects = new Object[]{activity};
        ChangeQuickRedirect changeQuickRedirect = ActivityUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, 5686941)) {
            return (boolean) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, 5686941);
        }
        // A task id of -1 is treated as invalid. The message is logged before killProcess, since
        // the process is terminating and nothing after the kill can be relied on to run.
        if (activity.getTaskId() == -1) {
            ReporterLogger.logMessage(activity.getClass().getName(), "illegal task id, quit to avoid crash");
            Process.killProcess(Process.myPid());
            return true;
        }
        return false;
    }

    /**
     * 带try-catch的startActivity
     *
     * @param context 上下文
     * @param intent  构造好的intent
     * @return true: 成功startActivity; false: 抛出异常
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        Object[] objects = new Object[]{context, intent};
        ChangeQuickRedirect changeQuickRedirect = ActivityUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, 12039838)) {
            return (boolean) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, 12039838);
        }
        // A null context returns false before the try block, so it is not logged as an exception.
        if (null == context) {
            return false;
        }
        try {
            // Starting an activity from a non-Activity context such as an Application requires
            // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case; this changes the
            // caller's intent object.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            ReporterLogger.logException(e);
        }
        return false;
    }

    /**
     * Returns a ValueReporter whose getValue reads the calling activity again on every call
     * instead of capturing it now. It gives true only when hostActivity was started for a result
     * by an activity whose class is MSCActivity or a subclass. A null host, no calling activity,
     * or a class name that cannot be loaded all give false.
     */
    public static ValueReporter createCallerMscValue(final Activity hostActivity) {
        Object[] objects = new Object[]{hostActivity};
        ChangeQuickRedirect changeQuickRedirect = ActivityUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, 7369749)) {
            return (ValueReporter) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, 7369749);
        }
        return new ValueReporter() {
            @Override
            public Object getValue() {
                ComponentName component;
                if (hostActivity != null && (component = hostActivity.getCallingActivity()) != null) {
                    try {
                        // Class.forName loads the caller's class by name in this process, so a
                        // caller class that is absent here lands in the catch and yields false.
                        return MSCActivity.class.isAssignableFrom(Class.forName(component.getClassName()));
                    } catch (ClassNotFoundException e) {
                        // ignore
                    }
                }
                return false;
            }
        };
    }

    /**
     * 获取windowToken
     */
    public static IBinder getWindowToken2(@NonNull Activity activity) {
        Object[] objects = new Object[]{activity};
        ChangeQuickRedirect changeQuickRedirect = ActivityUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, 4727765)) {
            return (IBinder) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, 4727765);
        }

        // Any exception, for example from a missing window, becomes null, and a view not yet
        // attached also returns a null token, so callers must handle null either way.
        try {
            return activity.getWindow().getDecorView().getWindowToken();
        } catch (Exception e) {
            return null;
        }

    }
}
