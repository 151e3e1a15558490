package com.meituan.android.recce.common.bridge.knb;

import com.meituan.android.recce.bridge.Callback2;
import com.meituan.android.recce.bridge.CustomApi;
import com.meituan.android.recce.bridge.RecceInterface;

/**
 * The "KNB" bridge: calls of the web container's JS bridge. This container has no KNB handler
 * table, so every call answers onFail with the method name.
 */
public class KnbApi extends CustomApi {

    @RecceInterface(paramsList = {"method", "args"}, resultList = {})
    public void callKnb(String method, String args, Callback2 callback) {
        if (callback != null) {
            callback.onFail("KNB method not supported: " + method);
        }
    }
}
