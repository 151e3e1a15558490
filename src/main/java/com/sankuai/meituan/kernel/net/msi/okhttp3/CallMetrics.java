/*
 * Holds the timestamps of one call for each phase: call, DNS, connect, TLS, request and response
 * end. It also records the peer address and whether the socket was reused. All fields start zeroed
 * or empty until something fills them in.
 */
package com.sankuai.meituan.kernel.net.msi.okhttp3;

public class CallMetrics {
    public long callStart;
    public long callEnd;
    public long dnsStart;
    public long dnsEnd;
    public long connectStart;
    public long connectEnd;
    public long sslConnectStart;
    public long sslConnectEnd;
    public long requestStart;
    public long requestEnd;
    public long responseEnd;
    public String peerIp;
    public int port;
    public boolean socketReused;

    public CallMetrics() {
        callStart = 0;
        callEnd = 0;
        dnsStart = 0;
        dnsEnd = 0;
        connectStart = 0;
        connectEnd = 0;
        sslConnectStart = 0;
        sslConnectEnd = 0;
        requestStart = 0;
        requestEnd = 0;
        responseEnd = 0;
        // peerIp starts non-null; port is not set here and keeps the Java default of zero.
        peerIp = "";
        socketReused = false;
    }

    /**
     * Builds one line holding every field as Name:value, in declaration order and separated by
     * single spaces.
     */
    public void dumpTimings() {
        StringBuilder sb = new StringBuilder();
        sb.append("CallStart:" + callStart);
        sb.append(" CallEnd:" + callEnd);
        sb.append(" DnsStart:" + dnsStart);
        sb.append(" DnsEnd:" + dnsEnd);
        sb.append(" ConnectStart:" + connectStart);
        sb.append(" ConnectEnd:" + connectEnd);
        sb.append(" SslConnectStart:" + sslConnectStart);
        sb.append(" SslConnectEnd:" + sslConnectEnd);
        sb.append(" RequestStart:" + requestStart);
        sb.append(" RequestEnd:" + requestEnd);
        sb.append(" ResponseEnd:" + responseEnd);
        sb.append(" PeerIP:" + peerIp);
        sb.append(" Port:" + port);
        sb.append(" SocketReused:" + socketReused);
    }
}
