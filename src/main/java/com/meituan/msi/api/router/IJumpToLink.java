package com.meituan.msi.api.router;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiCallback;

/**
 * The API "jumpToLink": opens the page of a link; served by the app's implementation.
 */
public interface IJumpToLink extends IMsiApi {
    @MsiApiMethod(name = "jumpToLink", request = JumpToLinkParam.class, onUiThread = true)
    void jumpToLink(JumpToLinkParam param, ApiCallback callback);
}
