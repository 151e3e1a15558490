/*
 * Exposes desktop-shortcut actions to React Native under the name "QcscShortcutUtil". The two add
 * methods capture the current activity in an AddShortcutTask and post it to the main handler, so
 * dialog, toast and shortcut work runs on the UI thread after the bridge call has returned. The
 * tip methods call ShortcutHelper directly: one resolves a promise with whether the tip should
 * show for a type and index, the other records a click time. Each posted task is also kept in a
 * field, and a new call replaces the previous one.
 */
package com.sankuai.rn.qcsc.base.shortcut;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.qcsc.business.util.ActivityUtils;
import com.meituan.android.qcsc.business.util.shortcut.ShortcutGuideDialog;
import com.meituan.android.qcsc.business.util.shortcut.ShortcutHelper;
import com.meituan.qcs.uicomponents.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.R;
import com.sankuai.rn.qcsc.QcscTracer;

import java.lang.ref.WeakReference;

import javax.annotation.Nonnull;

/**
 * 桌面快捷方式
 */
public class QcscShortcutUtilModule extends QcscReactContextBaseJavaModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Latest task posted by addShortcut; it is replaced on every call, while an earlier posted
     * task still runs.
     */
    public AddShortcutTask mShortcutRunnable;
    public AddShortcutTask mOnRoadShortcutRunnable;

    public QcscShortcutUtilModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void addShortcut() {
        QcscTracer.trace(String.format("%s.addShortcut", getName()));
        // The activity is captured at call time but is only used later, when the task runs on the
        // main thread.
        mShortcutRunnable = new AddShortcutTask(getCurrentActivity(), false);
        getMainHandler().post(mShortcutRunnable);
    }

    @ReactMethod
    public void addShortcutFromOnRoad() {
        // When isSupport reports a redirect, the call goes to accessDispatch and the normal body
        // is skipped; the other guarded methods here follow the same pattern.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        QcscTracer.trace(String.format("%s.addShortcutFromOnRoad", getName()));
        // Passing true selects the guide-dialog branch in run instead of the create-or-toast
        // branch.
        mOnRoadShortcutRunnable = new AddShortcutTask(getCurrentActivity(), true);
        getMainHandler().post(mOnRoadShortcutRunnable);
    }

    @ReactMethod
    public void isShowDeskTopShortCutTip(int type, int index, Promise promise) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), new Integer(index), promise}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), new Integer(index), promise}, this, changeQuickRedirect, false, "");
            return;
        }
        QcscTracer.trace(String.format("%s.isShowDeskTopShortCutTip", getName()));
        // The promise is always resolved with the helper's answer; type and index are passed
        // through unchanged.
        promise.resolve(ShortcutHelper.shouldShowShortcut(getReactApplicationContext(), type, index));
    }

    @ReactMethod
    public void saveClickShortcutTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        QcscTracer.trace(String.format("%s.saveClickShortcutTip", getName()));
        ShortcutHelper.recordShortcutClickTime(getReactApplicationContext());
    }

    @Nonnull
    @Override
    public String getName() {
        return "QcscShortcutUtil";
    }

    /**
     * Runnable that reads its activity only when it runs, and then either shows the guide dialog
     * or creates a shortcut.
     */
    private static class AddShortcutTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * A weak reference, so a task waiting in the handler queue does not keep a closed activity
         * in memory.
         */
        public WeakReference<Activity> activityRef;
        public boolean onRoad;

        public AddShortcutTask(Activity activity, boolean onRoad) {
            if (PatchProxy.isSupport(new Object[]{activity, new Byte(onRoad ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{activity, new Byte(onRoad ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "");
                return;
            }
            activityRef = new WeakReference<>(activity);
            this.onRoad = onRoad;
        }

        @Override
        public void run() {
            // get() returns null once the activity has been collected; the validity check below
            // covers that case.
            Activity activity = activityRef.get();
            if (ActivityUtils.isActivityValid(activity)) {
                if (onRoad) {
                    // The cast requires a FragmentActivity; any other activity type throws
                    // ClassCastException here.
                    ShortcutGuideDialog.show((FragmentActivity) activity, "");
                } else {

                    // If a shortcut already exists, a toast is shown and nothing is created, so
                    // repeated calls add no duplicates.
                    if (ShortcutHelper.hasAnyShortcut(activity)) {
                        ToastUtils.show(activity, R.string.qcsc_shortcut_exist);
                        return;
                    }

                    ShortcutHelper.createShortcutAndPrompt(activity, "");
                }
            }
        }
    }
}
