/*
 * Static helpers for Android pages: tie bus cleanup to an Activity's destruction, find the
 * Activity behind a Context, convert between pixels and density-independent pixels, and post work
 * to the main thread. Each method first asks PatchProxy whether its numbered entry is taken over;
 * if so it returns whatever accessDispatch gives and skips its own body. Only cleanupOnDestroy
 * keeps state across calls, through a lifecycle callback it leaves on the Application until the
 * matching Activity is destroyed.
 */
package com.meituan.android.sakbus.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.TypedValue;

import com.meituan.android.aurora.ActivitySwitchCallbacks;
import com.meituan.android.mrn.router.ActivityStack;
import com.meituan.android.sakbus.service.BusRegistry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.android.singleton.ContextSingleton;

public class ActivityUtils {
    /**
     * Shared dispatch hook read by every method in this class, each passing it to PatchProxy
     * together with its own numeric id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Arranges cleanup for when the given Activity is destroyed. A null activity, or an
     * application context that is not an Application, leaves nothing registered. Each call adds
     * its own callback, so two calls for one Activity run the cleanup twice.
     */
    public static void cleanupOnDestroy(@Nullable final Activity activity, final String str) {
        Object[] objArr = {activity, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6488797)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6488797);
        } else if (activity == null) {
        } else {
            if (activity.getApplicationContext() instanceof Application) {
                final Application application = (Application) activity.getApplicationContext();
                application.registerActivityLifecycleCallbacks(new ActivitySwitchCallbacks() {
                    @Override
                    public void onActivityDestroyed(Activity activity2) {
                        // Callbacks fire for every Activity in the app, so cleanup runs only on an
                        // identity match with the captured activity.
                        if (activity == activity2) {
                            BusRegistry.getInstance().destroy(str);
                            BusRegistry.getInstance().unregister(str);
                            // Entries keyed by the Activity's identity hash as a decimal string
                            // are torn down as well as those under the caller's key.
                            BusRegistry.getInstance().destroy(String.valueOf(activity.hashCode()));
                            BusRegistry.getInstance().unregister(String.valueOf(activity.hashCode()));
                            // The callback removes itself after its single use, so the Application
                            // no longer holds it or the destroyed Activity it captured.
                            application.unregisterActivityLifecycleCallbacks(this);
                            // Empties every BusCache map for all keys, not only entries tied to
                            // this Activity.
                            BusCache.clearAll();
                        }
                    }
                });
            }
        }
    }

    /**
     * Resolves an Activity from a context, one wrapper level deep; a null context falls back to
     * the app context (what Mach used), and failing that the top of the activity stack, which may
     * be a different page or null.
     */
    public static Activity getActivity(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15649663)) {
            return (Activity) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15649663);
        }
        if (context == null) {
            context = ContextSingleton.getContext();
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext instanceof Activity) {
                return (Activity) baseContext;
            }
        }
        return ActivityStack.getInstance().getTopActivity();
    }

    /**
     * Converts pixels to whole dp as text by dividing by display density and truncating: 300 px at
     * density 2.75 gives 109.09, returned as "109". With a null context the pixel value comes back
     * unconverted, e.g. "300.0".
     */
    public static String pxToDpString(Context context, float f) {
        Object[] objArr = {context, new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12454112) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12454112) : context == null ? String.valueOf(f) : String.valueOf((int) (f / context.getResources().getDisplayMetrics().density));
    }

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the value is multiplied by density and truncated
     * toward zero: 10 dp at density 2.75 gives 27.5, returned as 27.
     */
    public static int dpToPx(@NonNull Context context, float f) {
        Object[] objArr = {context, new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11568869) ? ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11568869)).intValue() : (int) TypedValue.applyDimension(1, f, context.getResources().getDisplayMetrics());
    }

    /**
     * Always posts, even when already on the main thread, so the runnable runs on a later loop
     * pass rather than before this call returns.
     */
    public static void runOnMainThread(Runnable runnable) {
        Object[] objArr = {runnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9943860)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9943860);
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
