/*
 * Hosts a payment container and forwards each lifecycle callback to one Launcher that
 * LauncherFactory picks from the launching intent. onCreate sets the container layout before it
 * creates the launcher. Every later callback calls the superclass first and then the same
 * launcher. Each method first lets PatchProxy take the call when a patch redirect supports it, and
 * then returns without running its own body.
 */
package com.meituan.android.pay.common.activity;

import android.os.Bundle;

import com.meituan.android.pay.base.container.PayAdapterActivity;
import com.meituan.android.pay.common.activity.launcher.Launcher;
import com.meituan.android.pay.common.activity.launcher.LauncherFactory;
import com.meituan.android.paycommon.lib.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PayActivity extends PayAdapterActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned only in onCreate and used without a null check by every later callback, so those
     * callbacks rely on onCreate having run its own body.
     */
    public Launcher launcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 14972820)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 14972820);
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must exist before the launcher runs, because FragmentLauncher.onCreate adds
        // its fragment into the R.id.container view.
        setContentView(R.layout.pay_container_layout);
        // The factory never returns null from its own body, and with no usable container it gives
        // a LauncherImpl that finishes this activity.
        launcher = LauncherFactory.createLauncher(this);
        launcher.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8552399)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8552399);
            return;
        }
        super.onStart();
        launcher.onStart();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6555379)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6555379);
            return;
        }
        super.onResume();
        launcher.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12125471)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12125471);
            return;
        }
        super.onPause();
        launcher.onPause();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10036660)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10036660);
            return;
        }
        super.onStop();
        launcher.onStop();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10193138)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10193138);
            return;
        }
        super.onDestroy();
        launcher.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, 5329311)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, 5329311);
            return;
        }
        super.onSaveInstanceState(outState);
        // Runs after super so the launcher sees the bundle the framework has just filled;
        // FragmentLauncher strips the saved fragment entry from it here.
        launcher.onSaveInstanceState(outState);
    }
}
