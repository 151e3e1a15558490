/*
 * Runs when the pay-type cancel request is cancelled: it calls updateVisibility(8) on the
 * fragment's pay-type selector and then refreshes the fragment's pay request.
 */
package com.meituan.android.qcsc.business.order.bill.general;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PayTypeCancelListener
        implements CancelRequestAction.OnCancelListener {
    public static ChangeQuickRedirect patchRedirect;
    public final BillGeneralFragment fragment;

    public PayTypeCancelListener(final BillGeneralFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel() {
        // Robust hot-patch hook
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "", new Class[0], Void.TYPE);
            return;
        }
        // The selector is updated first, so its new visibility is already set when the refresh
        // begins.
        BillGeneralFragment.getPayTypeSelector(this.fragment).updateVisibility(8);
        BillGeneralFragment.refreshPayRequest(this.fragment);
    }
}
