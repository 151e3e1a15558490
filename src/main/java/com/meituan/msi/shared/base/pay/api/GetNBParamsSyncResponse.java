/*
 * Carries the result of getNBParamsSync as an untyped payParams value.
 */
package com.meituan.msi.shared.base.pay.api;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class GetNBParamsSyncResponse {
    /**
     * nb 相关参数
     */
    public Object payParams;

}
