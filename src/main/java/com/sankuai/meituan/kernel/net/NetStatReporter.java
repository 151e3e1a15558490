/*
 * Receiver for per-request network statistics and DNS lookup results; INetFactory.getNetReporter
 * supplies one.
 */
package com.sankuai.meituan.kernel.net;

import java.util.List;

/**
 * 网络数据上报接口
 *
 */
public interface NetStatReporter {
    void reportNetStat(long requestStartTime, String host, int contentLength, int bytesSent, int bytesReceived,
                       int duration, int code, int retryCount, String scheme, String path, int priority);

    void uploadDNS(String host, List<String> serverIp);
}
