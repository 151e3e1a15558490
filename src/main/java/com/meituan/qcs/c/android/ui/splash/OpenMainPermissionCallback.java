/*
 * A permission callback that moves from the splash screen to MainActivity whatever the user
 * decides. Granted and denied both start MainActivity from the fragment and then finish the
 * hosting Activity. The list of denied permissions is not inspected.
 */
package com.meituan.qcs.c.android.ui.splash;

import android.app.Activity;
import android.content.Intent;

import com.meituan.android.qcsc.business.util.permission.PermissionHelper;
import com.meituan.qcs.c.android.ui.main.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class OpenMainPermissionCallback implements PermissionHelper.PermissionCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplies the Activity used as the Intent context, which is then finished after the switch.
     */
    public final ViewPagerFragment fragment;

    public OpenMainPermissionCallback(ViewPagerFragment viewPagerFragment) {
        this.fragment = viewPagerFragment;
    }

    @Override
    public final void onDenied(List<String> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "4a22d4eb559e3e29d2f899ee98fe958a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "4a22d4eb559e3e29d2f899ee98fe958a");
            return;
        }
        Activity activity = this.fragment.getActivity();
        // Skips the switch when the fragment has no Activity or its Activity is already finishing,
        // so MainActivity is not started from a screen that is going away.
        if (activity != null && !activity.isFinishing()) {
            this.fragment.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }
    }

    @Override
    public final void onGranted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ae10e6e5457b644253528c7e74390bf0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ae10e6e5457b644253528c7e74390bf0");
            return;
        }
        Activity activity = this.fragment.getActivity();
        // Same switch as onDenied; finishing the Activity takes the splash screen off the back
        // stack.
        if (activity != null && !activity.isFinishing()) {
            this.fragment.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }
    }
}
