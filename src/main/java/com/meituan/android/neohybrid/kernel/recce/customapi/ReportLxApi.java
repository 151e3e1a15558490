/*
 * Forwards a script's analytics log event to the bridge named lx as a single JSON object, filling
 * in a default category for one app, and returns the bytes of "1" without reading the bridge's
 * answer.
 */
package com.meituan.android.neohybrid.kernel.recce.customapi;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.recce.bridge.RecceInterface;

public class ReportLxApi extends CustomApiBase {

    public ReportLxApi(ContainerContext context) {
        super(context);
    }

    /**
     * The paramsList entries line up with the parameters in order, so script-side cid and bid land
     * in val_cid and val_bid.
     */
    @RecceInterface(paramsList = {"log_type", "cid", "bid", "page_info_key", "val_lab", "tag", "category"}, resultList = {})
    public byte[] reportLx(String log_type, String val_cid, String val_bid, String page_info_key, JsonObject val_lab, JsonObject tag, String category) {
        String appName = context.getNeoContext().getAppInfo().getAppName();
        JsonObject param = new JsonObject();
        // The default applies only when category is null or empty and the app name is Sailor.
        // Otherwise category, possibly null, passes through.
        if (TextUtils.isEmpty(category) && "Sailor".equals(appName)) {
            category = "forex_pay";
        }
        param.addProperty("category", category);//上报的category
        param.addProperty("log_type", log_type);
        param.addProperty("page_info_key", page_info_key);
        param.addProperty("val_cid", val_cid);
        param.addProperty("val_bid", val_bid);
        param.add("val_lab", val_lab);
        param.add("tag", tag);
        context.getNeoContext().getBridgeManager().createBridge("lx").invoke(context, "", param.toString(), null);
        return "1".getBytes();
    }
}
