/*
 * Cashier activity paired with HeraActivity2; it inherits all payment handling from MMBasePay and
 * only names that activity.
 */
package com.meituan.qcs.c.android.mmp.apis.pay;

import com.meituan.mmp.lib.AppBrandHeraActivity;
import com.meituan.mmp.lib.HeraActivity2;
import com.meituan.robust.ChangeQuickRedirect;

public class MPCashierActivity2 extends MMBasePay {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Class<? extends AppBrandHeraActivity> getHeraActivityClass() {
        return HeraActivity2.class;
    }
}
