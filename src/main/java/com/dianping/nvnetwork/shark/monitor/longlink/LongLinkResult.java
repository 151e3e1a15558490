/*
 * Carries one network-quality snapshot, made of RTT averages, throughput and the statuses, plus
 * timestamp2, which PingManager fills with its measured ping time.
 */
package com.dianping.nvnetwork.shark.monitor.longlink;

import com.dianping.nvnetwork.shark.monitor.NetRecord;
import com.dianping.nvnetwork.shark.monitor.NetStatus;

public class LongLinkResult extends NetRecord {
    public double httpRtt;                   // http请求的RTT
    public double tcpRtt;                    // TCP的RTT
    public double tcpRtt2;                   // 按百分位计算的TCP RTT
    public double pingRtt;                   // ping host的RTT
    public double otherRtt;                  // 其他host的ping
    public double throughput;                // 吞吐量

    /**
     * Set only by the three-argument constructor; PingManager passes the average ping time, or the
     * summed time when every ping timed out.
     */
    public long timestamp2;

    public LongLinkResult(int networkId) {
        super(networkId);
    }

    public LongLinkResult(int networkId, NetStatus netStatus){
        super(networkId, netStatus);
    }

    public LongLinkResult(int networkId, NetStatus netStatus, long timestamp){
        super(networkId, netStatus);
        this.timestamp2 = timestamp;
    }

    public double getThroughput() {
        return throughput;
    }

    public double getHttpRtt() {
        return httpRtt;
    }

    public double getTcpRtt() {
        return tcpRtt;
    }
}
