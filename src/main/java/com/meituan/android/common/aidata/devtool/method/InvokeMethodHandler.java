/*
 * Routes a debug message to a native handler: params.method selects a NativeArgsHandler from
 * NativeMethodRegistry, and params.args is handed to that handler.
 */
package com.meituan.android.common.aidata.devtool.method;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class InvokeMethodHandler implements ResourceMethod {

    public static final String TAG = "b";

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handle(DebugMessage debugMessage) {
        if (PatchProxy.isSupport(new Object[]{debugMessage},this, changeQuickRedirect, 11249317)) {
            PatchProxy.accessDispatch(new Object[]{debugMessage},this, changeQuickRedirect, 11249317);
            return;
        }
        new StringBuilder().append("invoke, debugMessage=").append(debugMessage.toString());
        JSONObject params = debugMessage.params;
        // Skipped when params is absent or its method is missing or empty; a method name with no
        // registered handler is dropped.
        if (params != null && params.has("method") && !TextUtils.isEmpty(params.optString("method"))) {
            NativeArgsHandler handler = NativeMethodRegistry.getInstance().getHandler(params.optString("method"));
            if (handler != null) {
                // optJSONArray gives null when args is missing or is not an array, so the handler
                // may receive null.
                handler.handle(params.optJSONArray("args"));
            }
        }
    }
}
