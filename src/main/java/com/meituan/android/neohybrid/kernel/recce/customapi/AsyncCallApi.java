/*
 * Gives script code a way to call any bridge by name without waiting: the bridge is invoked with
 * the given path and parameter, and its JSON result reaches the script callback as text.
 */
package com.meituan.android.neohybrid.kernel.recce.customapi;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.recce.bridge.Callback;
import com.meituan.android.recce.bridge.RecceInterface;

/**
 * @description 异步方式调用bridge，通过callback回调结果
 */
public class AsyncCallApi extends CustomApiBase {
    public AsyncCallApi(ContainerContext context) {
        super(context);
    }

    /**
     * This always reports success, even if the JSON describes an error, and passes on the whole
     * object serialized.
     */
    public static void forwardResult(Callback body, JsonObject o) {
        body.onSuccess(o.toString());
    }

    @RecceInterface()
    public void callAsync(String name, String path, String param, Callback body) {
        context.getNeoContext().getBridgeManager().createBridge(name).invoke(context, path, param, (o -> forwardResult(body, o)));
    }
}
