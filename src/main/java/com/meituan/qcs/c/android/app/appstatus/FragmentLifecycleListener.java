/*
 * Forwards two fragment lifecycle events, resume and pause, to FragmentMetrics.record with an
 * "onResume" or "onPause" label; each callback first lets a patch in the static
 * changeQuickRedirect take the call, and only when none is accepted runs the superclass hook and
 * then records.
 */
package com.meituan.qcs.c.android.app.appstatus;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.meituan.qcs.c.android.app.metrics.FragmentMetrics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FragmentLifecycleListener extends FragmentManager.FragmentLifecycleCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onFragmentResumed(final FragmentManager fm, final Fragment f) {
        ChangeQuickRedirect changeQuickRedirect = FragmentLifecycleListener.changeQuickRedirect;
        // When PatchProxy.isSupport accepts the redirect for this method's key, accessDispatch
        // handles the call and it returns early, so neither the superclass hook nor the metric
        // record runs; onFragmentPaused follows the same pattern.
        if (PatchProxy.isSupport(new Object[]{fm, f}, this, changeQuickRedirect, false, "8e7074d0234fa1ea1e094a30eab70696", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fm, f}, this, changeQuickRedirect, false, "8e7074d0234fa1ea1e094a30eab70696");
            return;
        }
        super.onFragmentResumed(fm, f);
        FragmentMetrics.record(f, "onResume");
    }

    @Override
    public void onFragmentPaused(final FragmentManager fm, final Fragment f) {
        ChangeQuickRedirect changeQuickRedirect = FragmentLifecycleListener.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{fm, f}, this, changeQuickRedirect, false, "83ee447f2b7dc09741b0dbc43375860b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fm, f}, this, changeQuickRedirect, false, "83ee447f2b7dc09741b0dbc43375860b");
            return;
        }
        super.onFragmentPaused(fm, f);
        FragmentMetrics.record(f, "onPause");
    }
}
