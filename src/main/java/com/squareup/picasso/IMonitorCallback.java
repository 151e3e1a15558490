/*
 * Declares one callback that receives a MonitorData instance.
 */
package com.squareup.picasso;

public interface IMonitorCallback {
    void a(MonitorData monitorData);
}
