package com.sankuai.meituan.kernel.net.msi.okhttp3;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Protocol;

/**
 * Records the phase times of each MSI call in a CallMetrics, kept while the call is alive.
 */
public class MsiEventListeners {

    public static final Map<Call, CallMetrics> metrics = Collections.synchronizedMap(new WeakHashMap<Call, CallMetrics>());

    /**
     * The metrics of the call; null when it was not made by a client with this factory.
     */
    public static CallMetrics get(Call call) {
        return metrics.get(call);
    }

    /**
     * The metrics of the call, started now if its start was missed.
     */
    public static CallMetrics m(Call call) {
        synchronized (metrics) {
            CallMetrics callMetrics = metrics.get(call);
            if (callMetrics == null) {
                callMetrics = new CallMetrics();
                metrics.put(call, callMetrics);
            }
            return callMetrics;
        }
    }

    /**
     * The listener that a client is given: it starts the metrics of each call when the call
     * starts and fills them in as the call goes on.
     */
    public static class EventListenerFactory extends EventListener {

        @Override
        public void callStart(Call call) {
            CallMetrics callMetrics = new CallMetrics();
            callMetrics.callStart = System.currentTimeMillis();
            metrics.put(call, callMetrics);
        }

        @Override
        public void dnsStart(Call call, String domainName) {
            m(call).dnsStart = System.currentTimeMillis();
        }

        @Override
        public void dnsEnd(Call call, String domainName, java.util.List<java.net.InetAddress> inetAddressList) {
            m(call).dnsEnd = System.currentTimeMillis();
        }

        @Override
        public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
            m(call).connectStart = System.currentTimeMillis();
            m(call).peerIp = inetSocketAddress.getAddress() == null ? "" : inetSocketAddress.getAddress().getHostAddress();
            m(call).port = inetSocketAddress.getPort();
        }

        @Override
        public void secureConnectStart(Call call) {
            m(call).sslConnectStart = System.currentTimeMillis();
        }

        @Override
        public void secureConnectEnd(Call call, okhttp3.Handshake handshake) {
            m(call).sslConnectEnd = System.currentTimeMillis();
        }

        @Override
        public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
            m(call).connectEnd = System.currentTimeMillis();
        }

        @Override
        public void connectionAcquired(Call call, Connection connection) {
            // A connection acquired without a connect phase before it was taken from the pool.
            m(call).socketReused = m(call).connectStart == 0;
        }

        @Override
        public void requestHeadersStart(Call call) {
            m(call).requestStart = System.currentTimeMillis();
        }

        @Override
        public void requestHeadersEnd(Call call, okhttp3.Request request) {
            m(call).requestEnd = System.currentTimeMillis();
        }

        @Override
        public void requestBodyEnd(Call call, long byteCount) {
            m(call).requestEnd = System.currentTimeMillis();
        }

        @Override
        public void responseBodyEnd(Call call, long byteCount) {
            m(call).responseEnd = System.currentTimeMillis();
        }

        @Override
        public void callEnd(Call call) {
            m(call).callEnd = System.currentTimeMillis();
        }

        @Override
        public void callFailed(Call call, IOException ioe) {
            m(call).callEnd = System.currentTimeMillis();
        }
    }
}
