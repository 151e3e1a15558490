package com.dianping.monitor.impl;

import android.content.Context;

import com.dianping.monitor.MonitorService;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends network-call and DNS reports of an app to the monitor server in the background.
 */
public abstract class BaseMonitor implements MonitorService {

    public static boolean DEBUG = false;

    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public final Context context;
    public final int appId;
    /**
     * The app's version sent with each report; empty unless given.
     */
    public final String appVersion;

    public BaseMonitor(Context context, int appId) {
        this(context, appId, "");
    }

    public BaseMonitor(Context context, int appId, String appVersion) {
        this.context = context;
        this.appId = appId;
        this.appVersion = appVersion == null ? "" : appVersion;
    }

    /**
     * The kind of container whose calls this monitor reports (0: the app itself).
     */
    public int containerType() {
        return 0;
    }

    public abstract String getUnionid();

    /**
     * The command reported for a url; the url itself unless a subclass shortens it.
     */
    @Override
    public String getCommand(String url) {
        return url;
    }

    /**
     * A report sent at the full sample rate of 100.
     */
    @Override
    public void pv4(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip, String extend) {
        pv4(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, ip, extend, 100);
    }

    @Override
    public void pv4(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip, String extend, int sampleRate) {
        final String body = "v=4&p=" + appId + "&unionId=" + encode(getUnionid()) + "&c=" + encode(time + "\t" + network + "\t"
                + tunnel + "\t" + encode(getCommand(command)) + "\t" + code + "\t" + requestBytes + "\t" + responseBytes + "\t"
                + responseTime + "\t" + (ip == null ? "" : ip) + "\t" + sampleRate + "\t" + (extend == null ? "" : extend));
        send("api/batch", body + "&ct=" + containerType() + "&appVersion=" + encode(appVersion));
    }

    @Override
    public void pv3(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String extend) {
        pv4(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, "", extend, 100);
    }

    @Override
    public void pv3(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip, int sampleRate) {
        pv4(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, ip, "", sampleRate);
    }

    /**
     * A report of one request of the network engine: the pv4 figures plus the times it spent
     * connecting and waiting, its url and method. Null strings are sent empty.
     */
    public void pvShark(long time, String command, int network, int tunnel, int code, int requestBytes,
                        int responseBytes, int connectTime, int sendTime, int responseTime, String ip,
                        String extend, int sampleRate, String url, String host, String method,
                        String reqId, String traceId, String tunnelName, String netType, String tag) {
        StringBuilder extra = new StringBuilder(extend == null ? "" : extend);
        String[] names = {"connectTime", "sendTime", "url", "host", "method", "reqId", "traceId", "tunnel", "netType", "tag"};
        Object[] values = {connectTime, sendTime, url, host, method, reqId, traceId, tunnelName, netType, tag};
        for (int i = 0; i < names.length; i++) {
            if (values[i] != null) {
                extra.append(extra.length() == 0 ? "" : "&").append(names[i]).append('=').append(encode(String.valueOf(values[i])));
            }
        }
        pv4(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, ip, extra.toString(), sampleRate);
    }

    /**
     * A summary of several calls of one command: how many, how many succeeded, their average
     * time and the errors by kind.
     */
    @Override
    public void pv(long delayTime, String command, int successCount, int totalCount, int avg, int hardError, int softError, int userError) {
        send("api/pv", "p=" + appId + "&unionId=" + encode(getUnionid()) + "&c=" + encode(delayTime + "\t" + encode(getCommand(command))
                + "\t" + successCount + "\t" + totalCount + "\t" + avg + "\t" + hardError + "\t" + softError + "\t" + userError));
    }

    @Override
    public void pvCat(long code, String command, int successCount, int totalCount, int status, int sum, int min, int max, int avg,
                      String ip, String url, int quality, String netType, String client, String extras,
                      HashMap<String, String> platformMap, HashMap<String, String> monitorTagMap, String tag, String sampling) {
        StringBuilder body = new StringBuilder("p=").append(appId).append("&unionId=").append(encode(getUnionid()))
                .append("&c=").append(encode(code + "\t" + encode(getCommand(command)) + "\t" + successCount + "\t" + totalCount
                        + "\t" + status + "\t" + sum + "\t" + min + "\t" + max + "\t" + avg + "\t" + (ip == null ? "" : ip)
                        + "\t" + (url == null ? "" : url) + "\t" + quality + "\t" + (netType == null ? "" : netType)
                        + "\t" + (client == null ? "" : client) + "\t" + (extras == null ? "" : extras)
                        + "\t" + (tag == null ? "" : tag) + "\t" + (sampling == null ? "" : sampling)));
        appendTags(body, "platform", platformMap);
        appendTags(body, "tag", monitorTagMap);
        send("api/cat", body.toString());
    }

    private static void appendTags(StringBuilder body, String name, HashMap<String, String> tags) {
        if (tags == null) {
            return;
        }
        for (java.util.Map.Entry<String, String> entry : tags.entrySet()) {
            body.append('&').append(name).append('=').append(encode(entry.getKey() + ":" + entry.getValue()));
        }
    }

    /**
     * Reports are sent as they come, so nothing is held to flush.
     */
    @Override
    public void flush() {
    }

    /**
     * Reports the addresses that the domain resolved to (none when ipList is null).
     */
    public void uploadDNS(String domain, List<String> ipList) {
        StringBuilder ips = new StringBuilder();
        if (ipList != null) {
            for (String ip : ipList) {
                if (ips.length() > 0) {
                    ips.append(',');
                }
                ips.append(ip);
            }
        }
        send("api/dns", "p=" + appId + "&unionId=" + encode(getUnionid()) + "&domain=" + encode(domain) + "&ips=" + encode(ips.toString()));
    }

    public void send(final String path, final String body) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                MonitorUrls.post(path, body);
            }
        });
    }

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }
}
