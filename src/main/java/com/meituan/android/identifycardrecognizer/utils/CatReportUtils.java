/*
 * Builds the common bizId/customerId parameter map from session state and forwards error reports
 * to CatAnalyser. Each method first asks PatchProxy whether a Robust patch covers it, and if so
 * returns the patched result instead of running its own body.
 */
package com.meituan.android.identifycardrecognizer.utils;

import android.text.TextUtils;

import com.meituan.android.paybase.common.analyse.cat.CatAnalyser;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public final class CatReportUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static HashMap<String, String> getCommonParams() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8828580)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8828580);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("bizId", SessionParams2.getBizIdOrDefault());
        if (!TextUtils.isEmpty(SessionParams2.getToken())) {
            // customerId is added only when the session token is non-empty, so callers must handle
            // a map that holds bizId alone.
            map.put("customerId", SessionParams2.getToken());
        }
        return map;
    }

    public static void reportError(String errorMsg, Exception e) {
        if (PatchProxy.isSupport(new Object[]{errorMsg, e}, null, changeQuickRedirect, 14412470)) {
            PatchProxy.accessDispatch(new Object[]{errorMsg, e}, null, changeQuickRedirect, 14412470);
            return;
        }
        // A PayException supplies its own code; any other exception, including null, reports
        // -9753.
        CatAnalyser.reportErrorCode(errorMsg, e instanceof PayException ? ((PayException) e).getCode() : -9753);
    }

}
