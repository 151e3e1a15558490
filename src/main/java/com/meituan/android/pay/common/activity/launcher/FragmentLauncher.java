/*
 * Launcher that shows one payment container fragment chosen by LauncherFactory. On create it adds
 * the fragment into R.id.container and registers an ActivityPayContainerService as a ResultService
 * observer for the host activity. With no fragment it finishes the activity instead. When state is
 * saved, it removes the fragment manager's entry, so onCreate is the only place the fragment gets
 * added.
 */
package com.meituan.android.pay.common.activity.launcher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.pay.base.utils.observable.ObservableRegistry;
import com.meituan.android.pay.common.component.container.service.ActivityPayContainerService;
import com.meituan.android.pay.common.component.container.service.ResultService;
import com.meituan.android.paycommon.lib.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FragmentLauncher extends LauncherImpl {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null when the intent named no known containerType; onCreate then finishes the activity.
     */
    public Fragment fragment;

    public FragmentLauncher(FragmentActivity activity, Fragment fragment) {
        // Java requires super first, so the activity is stored even when a patch redirect takes
        // over the rest of the constructor.
        super(activity);
        if (PatchProxy.isSupport(new Object[]{activity, fragment}, this, changeQuickRedirect, 9117726)) {
            PatchProxy.accessDispatch(new Object[]{activity, fragment}, this, changeQuickRedirect, 9117726);
            return;
        }
        this.fragment = fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 15373599)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 15373599);
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null && fragment != null) {
            // commitAllowingStateLoss lets the add proceed even after state was saved, and the
            // transaction is simply lost if the activity is later killed.
            activity.getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
            ObservableRegistry.of(activity).observersOf(ResultService.class).register(new ActivityPayContainerService(activity));
        } else if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, 6014144)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, 6014144);
            return;
        }
        super.onSaveInstanceState(outState);
        // Drop saved fragment state so the container fragment is not restored automatically
        outState.remove("android:support:fragments");
    }
}
