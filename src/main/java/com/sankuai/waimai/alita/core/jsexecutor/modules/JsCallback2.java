/*
 * Receives a bridge call's result string, tagged with the caller's functionId.
 */
package com.sankuai.waimai.alita.core.jsexecutor.modules;

public interface JsCallback2 {
    void onResult(String functionId, String result);
}
