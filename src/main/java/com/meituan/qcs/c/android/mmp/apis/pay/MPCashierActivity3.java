/*
 * Cashier activity paired with HeraActivity3, reusing MMBasePay for every payment callback and
 * route dispatch.
 */
package com.meituan.qcs.c.android.mmp.apis.pay;

import com.meituan.mmp.lib.AppBrandHeraActivity;
import com.meituan.mmp.lib.HeraActivity3;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MPCashierActivity3 extends MMBasePay {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Class<? extends AppBrandHeraActivity> getHeraActivityClass() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy reports support via changeQuickRedirect, the class it returns is used
        // instead of HeraActivity3.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8ce9a02327fb98643a5642a695fa14d0", 4611686018427387904L)) {
            return (Class) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8ce9a02327fb98643a5642a695fa14d0");
        }
        return HeraActivity3.class;
    }
}
