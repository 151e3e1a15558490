/*
 * Answers a confirm in the cancel-request flow by asking PaymentTypeChanger to switch this order's
 * payment type to 0, handing over a SwitchToPersonalPayCallback that updates the fragment only
 * when the change succeeds.
 */
package com.meituan.android.qcsc.business.order.bill.general;

import com.meituan.android.qcsc.business.order.enterprise.PaymentTypeChanger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SwitchToPersonalPayConfirmListener
        implements CancelRequestAction.OnConfirmListener {
    public static ChangeQuickRedirect patchRedirect;
    public final BillGeneralFragment fragment;

    public SwitchToPersonalPayConfirmListener(final BillGeneralFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
        // Robust hot-patch hook
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "", new Class[0], Void.TYPE);
            return;
        }
        // The new callback gets this listener, not the fragment, and reaches the fragment through
        // its public field; nothing here reloads the bill, since that waits for onSuccess.
        new PaymentTypeChanger(this.fragment.getContext())
                .changePaymentType2(BillGeneralFragment.getOrderId(this.fragment), 0, new SwitchToPersonalPayCallback(this));
    }
}
