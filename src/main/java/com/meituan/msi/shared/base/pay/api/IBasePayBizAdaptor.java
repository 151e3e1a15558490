/*
 * Exposes getNBParamsSync as a shared-scope custom API that runs on the UI thread. The annotated
 * method only delegates to the abstract getNBParams, so each subclass supplies the response.
 */
package com.meituan.msi.shared.base.pay.api;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.ApiCallContext;

public abstract class IBasePayBizAdaptor implements IMsiCustomApi {
    /**
     * 获取 nb 相关参数
     */
    public abstract GetNBParamsSyncResponse getNBParams(ApiCallContext context);

    @MsiApiMethod(name = "getNBParamsSync", response = GetNBParamsSyncResponse.class, onUiThread = true, scope = "shared")
    public GetNBParamsSyncResponse msiGetNBParamsSync(ApiCallContext context) {

        return getNBParams(context);
    }


}
