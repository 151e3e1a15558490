/*
 * Reacts to a pick in the bill picker by storing the picked int as the fragment's bill type and
 * then reloading the bill for the fragment's order id.
 */
package com.meituan.android.qcsc.business.order.bill.general;

import com.meituan.android.qcsc.business.order.enterprise.BillPicker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BillTypeSelectedListener
        implements BillPicker.OnBillSelectedListener {
    public static ChangeQuickRedirect patchRedirect;
    public final BillGeneralFragment fragment;

    public BillTypeSelectedListener(final BillGeneralFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSelected(final int n) {
        // Robust hot-patch hook
        if (PatchProxy.isSupport(new Object[]{n}, this, patchRedirect, false, "", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{n}, this, patchRedirect, false, "", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The type is stored before loadBill is called, so the reload starts after the new value
        // is in place; the int is passed on as received, with no range check.
        BillGeneralFragment.setBillType(this.fragment, n);
        BillGeneralFragment.getPresenter(this.fragment).loadBill(BillGeneralFragment.getOrderId(this.fragment));
    }
}
