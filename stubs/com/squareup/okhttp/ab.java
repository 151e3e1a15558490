// Stands in for the shrunk response type "ab" of the OkHttp 2 fork (no registry serves the fork).
package com.squareup.okhttp;

import java.util.Map;

/**
 * A response of the OkHttp 2 fork; the page preload keeps it by url and hands it to the WebView.
 */
public class ab {
    /** Status code. */
    public int c;
    /** Reason phrase. */
    public String d_3;
    /** Response headers, one value per name. */
    public Map<String, String> f;
    /** Body. */
    public ac g;

    /** The status code. */
    public int c() {
        return c;
    }

    /** The reason phrase. */
    public String e() {
        return d_3;
    }

    /** The body. */
    public ac h() {
        return g;
    }
}
