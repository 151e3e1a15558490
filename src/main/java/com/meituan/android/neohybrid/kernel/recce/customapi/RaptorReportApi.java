/*
 * Forwards a metric report from script to the bridge named raptor as one JSON object of name, tags
 * and values, and answers synchronously with the bytes of "1".
 */
package com.meituan.android.neohybrid.kernel.recce.customapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.recce.bridge.RecceInterface;

public class RaptorReportApi extends CustomApiBase {
    public RaptorReportApi(ContainerContext context) {
        super(context);
    }

    @RecceInterface(paramsList = {"tags", "name", "values"})
    public byte[] reportRaptor(JsonObject tags, String name, JsonArray values) {
        JsonObject param = new JsonObject();
        param.addProperty("name", name);
        param.add("tags", tags);
        param.add("values", values);
        // No callback is passed and the return value of invoke is unused, so the answer is "1"
        // whatever the bridge does.
        context.getNeoContext().getBridgeManager().createBridge("raptor").invoke(context, "", param.toString(), null);
        return "1".getBytes();
    }
}
