package com.meituan.android.cashier.newrouter;

import android.app.Activity;
import android.os.Bundle;

import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.common.ICashier;
import com.meituan.android.cashier.newrouter.remake.CashierConstants;
import com.meituan.android.cashier.newrouter.remake.CashierResultBuilder;
import com.meituan.android.payrouter.remake.router.context.AdapterContext;

/**
 * The router's native standard cashier (NativeStandardCashierRouterAdapter): start shows the
 * standard cashier on the route's cashier screen, whose own standard cashier
 * (MTCashierActivity.startNormalCashier) asks for the cashier data and ends the payment with the
 * screen's results; release ends the cashier it started. A route on another screen has no cashier
 * screen to show it on, and a cashier that does not take the order shows nothing: both end the
 * route failed. The cashier's type and source are those of
 * MTCashierActivity.startNormalCashier.
 */
public class NativeStandardCashierHandler {

    private final AdapterContext routerContext;
    private final NewCashierParams cashierParams;
    private ICashier cashier;

    public NativeStandardCashierHandler(AdapterContext routerContext, NewCashierParams cashierParams) {
        this.routerContext = routerContext;
        this.cashierParams = cashierParams;
    }

    public void start(Bundle savedInstanceState) {
        Activity activity = routerContext.getActivity();
        if (activity instanceof MTCashierActivity) {
            MTCashierActivity cashierActivity = (MTCashierActivity) activity;
            if (cashierActivity.startCashier(CashierConstants.nativeStandardCashier, cashierParams.getProductType())) {
                cashier = cashierActivity.getCashier();
                return;
            }
        }
        CashierResultBuilder.fromContext(routerContext).fail().dispatchResult();
    }

    public void release() {
        if (cashier != null) {
            cashier.onDestroy(false);
            cashier = null;
        }
    }
}
