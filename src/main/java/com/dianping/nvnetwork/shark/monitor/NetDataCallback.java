/*
 * Callback through which an implementer receives a NetRecord of status data.
 */
package com.dianping.nvnetwork.shark.monitor;

public interface NetDataCallback {
    void onStatusData(NetRecord data);
}
