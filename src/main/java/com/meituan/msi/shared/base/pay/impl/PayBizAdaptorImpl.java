/*
 * Implements the pay adaptor by returning a new response whose payParams is a fresh map holding
 * one entry, nbVersion, with a fixed string value. The call context is not read.
 */
package com.meituan.msi.shared.base.pay.impl;

import com.meituan.msi.bean.ApiCallContext;
import com.meituan.msi.shared.base.pay.api.GetNBParamsSyncResponse;
import com.meituan.msi.shared.base.pay.api.IBasePayBizAdaptor;

import java.util.HashMap;
import java.util.Map;

public class PayBizAdaptorImpl extends IBasePayBizAdaptor {
    public static final String NB_VERSION_KEY = "nbVersion";

    @Override
    public GetNBParamsSyncResponse getNBParams(ApiCallContext context) {
        Map<String, Object> result = new HashMap<>();
        result.put(NB_VERSION_KEY, "9.8.0");
        GetNBParamsSyncResponse response = new GetNBParamsSyncResponse();
        response.payParams = result;
        return response;
    }
}
