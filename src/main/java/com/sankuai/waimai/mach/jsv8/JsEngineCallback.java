package com.sankuai.waimai.mach.jsv8;

/**
 * A bridge callback that names the script function to call back; a result goes to the function
 * of its callback id.
 */
public interface JsEngineCallback extends IJSBridgeCallBack {
    void onCallback(String funcName, String param);

    @Override
    default void onResult(String callbackId, String result) {
        onCallback(callbackId, result);
    }
}
