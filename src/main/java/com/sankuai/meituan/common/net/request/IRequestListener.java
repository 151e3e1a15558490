/*
 * Declares the pluggable request listener. Implementations are found by SERVICE_NAME, record
 * requests and failures per IP, track requests, expose named counters and statistics over time
 * ranges, build per-request maps and contexts, and answer a set of feature switches. The nested
 * config class carries tuning values whose defaults its constructor sets.
 */
package com.sankuai.meituan.common.net.request;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public interface IRequestListener {
    /**
     * Key passed along with the interface class to the service registry when RequestListenerHolder
     * loads an implementation.
     */
    String SERVICE_NAME = "mt_common_net_request_listener_service";

    public static class RequestListenerConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public float backoffFactor;
        public int batchInterval;
        public int batchSize;
        public int maxConnections;
        public int retryCount;
        /**
         * The constructor never assigns this map, so it stays null until something else sets it.
         */
        public Map<String, Integer> statusCounts;
        public int timeoutMs;

        public RequestListenerConfig() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = RequestListenerConfig.changeQuickRedirect;
            // When a patch is active it builds the object instead, and the defaults below are not
            // assigned, leaving every field at zero or null.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12419551)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12419551);
                return;
            }
            this.maxConnections = 40;
            this.batchInterval = 500;
            this.backoffFactor = 1.5f;
            this.batchSize = 20;
            this.timeoutMs = 3000;
            this.retryCount = 0;
        }
    }

    Map<String, Object> buildRequestMap(RequestInfo requestInfo);

    long getCounter(String counterName);

    Map<String, Long> getCounters();

    RequestListenerConfig getConfig();

    RequestContext getRequestContext(RequestInfo requestInfo, String ip);

    Map<String, Object> getRangeStats(long fromTime, long toTime);

    Map<String, Object> getStatistics(String type, long fromTime, long toTime);

    boolean isDegraded();

    boolean isDnsEnabled();

    boolean isEnabled();

    boolean isMonitorEnabled();

    boolean isPreconnectEnabled();

    boolean isReportEnabled();

    boolean isRetryEnabled();

    boolean isSamplingEnabled();

    void recordFailure(RequestInfo requestInfo, String ip);

    void recordRequest(RequestInfo requestInfo, String ip);

    boolean isColorTagEnabled();

    boolean isPriorityControlEnabled();

    boolean isRequestTrackEnabled();

    void trackRequest(RequestInfo requestInfo, String channel);
}
