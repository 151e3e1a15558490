/*
 * Packs a script's path, parameters and headers into one JSON string for the bridge named network,
 * then turns the bridge's JSON reply into either a failure message or success data on the script
 * callback.
 */
package com.meituan.android.neohybrid.kernel.recce.customapi;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.recce.bridge.Callback;
import com.meituan.android.recce.bridge.RecceInterface;

/**
 * network请求api
 */
public class NetworkRequestApi extends CustomApiBase {
    public NetworkRequestApi(ContainerContext context) {
        super(context);
    }

    public static void parseResponse(Callback body, JsonObject o) {
        // The reply must carry a numeric code member. Only exactly 200 counts as success, so 201
        // or 204 also go to onFail.
        int code = o.get("code").getAsInt();
        // Message and data are re-serialized as JSON, so a string value keeps its quotes: ok
        // arrives as "ok". A member that is absent becomes an empty string.
        String message = o.has("message") && o.get("message") != null ?
                o.get("message").toString() : "";
        String data = o.has("data") && o.get("data") != null ?
                o.get("data").toString() : "";
        if (code != 200) {
            body.onFail(message);
        } else {
            body.onSuccess(data);
        }
    }
    /**
     * @param path  (string) 网址
     * @param params  (object) 请求参数
     * @param headers  (object) 自定义请求头
     * @param body  (function) 结果回调
     */
    @RecceInterface(paramsList = {"path", "params", "headers", "callback"})
    public void networkRequest(String path, JsonObject params, JsonObject headers, Callback body) {

        JsonObject req = new JsonObject();
        req.addProperty("path", path);
        req.add("params", params);
        req.add("headers", headers);
        // The path argument to invoke is empty because the real request path travels inside the
        // JSON body.
        context.getNeoContext().getBridgeManager().createBridge("network").invoke(context, "", req.toString(), (o -> {
            parseResponse(body, o);
        }));
    }
}
