/*
 * Passes a metric reported by a page on to the container's BridgeService and replies 200
 * synchronously, without waiting for any result from the service.
 */
package com.meituan.android.neohybrid.app.base.bridge.command;

import android.support.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.bridge.NeoBridge;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.services.BridgeService;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class RaptorBridgeCommand extends NeoBridge {


    @NonNull
    @Override
    public String getAction() {
        return "raptor";
    }

    @Override
    public JsonObject execute2(ContainerContext containerContext, JsonObject args) {

        BridgeService bridgeService = containerContext.getNeoContext().getServiceManager().getBridgeService();
        // name and values must be present; tags is passed through unchanged and is null when
        // absent. Each values entry is read as a float, so [1, 2.5] becomes [1.0, 2.5], and a
        // non-numeric entry fails the conversion.
        String name = args.get("name").getAsString();
        JsonObject tags = args.getAsJsonObject("tags");
        JsonArray valuesArray = args.get("values").getAsJsonArray();
        List<Float> values = new ArrayList<>();
        for (int i = 0; i < valuesArray.size(); i++) {
            values.add(valuesArray.get(i).getAsFloat());
        }
        bridgeService.dispatchMetrics(containerContext, name, tags, values);

        return buildResponse(HttpURLConnection.HTTP_OK, "", null);
    }
}
