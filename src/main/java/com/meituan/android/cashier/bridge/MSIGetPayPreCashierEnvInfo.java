/*
 * Exposes an MSI API, "getPayPreCashierEnvInfo" in scope "mtpay", that converts the caller's
 * component name to a bundle key and returns that bundle's parameters, or reports an error code if
 * the lookup throws.
 */
package com.meituan.android.cashier.bridge;

import com.meituan.android.cashier.component.ComponentParams;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.ApiCallContext;

import java.util.HashMap;
import java.util.Map;

public class MSIGetPayPreCashierEnvInfo implements IMsiCustomApi {
    /**
     * Error code sent to the caller whenever the lookup or the success callback throws.
     */
    public static final int INTERNAL_ERROR_CODE = 500;

    // Maps the component name passed by the caller to the internal bundle component key.
    public final String mapComponentName(String componentName) {
        if ("prePaymentComponent".equals(componentName)) {
            return "pre_payment_component";
        } else if ("PrepositionPaymentComponent".equals(componentName)) {
            return "preposition_payment_component";
        }
        // Any other name, including null, maps to an empty key, which is still passed to the
        // lookup.
        return "";
    }

    @MsiApiMethod(name = "getPayPreCashierEnvInfo", request = GetPayPreCashierEnvInfoParams.class, scope = "mtpay")
    public void getPayPreCashierEnvInfo(GetPayPreCashierEnvInfoParams params, ApiCallContext apiCallContext) {
        String comName = mapComponentName(params.getPayComponentName());
        try {
            Map<String, Object> map = ComponentParams.getBundleParams(comName);
            HashMap<String, Object> result = new HashMap<String, Object>();
            // The bundle map is nested under the "data" key instead of being returned as the
            // top-level result.
            result.put("data", map);
            apiCallContext.onSuccess(result);
        } catch (Exception e) {
            apiCallContext.onError(INTERNAL_ERROR_CODE, e.getMessage());
            PayLogger.error("getPayPreCashierEnvInfo error: ", e.getMessage());
        }
    }
}
