package com.dianping.monitor.impl;

import android.content.Context;

import com.dianping.monitor.i;

import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends network-call and DNS reports of an app to the monitor server in the background.
 */
public abstract class BaseMonitor implements i {

    public static boolean DEBUG = false;

    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public final Context context;
    public final int appId;

    public BaseMonitor(Context context, int appId) {
        this.context = context;
        this.appId = appId;
    }

    public abstract String getUnionid();

    /**
     * The command reported for a url; the url itself unless a subclass shortens it.
     */
    public String getCommand(String url) {
        return url;
    }

    /**
     * A report sent at the full sample rate of 100.
     */
    public void pv4(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip, String extend) {
        pv4(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, ip, extend, 100);
    }

    @Override
    public void pv4(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip, String extend, int sampleRate) {
        final String body = "v=4&p=" + appId + "&unionId=" + encode(getUnionid()) + "&c=" + encode(time + "\t" + network + "\t"
                + tunnel + "\t" + encode(getCommand(command)) + "\t" + code + "\t" + requestBytes + "\t" + responseBytes + "\t"
                + responseTime + "\t" + (ip == null ? "" : ip) + "\t" + sampleRate + "\t" + (extend == null ? "" : extend));
        send("api/batch", body);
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
