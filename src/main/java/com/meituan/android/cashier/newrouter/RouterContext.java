/*
 * Pairs the hosting activity, held weakly, with the cashier params for one routing run.
 */
package com.meituan.android.cashier.newrouter;

import android.support.v4.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class RouterContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the activity weakly so that this context does not keep it alive. The params are held
     * strongly.
     */
    public WeakReference<FragmentActivity> activityRef;
    public NewCashierParams cashierParams;

    public RouterContext(FragmentActivity activity, NewCashierParams payParams) {
        if (PatchProxy.isSupport(new Object[]{activity, payParams}, this, changeQuickRedirect, 12352883)) {
            PatchProxy.accessDispatch(new Object[]{activity, payParams}, this, changeQuickRedirect, 12352883);
            return;
        }
        this.activityRef = new WeakReference<>(activity);
        this.cashierParams = payParams;
    }

    public FragmentActivity getActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14934669)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14934669);
        }
        // Returns null once the activity has been garbage-collected, so callers must check the
        // result before using it.
        return activityRef.get();
    }

    public NewCashierParams getCashierParams() {
        return cashierParams;
    }


}
