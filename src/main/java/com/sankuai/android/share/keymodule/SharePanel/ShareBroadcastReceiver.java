/*
 * Shows the "message" extra of a local broadcast as a snackbar over a weakly held activity,
 * optionally lifted off the bottom edge. Once the activity is still live, the receiver unregisters
 * itself, so later broadcasts are ignored.
 */
package com.sankuai.android.share.keymodule.SharePanel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.common.util.DisplayUtils;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

import java.lang.ref.WeakReference;

public class ShareBroadcastReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held weakly so a registered receiver does not keep a closed activity alive.
     */
    public WeakReference<Activity> activityRef;

    public ShareBroadcastReceiver(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When the Robust redirect field is set and supports this call, the call is handed to it
        // and the assignment is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4787453)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4787453);
            return;
        }
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String str;
        boolean z;
        Object[] objArr = {context, intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1746510)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1746510);
            return;
        }
        Activity activity = this.activityRef.get();
        // Returns without unregistering when the activity is gone or finishing, since no snackbar
        // can attach then.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Unregistering comes before the intent checks, so even a null or empty broadcast ends
        // this receiver.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
        if (intent == null) {
            return;
        }
        if (intent.hasExtra("message")) {
            str = intent.getStringExtra("message");
        } else {
            str = "";
        }
        if (intent.hasExtra("showBottom")) {
            z = intent.getBooleanExtra("showBottom", false);
        } else {
            z = false;
        }
        // A missing extra became an empty string above, so no message means no snackbar.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // With showBottom true, the snackbar gets a bottom margin of 50 dp converted to pixels;
        // otherwise the margin is zero.
        new SnackbarBuilder(activity, str, -1).setAnimationMode(z ? 81 : 17).setMargins(0, 0, 0, z ? DisplayUtils.dp2px(context, 50.0f) : 0).show();
    }
}
