/*
 * Declares the unbindWXAccount API, tying that name to UnbindWxAccountParam as request and
 * UnbindWxAccountResponse as response through its MsiApiMethod annotation.
 */
package com.meituan.msi.api.wxauthinfo;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.MsiContext;

public interface IUnbindWxAccount extends IMsiApi {
    String API_NAME = "unbindWXAccount";

    @MsiApiMethod(name = API_NAME, isExtendable = true, request = UnbindWxAccountParam.class, response = UnbindWxAccountResponse.class)
    void unbindWxAccount(UnbindWxAccountParam param, MsiContext context);
}
