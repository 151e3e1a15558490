/*
 * Runtime exception that packs a code, a message and response text into a JSON object and reports
 * that JSON as its message.
 */
package com.meituan.android.recce.common.bridge.request.exception;

import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RequestException extends RuntimeException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public JsonObject json;

    public RequestException(int code, String msg, String response) {
        super(msg);
        if (PatchProxy.isSupport(new Object[]{new Integer(code), msg, response}, this, changeQuickRedirect, 3741456)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), msg, response}, this, changeQuickRedirect, 3741456);
        } else {
            // The keys are code, msg and response. The plain message passed to super is not what
            // getMessage returns, because getMessage is overridden.
            json = new JsonObject();
            json.addProperty("code", code);
            json.addProperty("msg", msg);
            json.addProperty("response", response);
        }
    }

    @Override
    public String getMessage() {
        // Returns the JSON text; for example, code 500, msg "fail" and response "x" give
        // {"code":500,"msg":"fail","response":"x"}.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1744747) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1744747) : json.toString();
    }
}
