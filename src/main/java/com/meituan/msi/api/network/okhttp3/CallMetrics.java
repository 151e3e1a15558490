/*
 * Holds timing values for each stage of an HTTP call: the whole call, DNS, connect, SSL, request
 * and response. It also holds the peer IP, the port and whether the socket was reused. All are
 * public fields with no accessors, so callers set them directly. The constructor starts every
 * timestamp at zero and peerIp at an empty string. dump concatenates every field into one
 * space-separated labelled string.
 */
package com.meituan.msi.api.network.okhttp3;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Call的监控耗时数据
 */

public class  CallMetrics {

    // Call监控耗时数据
    public long callStart;
    public long callEnd;

    // Dns耗时数据
    public long dnsStart;
    public long dnsEnd;

    // Connect耗时数据
    public long connectStart;
    public long connectEnd;


    // SSL的耗时数据
    public long sslConnectStart;
    public long sslConnectEnd;

    // request的耗时数据
    public long requestStart;
    public long requestEnd;

    // response的耗时数据
    public long responseEnd;

    // 目标IP和端口号
    public String peerIp;
    public int port;

    public boolean socketReused;

    public static ChangeQuickRedirect changeQuickRedirect;
    public CallMetrics() {
        // When PatchProxy reports a patch registered under this method id, the patch runs in place
        // of the initialisation below.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10215804)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10215804);
            return;
        }
        this.callStart = 0;
        this.callEnd = 0;
        this.dnsStart = 0;
        this.dnsEnd = 0;
        this.connectStart = 0;
        this.connectEnd = 0;
        this.sslConnectStart = 0;
        this.sslConnectEnd = 0;
        this.requestStart = 0;
        this.requestEnd = 0;
        this.responseEnd = 0;
        // peerIp starts non-null, so the concatenation in dump yields "PeerIP:" with nothing after
        // it rather than "PeerIP:null".
        this.peerIp = "";
        this.socketReused = false;
    }

    public void dump() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2032577)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2032577);
            return;
        }
        StringBuilder builder = new StringBuilder();

        // Labels follow the field declaration order, each after one space except the first, giving
        // for example "CallStart:0 CallEnd:0 DnsStart:0 ...".
        builder.append("CallStart:" + callStart);
        builder.append(" CallEnd:" + callEnd);
        builder.append(" DnsStart:" + dnsStart);
        builder.append(" DnsEnd:" + dnsEnd);
        builder.append(" ConnectStart:" + connectStart);
        builder.append(" ConnectEnd:" + connectEnd);
        builder.append(" SslConnectStart:" + sslConnectStart);
        builder.append(" SslConnectEnd:" + sslConnectEnd);

        builder.append(" RequestStart:" + requestStart);
        builder.append(" RequestEnd:" + requestEnd);
        builder.append(" ResponseEnd:" + responseEnd);

        builder.append(" PeerIP:" + peerIp);
        // The constructor does not set port, but as an int field it already defaults to 0.
        builder.append(" Port:" + port);

        builder.append(" SocketReused:" + socketReused);
    }

}
