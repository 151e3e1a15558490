package com.meituan.android.httpdns;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * HTTP DNS: a host that the service covers is resolved by asking the HTTP DNS server for its
 * addresses; any other host, or a failed answer, goes to the system resolver.
 */
public class HttpDns {

    public static final String SERVER_URL = "https://httpdns.example/dns?dn=";
    public static final int TIMEOUT_MS = 3000;

    public final Context context;
    public final HttpDnsService service;
    /** Told of each lookup; may be null. */
    public Logger logger;

    /**
     * Hears a line of log about a lookup.
     */
    public interface Logger {
        void log(String msg);
    }

    public HttpDns(Context context, HttpDnsService service) {
        this.context = context == null ? null : context.getApplicationContext();
        this.service = service;
    }

    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (hostname == null) {
            throw new UnknownHostException("hostname == null");
        }
        long start = System.currentTimeMillis();
        if (service != null && service.handles(hostname)) {
            List<InetAddress> addresses = queryServer(hostname);
            if (!addresses.isEmpty()) {
                done(new DnsLookupEvent(hostname, "httpdns", addresses, System.currentTimeMillis() - start));
                return addresses;
            }
        }
        List<InetAddress> addresses = Arrays.asList(InetAddress.getAllByName(hostname));
        done(new DnsLookupEvent(hostname, "system", addresses, System.currentTimeMillis() - start));
        return addresses;
    }

    void done(DnsLookupEvent event) {
        DnsLookupEvent.record(event);
        if (logger != null) {
            logger.log(event.toString());
        }
    }

    /**
     * The addresses that the HTTP DNS server gives for the host ({"ips": [...]}); empty on any
     * failure.
     */
    public List<InetAddress> queryServer(String hostname) {
        List<InetAddress> result = new ArrayList<>();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(SERVER_URL + URLEncoder.encode(hostname, "UTF-8")).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != 200) {
                return result;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            JSONArray ips = new JSONObject(out.toString("UTF-8")).optJSONArray("ips");
            if (ips != null) {
                for (int i = 0; i < ips.length(); i++) {
                    String ip = ips.optString(i);
                    if (ip != null && !ip.isEmpty()) {
                        result.add(InetAddress.getByName(ip));
                    }
                }
            }
        } catch (Exception e) {
            result.clear();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * Builds an {@link HttpDns}: service(service) sets the hosts covered, build(context) builds.
     */
    public static class Builder {
        public HttpDnsService service;
        public Logger logger;

        public Builder service(HttpDnsService service) {
            this.service = service;
            return this;
        }

        public Builder logger(Logger logger) {
            this.logger = logger;
            return this;
        }

        public HttpDns build(Context context) {
            HttpDns result = new HttpDns(context, service);
            result.logger = logger;
            return result;
        }
    }
}
