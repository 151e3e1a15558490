/*
 * Passes a debugger callNativeModule request on to the debug bridge context. It unpacks seven
 * positional strings: module, function, params, success and error callbacks, callback id and
 * keep-callback flag. Unlike CallNativeHandler, it passes no timestamp.
 */
package com.meituan.android.common.aidata.devtool.method;

import com.meituan.android.common.aidata.jsengine.jsexecutor.BridgeContext;
import com.meituan.android.common.aidata.jsengine.jsexecutor.DebugBridgeContextManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;

public class CallNativeModuleHandler implements NativeArgsHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handle(JSONArray message) {
        if (PatchProxy.isSupport(new Object[]{message},this, changeQuickRedirect, 13406792)) {
            PatchProxy.accessDispatch(new Object[]{message},this, changeQuickRedirect, 13406792);
            return;
        }
        // Needs at least seven elements (indexes 0 to 6); a null or shorter array is ignored, so a
        // request without the keepCallback entry never reaches the bridge.
        if (message != null && message.length() > 6) {
            String moduleName = message.optString(0);
            String functionName = message.optString(1);
            String respParam = message.optString(2);
            String respSuccessCB = message.optString(3);
            String respErrorCB = message.optString(4);
            String callbackId = message.optString(5);
            // keepCallback is passed on as text and is not parsed as a boolean; for example, a
            // JSON true at index 6 arrives as "true".
            String keepCallback = message.optString(6);
            BridgeContext bridgeContext = DebugBridgeContextManager.getInstance().getBridgeContext();
            // Dropped when no bridge context is available.
            if (bridgeContext != null) {
                bridgeContext.invokeNativeModule(moduleName, functionName, respParam, respSuccessCB, respErrorCB, callbackId, keepCallback);
            }
        }
    }
}
