package com.meituan.android.pay.utils;

import android.text.TextUtils;

import com.meituan.android.paybase.common.analyse.AnalyseInfo;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.utils.PayLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers of the native pay pages.
 */
public final class PayUtils {

    private PayUtils() {
    }

    /**
     * What a page opened from the pay is handed to tell which pay it belongs to: the trade number
     * and the transaction id, as JSON.
     */
    public static String getTunnelParams() {
        JSONObject params = new JSONObject();
        try {
            if (!TextUtils.isEmpty(AnalyseUtils.tradeNo)) {
                params.put("tradeno", AnalyseUtils.tradeNo);
            }
            if (!TextUtils.isEmpty(AnalyseInfo.transId)) {
                params.put("trans_id", AnalyseInfo.transId);
            }
        } catch (JSONException e) {
            PayLogger.error("PayUtils_getTunnelParams", e.getMessage());
        }
        return params.toString();
    }
}
