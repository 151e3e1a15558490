/*
 * Shows short messages as Snackbars built by SnackbarBuilder on a live Activity. The convenience
 * entry points funnel down one chain: show and showShortToast go through showCenteredToast,
 * showResToast resolves the string and then does the same, showCenteredToast fixes Gravity.CENTER
 * in showToastWithGravity, which hands off to showToastOnUiThread with no anchor view. That method
 * either calls showToast directly on the main looper or, from any other thread, posts
 * showViewToast to JarvisThreadScheduler. showToast resolves the Activity, drops the message when
 * nothing can be shown, turns DURATION_AUTO into a concrete duration, and builds and shows the
 * Snackbar.
 */
package com.sankuai.xm.base.util;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;
import com.sankuai.xm.base.lifecycle.ActivityTracker;
import com.sankuai.xm.threadpool.scheduler.JarvisThreadScheduler;

/**
 * Toast 工具类
 */
public class ToastUtils {

    /**
     * Passed unchanged to SnackbarBuilder.make as its duration, as are DURATION_LONG and any other
     * value except DURATION_AUTO.
     */
    public static final int DURATION_SHORT = -1;
    public static final int DURATION_LONG = 0;
    // picks DURATION_LONG or DURATION_SHORT by text length
    public static final int DURATION_AUTO = -10000;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showToast(Context context, String info, int duration, int gravity, View viewOverlay) {
         if(PatchProxy.isSupport(new Object[]{context, info, new Integer(duration), new Integer(gravity), viewOverlay}, null, changeQuickRedirect, 11366933)){
             PatchProxy.accessDispatch(new Object[]{context, info, new Integer(duration), new Integer(gravity), viewOverlay}, null, changeQuickRedirect, 11366933);
             return;
         }
        // The context's own Activity is preferred; when it yields none, the Activity that
        // ActivityTracker currently reports is used instead.
        Activity activity = ActivityUtils.getActivity(context);
        if (activity == null) {
            activity = ActivityTracker.getInstance().getCurrentActivity();
        }

        // Silently shows nothing when no live Activity was found or the message is null or empty.
        if (!ActivityUtils.isAlive(activity) || StringHelper.isNullOrEmpty(info)) {
            return;
        }

        int dur = duration;
        if(dur == DURATION_AUTO)
        {
            // More than ten characters counts as long: "Saved" (5) is shown short, "Upload
            // finished" (15) long.
            if(info.length() > 10)
            {
                dur = DURATION_LONG;
            }
            else
            {
                dur = DURATION_SHORT;
            }
        }

        SnackbarBuilder snackbarBuilder = SnackbarBuilder.make(activity, info, dur).setGravity(gravity);
        // With a non-null view the Snackbar is anchored to it; otherwise only the gravity places
        // it.
        if(viewOverlay != null)
        {
            snackbarBuilder.setAnchorView(viewOverlay);
        }
        snackbarBuilder.show();
    }

    public static void showToastOnUiThread(final Context context, final String info, final int duration, final int gravity, final View viewOverlay) {
         if(PatchProxy.isSupport(new Object[]{context, info, new Integer(duration), new Integer(gravity), viewOverlay}, null, changeQuickRedirect, 14860682)){
             PatchProxy.accessDispatch(new Object[]{context, info, new Integer(duration), new Integer(gravity), viewOverlay}, null, changeQuickRedirect, 14860682);
             return;
         }
        // A null context ends the call here on every thread, before any posting.
        if(context == null)
        {
            return;
        }
        // Off the main looper, the work is handed to JarvisThreadScheduler.post instead of running
        // showToast on the calling thread.
        if(Looper.myLooper() != Looper.getMainLooper()) {
            JarvisThreadScheduler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    showViewToast(context, info, duration, gravity, viewOverlay);
                }
            });
        } else {
            showToast(context, info, duration, gravity, viewOverlay);
        }
    }

    /**
     * Runs showToast with no PatchProxy check of its own; it is the body posted from
     * showToastOnUiThread.
     */
    public static void showViewToast(Context context, String info, int duration, int gravity, View viewOverlay) {
        showToast(context, info, duration, gravity, viewOverlay);
    }

    public static void showShortResToast(Context context, @StringRes int resId) {
         if(PatchProxy.isSupport(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, 13841725)){
             PatchProxy.accessDispatch(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, 13841725);
             return;
         }
        // Uses DURATION_SHORT and, through showResToast, centered gravity.
        showResToast(context, resId, DURATION_SHORT);
    }

    public static void showResToast(Context context, @StringRes int resId, int duration) {
         if(PatchProxy.isSupport(new Object[]{context, new Integer(resId), new Integer(duration)}, null, changeQuickRedirect, 5196418)){
             PatchProxy.accessDispatch(new Object[]{context, new Integer(resId), new Integer(duration)}, null, changeQuickRedirect, 5196418);
             return;
         }
        // Checked before getResources, which needs a non-null context to resolve resId.
        if(context == null)
        {
            return;
        }
        showCenteredToast(context, context.getResources().getString(resId), duration);
    }

    public static void showShortToast(Context context, String info) {
         if(PatchProxy.isSupport(new Object[]{context, info}, null, changeQuickRedirect, 15861932)){
             PatchProxy.accessDispatch(new Object[]{context, info}, null, changeQuickRedirect, 15861932);
             return;
         }
        showCenteredToast(context, info, DURATION_SHORT);
    }

    public static void showCenteredToast(Context context, String info, int duration) {
         if(PatchProxy.isSupport(new Object[]{context, info, new Integer(duration)}, null, changeQuickRedirect, 1469839)){
             PatchProxy.accessDispatch(new Object[]{context, info, new Integer(duration)}, null, changeQuickRedirect, 1469839);
             return;
         }
        showToastWithGravity(context, info, duration, Gravity.CENTER);
    }

    public static void showToastWithGravity(Context context, String info, int duration, int gravity) {
         if(PatchProxy.isSupport(new Object[]{context, info, new Integer(duration), new Integer(gravity)}, null, changeQuickRedirect, 3125445)){
             PatchProxy.accessDispatch(new Object[]{context, info, new Integer(duration), new Integer(gravity)}, null, changeQuickRedirect, 3125445);
             return;
         }
        showToastOnUiThread(context, info, duration, gravity, null);
    }

    /**
     * Same as showShortResToast: short duration, centered.
     */
    public static void show(Context context, @StringRes int resId) {
        showShortResToast(context, resId);
    }

    /**
     * Same as showShortToast: short duration, centered, from any thread.
     */
    public static void show(Context context, String info) {
        showShortToast(context, info);
    }
}
