/*
 * Runnable that checks whether the home-screen shortcut or widget already exists, then either
 * shows a toast saying so or asks ShortcutHelper to create one. It holds the Activity only weakly,
 * so a queued task does not keep it from being garbage collected, and run re-checks that the
 * Activity is alive.
 */
package com.meituan.android.qcsc.business.util.shortcut;

import android.app.Activity;

import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.qcs.uicomponents.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class ActivityShortcutTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in the constructor; get returns null once the Activity has been collected.
     */
    public WeakReference<Activity> activityRef;

    public ActivityShortcutTask(Activity activity) {
        Object[] args = {activity};
        ChangeQuickRedirect redirect = ActivityShortcutTask.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4701030)) {
            PatchProxy.accessDispatch(args, this, redirect, 4701030);
            return;
        }
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void run() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ActivityShortcutTask.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9420274)) {
            PatchProxy.accessDispatch(args, this, redirect, 9420274);
            return;
        }
        Activity activity = activityRef.get();
        if (IntentUtils.isActivityAlive(activity)) {
            if (ShortcutHelper.hasAnyShortcut(activity)) {
                ToastUtils.showText(activity, "当前已有桌面快捷方式");
            } else {
                // An empty track cid is passed, and ShortcutHelper forwards it into the permission
                // dialog's arguments.
                ShortcutHelper.maybeCreateShortcut(activity, "");
            }
        }
    }
}
