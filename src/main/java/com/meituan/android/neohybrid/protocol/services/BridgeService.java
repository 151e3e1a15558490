/*
 * Lets containers pass reports on, each tied to a container context: an analytics event with its
 * channel, page, ids and two JSON label objects; a single key and value; or a named metric with
 * JSON tags and float values.
 */
package com.meituan.android.neohybrid.protocol.services;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;

import java.util.List;

/**
 * Events, tags and metrics that containers and bridges report.
 */
public interface BridgeService {

    void dispatchEvent(ContainerContext containerContext, String channel, String pageName, String logType, String cid,
            String bid, JsonObject lab, JsonObject valLab);

    void dispatchMessage(ContainerContext containerContext, String key, Object value);

    void dispatchMetrics(ContainerContext containerContext, String name, JsonObject tags, List<Float> values);
}
