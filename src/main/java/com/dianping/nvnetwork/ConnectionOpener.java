package com.dianping.nvnetwork;

import com.meituan.metrics.traffic.hurl.UrlConnectionHelper;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public final class ConnectionOpener {

    /**
     * 打开链接,debug模式下走mock地址
     * @param url URL
     * @return if URL is null, will return null; otherwise is openConnection instance.
     * @throws IOException if the connection cannot be opened
     */
    public static URLConnection openConnection(java.net.URL url) throws IOException {
        if (null == url) {
            return null;
        }
        // In debug mode the connection goes to the mock host and skips the traffic wrapper used
        // below.
        if (NVGlobal.debug() && DebugSettings.getInstance().debugEnabled) {
            return DebugRequestHelper.openMockConnection(url, DebugSettings.getMockHost());
        }
        return UrlConnectionHelper.wrapConnection(url.openConnection());
    }

    /**
     * 打开链接,debug模式下走mock地址
     * @param url source
     * @return if source is null, will return null; otherwise is openConnection instance.
     * @throws IOException if the URL is malformed or the connection cannot be opened
     */
    public static URLConnection openConnection(String url) throws IOException {
        if (null == url) {
            return null;
        }
        // A malformed string throws MalformedURLException, an IOException, rather than returning
        // null.
        return ConnectionOpener.openConnection(new URL(url));
    }
}
