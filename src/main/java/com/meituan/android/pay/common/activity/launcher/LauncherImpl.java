/*
 * Default Launcher whose onCreate closes the host activity and whose other callbacks are empty. It
 * is both the fallback when no container applies and a base class whose getActivity gives
 * subclasses the host.
 */
package com.meituan.android.pay.common.activity.launcher;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LauncherImpl implements Launcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    public FragmentActivity activity;

    public LauncherImpl(FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 7194016)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 7194016);
            return;
        }
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 2735698)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 2735698);
            return;
        }
        // Null when the factory received no activity, in which case nothing happens.
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Empty hooks that subclasses override only where they need them.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    public FragmentActivity getActivity() {
        return activity;
    }
}
