/*
 * Wraps a java.net.URI that parse has checked to be an absolute http or https URL with a host, and
 * exposes its parts in raw, still-encoded form. newBuilder copies those parts into a mutable
 * Builder, which can change them and append query pairs. build reassembles the text and runs it
 * back through parse, so a builder whose parts do not form such a URL yields null rather than an
 * HttpUrl.
 */
package com.sankuai.meituan.retrofit2;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * An http or https URL taken apart.
 */
public final class HttpUrl {

    public final URI uri;

    private HttpUrl(URI uri) {
        this.uri = uri;
    }

    /**
     * The URL of the given text, or null when it is not a valid http(s) URL.
     */
    public static HttpUrl parse(String url) {
        if (url == null) {
            return null;
        }
        try {
            URI uri = new URI(url);
            String scheme = uri.getScheme();
            if (uri.getHost() == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
                return null;
            }
            return new HttpUrl(uri);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    public static int defaultPort(String scheme) {
        if ("http".equalsIgnoreCase(scheme)) {
            return 80;
        }
        if ("https".equalsIgnoreCase(scheme)) {
            return 443;
        }
        return -1;
    }

    public String scheme() {
        return uri.getScheme();
    }

    public String host() {
        return uri.getHost();
    }

    public int port() {
        return uri.getPort() != -1 ? uri.getPort() : defaultPort(uri.getScheme());
    }

    public String encodedPath() {
        return uri.getRawPath();
    }

    public String query() {
        return uri.getRawQuery();
    }

    public URI uri() {
        return uri;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.scheme = uri.getScheme();
        builder.host = uri.getHost();
        // Stays -1 when the URL had no explicit port, so build leaves the port out again.
        builder.port = uri.getPort();
        builder.encodedPath = uri.getRawPath();
        builder.query = uri.getRawQuery();
        return builder;
    }

    @Override
    public String toString() {
        return uri.toString();
    }

    /**
     * Puts a URL together from scheme, host, port, path and query.
     */
    public static final class Builder {
        public String scheme;
        public String host;
        public int port = -1;
        public String encodedPath;
        public String query;

        public Builder scheme(String scheme) {
            this.scheme = scheme;
            return this;
        }

        public Builder host(String host) {
            this.host = host;
            return this;
        }

        public Builder port(int port) {
            this.port = port;
            return this;
        }

        public Builder encodedPath(String encodedPath) {
            this.encodedPath = encodedPath;
            return this;
        }

        public Builder query(String query) {
            this.query = query;
            return this;
        }

        /**
         * Appends name=value to the query, both percent-encoded.
         */
        public Builder addQueryParameter(String name, String value) {
            // A null value yields the bare name with no '='. The first pair replaces a null or
            // empty query, and later pairs join with '&'.
            String pair = encodeQueryComponent(name) + (value == null ? "" : "=" + encodeQueryComponent(value));
            query = query == null || query.isEmpty() ? pair : query + "&" + pair;
            return this;
        }

        public static String encodeQueryComponent(String text) {
            try {
                // URLEncoder writes spaces as '+'. Swapping them for %20 leaves literal plus signs
                // alone, because those have already become %2B: "a b+c" turns into "a%20b%2Bc".
                return java.net.URLEncoder.encode(text, "UTF-8").replace("+", "%20");
            } catch (java.io.UnsupportedEncodingException e) {
                return text;
            }
        }

        public HttpUrl build() {
            StringBuilder sb = new StringBuilder();
            sb.append(scheme).append("://").append(host);
            if (port != -1 && port != defaultPort(scheme)) {
                sb.append(':').append(port);
            }
            // A missing path becomes "/", and a path without a leading slash gets one, so host and
            // path never run together.
            if (encodedPath == null || encodedPath.isEmpty()) {
                sb.append('/');
            } else {
                if (!encodedPath.startsWith("/")) {
                    sb.append('/');
                }
                sb.append(encodedPath);
            }
            // An empty but non-null query still adds a lone '?'.
            if (query != null) {
                sb.append('?').append(query);
            }
            // Reparsing is what makes a bad scheme or missing host come back as null here.
            return parse(sb.toString());
        }
    }
}
