/*
 * Declares the two MSI APIs getWXAuthInfo and bindWXAccount, which declare no request class and
 * both answer with a WXAuthInfoResult.
 */
package com.meituan.msi.adapter.wxauthinfo;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.MsiContext;

public interface IMsiGetWXAuthInfo extends IMsiApi {
    @MsiApiMethod(name = "getWXAuthInfo", response = WXAuthInfoResult.class, isExtendable = true)
    void msiGetWXAuthInfo(MsiContext context);

    @MsiApiMethod(name = "bindWXAccount", response = WXAuthInfoResult.class, isExtendable = true)
    void msiBindWXAccount(MsiContext context);
}
