/*
 * Callback taking five strings: module, invoker id, method, result and callback.
 */
package com.sankuai.waimai.alita.core.jsexecutor;

public interface JsResultCallback {

    void onResult(String moduleName, String invokerId, String methodName,
                  String result, String callback);
}
