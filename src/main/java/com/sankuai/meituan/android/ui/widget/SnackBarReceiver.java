/*
 * Shows a one-time snackbar on an activity when a local broadcast arrives. The activity is held
 * weakly. On receipt, if the activity is still alive, the receiver unregisters itself, then reads
 * the "message" and "showBottom" extras to place the snackbar.
 */
package com.sankuai.meituan.android.ui.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class SnackBarReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Weak so a registered receiver doesn't keep a closed activity in memory; get() can return
     * null.
     */
    public WeakReference<Activity> activityRef;

    public SnackBarReceiver(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patch handles this constructor, the patch runs instead and activityRef is left
        // null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2444758)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2444758);
            return;
        }
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9376744)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9376744);
            return;
        }
        Activity activity = this.activityRef.get();
        // With the activity gone or finishing, nothing is shown and the receiver stays registered.
        if (activity != null && !activity.isFinishing()) {
            // Unregistering before checking the intent makes the receiver fire once, even when no
            // snackbar is shown.
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
            if (intent != null) {
                String stringExtra = intent.getStringExtra("message");
                // Absent extra means false: centered with no bottom margin; true puts it 50dp
                // above the bottom.
                boolean booleanExtra = intent.getBooleanExtra("showBottom", false);
                if (!TextUtils.isEmpty(stringExtra)) {
                    // 81 = bottom | center_horizontal, 17 = center
                    SnackbarBuilder.make(activity, stringExtra, -1).setAnimationMode(booleanExtra ? 81 : 17).setMargins(0, 0, 0, booleanExtra ? SnackbarBuilder.dpToPx(activity, 50.0f) : 0).show();
                }
            }
        }
    }
}
