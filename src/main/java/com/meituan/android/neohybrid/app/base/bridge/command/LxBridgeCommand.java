/*
 * Handles the "lx" bridge action: it passes the event fields from the payload to the bridge
 * service's dispatchEvent and answers 200.
 */
package com.meituan.android.neohybrid.app.base.bridge.command;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.bridge.NeoBridge;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LxBridgeCommand extends NeoBridge {
    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    @Override
    public String getAction() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 304748)) {
            return "lx";
        } else {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 304748);
        }
    }

    @Override
    public JsonObject execute2(ContainerContext context, JsonObject data) {
        if (!PatchProxy.isSupport(new Object[]{context, data}, this, changeQuickRedirect, 10547926)) {
            // The five string fields must all be present, because Gson's get returns null for a
            // missing key and getAsString then throws. val_lab and tag are read with
            // getAsJsonObject, so if either is absent it is passed on as null.
            context.getNeoContext().getServiceManager().getBridgeService()
                    .dispatchEvent(context, data.get("category").getAsString(),
                            data.get("page_info_key").getAsString(),
                            data.get("log_type").getAsString(),
                            data.get("val_cid").getAsString(),
                            data.get("val_bid").getAsString(),
                            data.getAsJsonObject("val_lab"),
                            data.getAsJsonObject("tag"));
            // The 200 is returned whatever dispatchEvent does with the event.
            return buildResponse(200, "", null);
        } else {
            return (JsonObject) PatchProxy.accessDispatch(new Object[]{context, data}, this, changeQuickRedirect, 10547926);
        }
    }
}
