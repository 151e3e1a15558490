package com.meituan.privacy;

import com.meituan.android.privacy.impl.NetFilter;
import com.meituan.android.privacy.interfaces.UrlFilter;

import java.net.URL;

/**
 * The privacy check of outgoing URLs under the short names that the network hooks call: whether
 * the check is on (d), whether a URL is one it looks at (h) and what to do with it (g), all on
 * the privacy part's {@link NetFilter}.
 */
public final class PrivacyUtil {

    private PrivacyUtil() {
    }

    /**
     * What to do with a URL: a = 0 send it as it is, 1 send b instead (the URL without the
     * parameters its host may not get), 2 don't send it.
     */
    public static class c {
        public int a;
        public String b;
    }

    /**
     * Whether the check is on: a filter config is loaded.
     */
    public static boolean d() {
        return NetFilter.getInstance().config != null;
    }

    /**
     * Whether the check looks at the URL: HTTP and HTTPS URLs.
     */
    public static boolean h(URL url) {
        return url != null && ("http".equalsIgnoreCase(url.getProtocol()) || "https".equalsIgnoreCase(url.getProtocol()));
    }

    /**
     * The check of the URL of a call of the given kind (4: a URL connection).
     */
    public static c g(int kind, URL url) {
        c result = new c();
        result.b = String.valueOf(url);
        UrlFilter.FilterResult filtered = NetFilter.getInstance().filter(result.b);
        int status = filtered.statusCode();
        if (status == 3) {
            result.a = 2;
        } else if ((status == -1 || status == -3) && filtered.getFilteredUrl() != null) {
            result.a = 1;
            result.b = filtered.getFilteredUrl();
        }
        return result;
    }
}
