/*
 * Declares getAddressInfo, answered through the context, and getAddressInfoSync, answered by its
 * return value; both use AddressInfoResponse and declare no request type.
 */
package com.meituan.msi.addapter.cityinfo;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.MsiContext;

public interface IMsiAddressInfo extends IMsiApi {
    @MsiApiMethod(name = "getAddressInfo", response = AddressInfoResponse.class, isExtendable = true)
    void msiGetAddressInfo(MsiContext context);

    @MsiApiMethod(name = "getAddressInfoSync", response = AddressInfoResponse.class, isExtendable = true)
    AddressInfoResponse msiGetAddressInfoSync(MsiContext context);
}
