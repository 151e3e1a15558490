/*
 * Declares the extendable getAB and getABSync calls, both taking GetABParam and describing
 * GetABResponse; only the sync variant also returns the response directly.
 */
package com.meituan.msi.api.abtest;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.MsiCallback;

public interface IMsiABTest extends IMsiApi {
    @MsiApiMethod(isExtendable = true, name = "getAB", request = GetABParam.class, response = GetABResponse.class)
    void msiGetAB(GetABParam getABParam, MsiCallback callback);

    @MsiApiMethod(isExtendable = true, name = "getABSync", request = GetABParam.class, response = GetABResponse.class)
    GetABResponse msiGetABSync(GetABParam getABParam, MsiCallback callback);
}
