/*
 * Handles an executeCallback argument array. It reads four positional strings (id, status, data,
 * keepCallback) and passes them to the debug bridge context's invokeNative, together with the
 * EXECUTE_CALLBACK name and the time taken on entry.
 */
package com.meituan.android.common.aidata.devtool.method;

import android.os.SystemClock;

import com.meituan.android.common.aidata.jsengine.jsexecutor.BridgeContext;
import com.meituan.android.common.aidata.jsengine.jsexecutor.DebugBridgeContextManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;

public class ExecuteCallbackHandler implements NativeArgsHandler {

    public static final String TAG = "i";

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handle(JSONArray message) {
        if (PatchProxy.isSupport(new Object[]{message},this, changeQuickRedirect, 14157670)) {
            PatchProxy.accessDispatch(new Object[]{message},this, changeQuickRedirect, 14157670);
            return;
        }
        // Timestamp taken on entry and passed on as invokeNative's last argument.
        long start = SystemClock.elapsedRealtime();
        new StringBuilder().append("invoke, params=").append(message.toString());
        // Needs at least four elements (indexes 0 to 3); a shorter array is ignored.
        if (message.length() > 3) {
            String id = message.optString(0);
            String status = message.optString(1);
            String data = message.optString(2);
            String keepCallback = message.optString(3);

            BridgeContext bridgeContext = DebugBridgeContextManager.getInstance().getBridgeContext();
            if (bridgeContext != null) {
                // The argument order differs from CallNativeHandler: id and status take the first
                // two slots, the EXECUTE_CALLBACK constant the third, and data and keepCallback
                // follow.
                bridgeContext.invokeNative(id, status, NativeMethodRegistry.MethodNames.EXECUTE_CALLBACK, data, keepCallback, start);
            }
        }
    }
}
