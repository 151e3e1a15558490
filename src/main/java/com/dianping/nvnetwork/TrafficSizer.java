package com.dianping.nvnetwork;

import java.io.InputStream;
import java.util.Map;

/**
 * 流量计算类
 */
public class TrafficSizer {

    /**
     * 统计包头大小（字节）
     * @param headers  包头信息
     * @return if headers is null or empty, will return 0; otherwise the size of all keys and values.
     */
    public static int headersSize( Map<String, String> headers ) {
        if (headers == null || headers.size() == 0) {
            return 0;
        }

        StringBuilder sb = new StringBuilder();
        for (String key : headers.keySet()) {
            sb.append(key).append(headers.get(key));
        }

        // Uses the platform default charset, so non-ASCII headers count as that encoding's bytes;
        // separators and line breaks are not counted.
        return sb.toString().getBytes().length;
    }

    /**
     * 统计请求大小（字节），包含请求体、包头和URL
     * @param request request instance.
     * @return if request is null, will return 0; otherwise the estimated size.
     */
    public static int requestSize( Request request ) {
        if (request == null) {
            return 0;
        }

        int requestSize = 0;
        try {
            InputStream inputStream = request.input();

            // Rewinds a markable body so available() measures from the start even if it was
            // already read.
            if (inputStream != null && inputStream.markSupported()) {
                inputStream.reset();
            }

            // available() is only an estimate of readable bytes and may undercount a stream that
            // is not fully buffered.
            requestSize += (inputStream != null ? inputStream.available() : 0);

            requestSize += headersSize(request.headers()) + request.url().getBytes().length;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return requestSize;
    }

    /**
     * 统计响应大小（字节），包含响应体和包头
     * @param response  response instance.
     * @return if response is null, will return 0; otherwise the estimated size.
     */
    public static int responseSize( Response response ) {
        if (response == null) {
            return 0;
        }

        int responseSize = 0;
        try {
            // Counts the result bytes plus header text; status line and framing are not included.
            responseSize += (response.result() != null ? response.result().length : 0);

            responseSize += headersSize(response.headers());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return responseSize;
    }
}
