/*
 * Checks the cashier parameters, then reports a view event and launches the native standard
 * cashier through a handler this adapter keeps in a field. The handler field ties the lifecycle
 * methods together: startCashier creates and starts it, onStart releases and clears it, and
 * onDestroy starts a new one after the superclass teardown.
 */
package com.meituan.android.cashier.newrouter;

import android.os.Bundle;

import com.meituan.android.cashier.bean.CashierParams;
import com.meituan.android.cashier.common.CashierStatistics;
import com.meituan.android.cashier.newrouter.remake.BaseCashierRouterAdapter;
import com.meituan.android.paybase.downgrading.DowngradingManager;
import com.meituan.android.paybase.utils.MTPayBaseClass;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.payrouter.remake.router.data.CheckResult;
import com.meituan.android.payrouter.remake.router.data.InvokeInfo;

/**
 * classDesc: 原生收银台标准版适配器
 */
@MTPayBaseClass
public class NativeStandardCashierRouterAdapter extends BaseCashierRouterAdapter {
    public NativeStandardCashierHandler handler;

    @Override
    public CheckResult check() {
        if (!CashierParams.checkValid(getCashierParams())) {
            return CheckResult.fail("001", "cashierParams invalid");
        }
        return CheckResult.success();
    }

    @Override
    public void onInvoke(InvokeInfo invokeInfo) {
        super.onInvoke(invokeInfo);
        CashierStatistics.reportModelView("c_PJmoK", "b_pay_p3cw2gqv_mv", "", null, getCashierUniqueId());
        startCashier();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the downgrading manager with the application context during creation.
        DowngradingManager.getInstance().init(MTPayConfig.getProvider().getApplicationContext());
    }

    @Override
    public void onStart() {
        if (handler != null) {
            // 结束主动收银台
            handler.release();
            // Clearing the field makes later onStart calls skip release until startCashier assigns
            // a new handler.
            handler = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        startCashier();
    }

    public final void startCashier() {
        NewCashierParams params = new NewCashierParams(getCashierParams());
        // Copies the router trace onto the new params so the handler carries it.
        params.setCashierRouterTrace(getRouterContext().getRouterTrace());
        // Each call replaces the field without releasing any earlier handler.
        handler = new NativeStandardCashierHandler(getRouterContext(), params);
        handler.start(null);
    }
}
