/*
 * Passes a debugger callNative request on to the current debug bridge context. It unpacks five
 * positional strings from the argument array and hands them to invokeNative together with the
 * elapsed-realtime value taken on entry.
 */
package com.meituan.android.common.aidata.devtool.method;

import android.os.SystemClock;

import com.meituan.android.common.aidata.jsengine.jsexecutor.BridgeContext;
import com.meituan.android.common.aidata.jsengine.jsexecutor.DebugBridgeContextManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;

public class CallNativeHandler implements NativeArgsHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handle(JSONArray message) {
        if (PatchProxy.isSupport(new Object[]{message},this, changeQuickRedirect, 505548)) {
            PatchProxy.accessDispatch(new Object[]{message},this, changeQuickRedirect, 505548);
            return;
        }
        // Taken on entry, before any parsing, and passed to invokeNative as its last argument.
        long start = SystemClock.elapsedRealtime();
        // Needs at least five elements (indexes 0 to 4), so a null or shorter array is dropped
        // silently; optString turns non-string entries, such as numbers, into text.
        if (message != null && message.length() > 4) {
            String moduleName = message.optString(0);
            String functionName = message.optString(1);
            String respParam = message.optString(2);
            String respSuccessCB = message.optString(3);
            String respErrorCB = message.optString(4);
            BridgeContext bridgeContext = DebugBridgeContextManager.getInstance().getBridgeContext();
            // When the manager has no bridge context, the request is dropped without an error.
            if (bridgeContext != null) {
                bridgeContext.invokeNative(moduleName, functionName, respParam, respSuccessCB, respErrorCB, start);
            }
        }
    }
}
