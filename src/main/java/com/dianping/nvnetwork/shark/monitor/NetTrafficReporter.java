/*
 * Receives traffic log reports and turns some of them into RTT and response-code samples for
 * BadNetDetector. Nothing happens unless NetMonitorConfig is enabled, and only reports whose
 * network_tunnel tag is present and not "shark" are considered. Config then decides whether a
 * report counts and which value, HTTP RTT or TTFB, is taken from the JSON payload; the host and
 * response code from the tags are recorded as well.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.text.TextUtils;

import com.dianping.nvnetwork.shark.monitor.util.LogUtil2;
import com.meituan.metrics.traffic.report.TrafficLogReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class NetTrafficReporter implements TrafficLogReporter.Listener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String KEY_URL = "url";
    public static final String KEY_HOST = "host";
    public static final String KEY_NET_HTTP_RTT_TIME = "net_http_rtt_time";
    public static final String KEY_METHOD = "method";
    public static final String KEY_NET_TTFB_TIME = "net_ttfb_time";
    public static final String KEY_NET_RESPONSE_CODE = "net_response_code";
    public static final String KEY_NETWORK_TUNNEL = "network_tunnel";
    /**
     * Detector that receives every recorded RTT and response code; it is set once in the
     * constructor.
     */
    public BadNetDetector statusManager;

    public NetTrafficReporter(BadNetDetector statusManager) {
        if (PatchProxy.isSupport(new Object[]{statusManager}, this, changeQuickRedirect, 7082858)) {
            PatchProxy.accessDispatch(new Object[]{statusManager}, this, changeQuickRedirect, 7082858);
            return;
        }
        this.statusManager = statusManager;
    }

    @Override
    public void onReport(Map<String, Object> tags, JSONObject payload) {
        if (PatchProxy.isSupport(new Object[]{tags, payload}, this, changeQuickRedirect, 16277389)) {
            PatchProxy.accessDispatch(new Object[]{tags, payload}, this, changeQuickRedirect, 16277389);
            return;
        }
        if (!NetMonitorConfig.getInstance().isEnable()) {
            return;
        }
        // Reports with null tags or no tunnel tag are dropped entirely.
        if (tags != null && tags.containsKey(KEY_NETWORK_TUNNEL)) {
            // Despite its name, true here means the report is accepted and recorded; false makes
            // the method return at the check below.
            boolean filterByMetricsConfig = false;
            if (!"shark".equals(tags.get(KEY_NETWORK_TUNNEL))) {
                boolean isShowUnidentifiedLongLink = NetMonitorConfig.getInstance().isEnableV2();
                // With the V2 switch off, every non-shark report is accepted.
                if (!isShowUnidentifiedLongLink) {
                    filterByMetricsConfig = true;
                } else {
                    boolean hitDomainWhiteList = false;
                    if (tags.get(KEY_HOST) != null) {
                        String host = (String) tags.get(KEY_HOST);
                        Set<String> domainWhiteList = NetMonitorConfig.getInstance().getTtfbDomainsOnly();
                        if (domainWhiteList != null && domainWhiteList.contains(host)) {
                            hitDomainWhiteList = true;
                        }
                    }
                    // With V2 on, a host in the TTFB domain list is accepted; otherwise a report
                    // is accepted only in idempotent-only mode and only for a GET in any letter
                    // case. E.g. a host outside the list, idempotent-only on and method "get" is
                    // accepted; method "POST" returns with nothing recorded, not even the response
                    // code.
                    if (hitDomainWhiteList) {
                        filterByMetricsConfig = true;
                    } else if (NetMonitorConfig.getInstance().isIdempotentOnly()) {
                        String method = (String) tags.get(KEY_METHOD);
                        if (!TextUtils.isEmpty(method) && "GET".equalsIgnoreCase(method)) {
                            filterByMetricsConfig = true;
                        }
                    }
                }
                if (!filterByMetricsConfig) {
                    return;
                }
                if (payload != null) {
                    try {
                        String path = (String) tags.get(KEY_URL);
                        if (null == path) {
                            path = "";
                        }
                        // With V2 on, the HTTP RTT is recorded only if its own switch is on and
                        // the key exists; with V2 off, TTFB is recorded instead. A null url tag
                        // becomes an empty path.
                        if (isShowUnidentifiedLongLink) {
                            if (NetMonitorConfig.getInstance().isHttpRttEnable() && payload.has(KEY_NET_HTTP_RTT_TIME)) {
                                this.statusManager.recordRtt(path, payload.getDouble(KEY_NET_HTTP_RTT_TIME));
                            }
                        } else if (payload.has(KEY_NET_TTFB_TIME)) {
                            this.statusManager.recordRtt(path, payload.getDouble(KEY_NET_TTFB_TIME));
                        }
                    } catch (Exception ex) {
                        LogUtil2.logException(ex);
                    }
                }
                // Both tags must be present, and the response-code tag must hold an Integer for
                // the int cast.
                if (tags.containsKey(KEY_HOST) && tags.containsKey(KEY_NET_RESPONSE_CODE)) {
                    String host = (String) tags.get(KEY_HOST);
                    int responseCode = (int) tags.get(KEY_NET_RESPONSE_CODE);
                    this.statusManager.recordResponseCode(host, responseCode);
                }
            }
        }
    }
}
