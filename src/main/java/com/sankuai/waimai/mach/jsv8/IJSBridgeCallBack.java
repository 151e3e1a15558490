package com.sankuai.waimai.mach.jsv8;

/**
 * Hands the result of a native method back to the script that called it.
 */
public interface IJSBridgeCallBack {
    void onResult(String callbackId, String result);
}
