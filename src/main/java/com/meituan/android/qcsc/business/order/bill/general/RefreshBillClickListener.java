/*
 * On a click, asks the fragment to refresh its pay request; the clicked view itself is not used.
 */
package com.meituan.android.qcsc.business.order.bill.general;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RefreshBillClickListener
        implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    public final BillGeneralFragment fragment;

    public RefreshBillClickListener(final BillGeneralFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        // Robust hot-patch hook
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            // Returning here keeps the refresh from also running when a hot patch has handled the
            // click.
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // This is the same refresh PayTypeCancelListener runs after updating the pay-type
        // selector.
        BillGeneralFragment.refreshPayRequest(this.fragment);
    }
}
