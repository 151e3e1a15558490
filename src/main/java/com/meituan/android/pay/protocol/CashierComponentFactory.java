/*
 * Supplies the cashier component. Unless a patch installed through PatchProxy supplies the result
 * instead, each call returns a new DefaultCashierComponent.
 */
package com.meituan.android.pay.protocol;

import com.meituan.android.pay.protocol.cashier.component.CashierComponent;
import com.meituan.android.pay.protocol.cashier.component.DefaultCashierComponent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Description: 获取收银侧的异部查询
 */
public class CashierComponentFactory {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static CashierComponent createCashierComponent() {
        // When PatchProxy reports a patch for this call, the patched result is returned and the
        // default below is skipped.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4797701)) {
            return (CashierComponent) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4797701);
        }
        return new DefaultCashierComponent();
    }
}
