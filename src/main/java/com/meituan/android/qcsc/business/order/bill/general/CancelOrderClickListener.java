/*
 * Handles a cancel-order click: while the fragment is still attached to an activity, it logs the
 * current user's id to analytics if someone is logged in, then tells the fragment the order was
 * cancelled.
 */
package com.meituan.android.qcsc.business.order.bill.general;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.android.qcsc.analytics.event.Analytics;
import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public final class CancelOrderClickListener
        implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    public final BillGeneralFragment fragment;

    public CancelOrderClickListener(final BillGeneralFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        // Robust hot-patch hook
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "", new Class[]{View.class}, Void.TYPE);
            return;
        }
        final FragmentActivity activity = this.fragment.getActivity();
        // getActivity gives null once the fragment is detached; in that case the click does
        // nothing at all, neither tracking nor cancelling.
        if (activity != null) {
                // A logged-out user skips only the tracking; the cancel step below still runs.
                if (UserCenter.getInstance(activity).getUser() != null) {
                    final HashMap<String, Object> hashMapOfSize = new HashMap<String, Object>(1);
                    hashMapOfSize.put("user_id", UserCenter.getInstance(activity).getUser().id);
                    Analytics.track(this, "", hashMapOfSize);
                }
                BillGeneralFragment.onOrderCancelled(fragment);
            }
    }
}
