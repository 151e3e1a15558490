/*
 * Cashier activity paired with HeraActivity1; it inherits all payment handling from MMBasePay and
 * only names that activity.
 */
package com.meituan.qcs.c.android.mmp.apis.pay;

import com.meituan.mmp.lib.AppBrandHeraActivity;
import com.meituan.mmp.lib.HeraActivity1;
import com.meituan.robust.ChangeQuickRedirect;

public class MPCashierActivity1 extends MMBasePay {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Class<? extends AppBrandHeraActivity> getHeraActivityClass() {
        return HeraActivity1.class;
    }
}
