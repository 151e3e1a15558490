package com.meituan.android.recce.common.bridge.msi;

import com.meituan.android.recce.bridge.Callback2;
import com.meituan.android.recce.bridge.CustomApi;
import com.meituan.android.recce.bridge.RecceInterface;

/**
 * The "MSI" bridge: calls of the MSI API set. This container has no MSI API table, so every
 * call answers onFail with the API name.
 */
public class MsiApi extends CustomApi {

    @RecceInterface(paramsList = {"name", "args"}, resultList = {})
    public void callMsi(String name, String args, Callback2 callback) {
        if (callback != null) {
            callback.onFail("MSI api not supported: " + name);
        }
    }
}
