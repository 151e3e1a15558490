/*
 * Turns the debugger on or off from the debugEnabled flag inside a debug message's params.
 */
package com.meituan.android.common.aidata.devtool.method;

import com.meituan.android.common.aidata.devtool.AIDataDebugger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class DebugEnableHandler implements ResourceMethod {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handle(DebugMessage debugMessage) {
        if (PatchProxy.isSupport(new Object[]{debugMessage},this, changeQuickRedirect, 15139926)) {
            PatchProxy.accessDispatch(new Object[]{debugMessage},this, changeQuickRedirect, 15139926);
            return;
        }
        JSONObject params = debugMessage.params;
        // A message without params changes nothing. If params is present but has no debugEnabled
        // key, the value counts as false and debugging is disabled.
        if (params != null) {
            boolean enableDebug = params.optBoolean("debugEnabled", false);
            if (enableDebug) {
                AIDataDebugger.getInstance().enableDebug();
            } else {
                AIDataDebugger.getInstance().disableDebug();
            }
        }
    }
}
