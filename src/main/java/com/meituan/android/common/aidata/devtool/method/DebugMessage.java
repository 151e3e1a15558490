/*
 * Splits an incoming debug JSON message into its method name and its params object; the
 * ResourceMethod handlers read params from it.
 */
package com.meituan.android.common.aidata.devtool.method;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class DebugMessage {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String method;

    public JSONObject params;

    public DebugMessage(JSONObject msg) {
        if (PatchProxy.isSupport(new Object[]{msg},this, changeQuickRedirect, 13862721)) {
            PatchProxy.accessDispatch(new Object[]{msg},this, changeQuickRedirect, 13862721);
            return;
        }
        // With a null message both fields stay null. With a missing key, method becomes an empty
        // string and params becomes null, since optJSONObject returns null for an absent or
        // non-object value.
        if (msg != null) {
            method = msg.optString("method");
            params = msg.optJSONObject("params");
        }
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0],this, changeQuickRedirect, 7448991)) {
            return (String) PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect, 7448991);
        }
        // Renders, for example, {method:BlueDebug.debugStart, params:{"debugEnabled":true}}, and
        // prints a null params as null.
        return "{"
                + "method:" + method
                + ", params:" + (params == null ? "null" : params.toString())
                + "}";
    }
}
