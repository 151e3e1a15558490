package com.meituan.metrics.traffic.hurl;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Entry points for URL connections opened by app code. The traffic wrappers of
 * UrlConnectionHelper are not in this build, so connections pass through as opened.
 */
public final class UrlConnections {

    private UrlConnections() {
    }

    /**
     * Opens the URL's stream.
     */
    public static InputStream openStream(URL url) throws IOException {
        return wrap(url.openConnection()).getInputStream();
    }

    /**
     * The connection that the caller opened, ready to use.
     */
    public static URLConnection wrap(URLConnection connection) {
        return connection;
    }
}
