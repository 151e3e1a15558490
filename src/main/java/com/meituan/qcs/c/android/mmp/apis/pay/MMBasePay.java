/*
 * Base cashier activity for mini-program payments. Each pay outcome is logged to ServiceTrace and
 * triggers AppBrandRouterCenter.dispatch with the concrete subclass. Subclasses only supply
 * getHeraActivityClass.
 */
package com.meituan.qcs.c.android.mmp.apis.pay;

import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.paycommon.lib.coupon.model.Promotion;
import com.meituan.mmp.lib.router.AppBrandRoutable;
import com.meituan.mmp.lib.router.AppBrandRouterCenter;
import com.meituan.mmp.lib.trace.ServiceTrace;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class MMBasePay extends MTCashierActivity implements AppBrandRoutable {

    public static final String TAG = "MMBasePay";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onPayCancel() {
        ServiceTrace.log(TAG, "onPayCancel");
        // On cancel the superclass handler runs before the route dispatch, while on success and
        // failure the dispatch comes first.
        super.onPayCancel();
        dispatchAppBrandRoute();
    }

    @Override
    public void onPaySuccess(Promotion promotion) {
        ServiceTrace.log(TAG, "onPaySuccess");
        dispatchAppBrandRoute();
        super.onPaySuccess(promotion);
    }

    @Override
    public void onPayFail(String str) {
        ServiceTrace.log(TAG, "onPayFail: " + str);
        dispatchAppBrandRoute();
        super.onPayFail(str);
    }

    public void dispatchAppBrandRoute() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MMBasePay.changeQuickRedirect;
        // If PatchProxy reports support via changeQuickRedirect, the dispatch goes through it
        // instead of the router.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "58a736f6e321411179080f988c4d3f27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "58a736f6e321411179080f988c4d3f27");
        } else {
            // getClass() is the runtime subclass, for example MPCashierActivity2, so each cashier
            // dispatches under its own class.
            AppBrandRouterCenter.dispatch(getClass());
        }
    }
}
