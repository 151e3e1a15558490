/*
 * Answers the Neo bridge action pay_syncCashierSessionInfo by reading a session id from the call's
 * JSON data and storing it through CashierSessionIdUtil as the latest session. Once the data
 * parses, it replies {"code":0}, even when no session id was present. A null context or empty data
 * falls back to the base class response. A parse failure is reported first and then falls back the
 * same way.
 */
package com.meituan.android.hybridcashier.bridge;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.neohybrid.neo.bridge.BridgeContext;
import com.meituan.android.neohybrid.neo.bridge.handler.BaseNeoBridgeHandler;
import com.meituan.android.paybase.common.analyse.cat.CatAnalyser;
import com.meituan.android.paybase.utils.CashierSessionIdUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/**
 * Neo桥接口，同步收银台会话信息
 */
public class SyncCashierSessionInfoHandler extends BaseNeoBridgeHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Nullable
    @Override
    public String getCustomResponse(BridgeContext bridgeContext, String data) {
        if (PatchProxy.isSupport(new Object[]{bridgeContext, data}, this, changeQuickRedirect, 1065887)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bridgeContext, data}, this, changeQuickRedirect, 1065887);
        }
        if (bridgeContext != null && !TextUtils.isEmpty(data)) {
            try {
                JSONObject obj = new JSONObject(data);
                // optString returns an empty string for a missing key, so data such as {} leaves
                // the stored id unchanged but still gets code 0.
                String sessionId = obj.optString(CashierSessionIdUtil.sessionIdKey);
                if (!TextUtils.isEmpty(sessionId)) {
                    CashierSessionIdUtil.updateLatestSessionId(sessionId);
                }
                final JSONObject result = new JSONObject();
                result.put("code", 0);
                return result.toString();
            } catch (Exception e) {
                // The failure is reported under the action name, and control then drops to the
                // base response below.
                CatAnalyser.reportError("pay_syncCashierSessionInfo", e.getMessage());
            }
        }
        return super.getCustomResponse(bridgeContext, data);
    }

    @NonNull
    @Override
    public String getAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14963910)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14963910);
        }
        return "pay_syncCashierSessionInfo";
    }

}
