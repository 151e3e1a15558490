/*
 * Second half of the switch to personal pay: once the change started by
 * SwitchToPersonalPayConfirmListener succeeds, it calls updateVisibility(8) on the pay-type
 * selector, sets the bill type to 0 and reloads the order's bill, all on the fragment held by that
 * confirm listener.
 */
package com.meituan.android.qcsc.business.order.bill.general;

import com.meituan.android.qcsc.business.order.enterprise.PaymentTypeChanger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SwitchToPersonalPayCallback
        implements PaymentTypeChanger.PaymentTypeCallback {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Holds the confirm listener rather than the fragment; every step reaches the fragment through
     * parent.fragment.
     */
    public final SwitchToPersonalPayConfirmListener parent;

    public SwitchToPersonalPayCallback(final SwitchToPersonalPayConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onSuccess() {
        // Robust hot-patch hook
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "", new Class[0], Void.TYPE);
            return;
        }
        BillGeneralFragment.getPayTypeSelector(this.parent.fragment).updateVisibility(8);
        BillGeneralFragment.setBillType(this.parent.fragment, 0);
        BillGeneralFragment.getPresenter(this.parent.fragment).loadBill(BillGeneralFragment.getOrderId(this.parent.fragment));
    }

    @Override
    public final void onFailed() {
    }
}
