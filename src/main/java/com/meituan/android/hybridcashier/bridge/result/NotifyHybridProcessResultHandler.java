/*
 * Neo bridge handler for the action pay_notifyHybridProcessResult: it forwards non-empty data to
 * the ResultService observers of the bridge's activity and answers with a fixed success JSON.
 */
package com.meituan.android.hybridcashier.bridge.result;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.neohybrid.neo.bridge.BridgeContext;
import com.meituan.android.neohybrid.neo.bridge.handler.BaseNeoBridgeHandler;

/**
 * Neo桥接口，Hybrid 支付流程的结果，同 NotifyHybridProcessResultJSHandler。
 */
public class NotifyHybridProcessResultHandler extends BaseNeoBridgeHandler {

    @Nullable
    @Override
    public String getCustomResponse(BridgeContext bridgeContext, String data) {
        // A null context or empty data falls through to the base handler's response, and no one is
        // notified.
        if (bridgeContext != null && !TextUtils.isEmpty(data)) {
            NotifyHybridProcessResultJSHandler.notifyProcessResult(bridgeContext.getActivity(), data);
            return "{\"code\":0}";
        }
        return super.getCustomResponse(bridgeContext, data);
    }

    @NonNull
    @Override
    public String getAction() {
        return "pay_notifyHybridProcessResult";
    }
}
