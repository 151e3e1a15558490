/*
 * Callback for a payment type change: on success it sets the fragment's bill type to 0 and reloads
 * the bill for its order; on failure it does nothing.
 */
package com.meituan.android.qcsc.business.order.bill.general;

import com.meituan.android.qcsc.business.order.enterprise.PaymentTypeChanger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PersonalPayTypeCallback
        implements PaymentTypeChanger.PaymentTypeCallback {
    public static ChangeQuickRedirect patchRedirect;
    public final BillGeneralFragment fragment;

    public PersonalPayTypeCallback(final BillGeneralFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A failed change leaves the bill type and the shown bill as they were.
     */
    @Override
    public final void onFailed() {
    }

    @Override
    public final void onSuccess() {
        // Robust hot-patch hook
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "", new Class[0], Void.TYPE);
            return;
        }
        // Bill type 0 is the same value SwitchToPersonalPayCallback sets after its own successful
        // change.
        BillGeneralFragment.setBillType(this.fragment, 0);
        BillGeneralFragment.getPresenter(this.fragment).loadBill(BillGeneralFragment.getOrderId(this.fragment));
    }
}
