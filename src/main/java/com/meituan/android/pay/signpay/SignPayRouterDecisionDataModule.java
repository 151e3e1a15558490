/*
 * Supplies sign-pay routing decision data by handing the CommonDecideData cached in
 * SignPayHornManager to the callback, ignoring the RouterData and activity proxy.
 */
package com.meituan.android.pay.signpay;

import com.meituan.android.paybase.payrouter.RouterActivityProxy;
import com.meituan.android.paybase.utils.RouteFlowMonitor;
import com.meituan.android.paycommon.lib.utils.SignPayHornManager;
import com.meituan.android.payrouter.decision.common.CommonDecideData;
import com.meituan.android.payrouter.decision.common.CommonDecideDataInterface;
import com.meituan.android.payrouter.decision.common.DecideDataCallback;
import com.meituan.android.payrouter.router.RouterData;

public class SignPayRouterDecisionDataModule implements CommonDecideDataInterface {

    @Override
    public void decide(RouterData data, DecideDataCallback callback, RouterActivityProxy activityProxy) {
        RouteFlowMonitor.reportOldRoute("SignPayRouterDecisionDataModule", "getBusinessData");

        CommonDecideData commonDecideData = SignPayHornManager.getInstance().getCommonDecideData();
        // A null decision is still passed on, flagged as a failure; with a null callback the
        // lookup result is dropped.
        boolean isSuccess = commonDecideData != null;
        if (callback != null) {
            // 回调决策数据
            callback.onDecided(isSuccess, commonDecideData);
        }
    }
}
