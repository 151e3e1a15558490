package com.sankuai.meituan.retrofit2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * An HTTP request: url, method, headers and an optional body.
 */
public final class Request {

    public final String url;
    public final String method;
    public final List<Header2> headers;
    public final RequestBody body;
    public final int timeout;
    public final boolean streaming;
    public final CacheOrigin origin;
    /** Colour tags of the traffic this request belongs to (test lanes, swimlanes). */
    public final List<String> colorTags;

    Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = Collections.unmodifiableList(new ArrayList<>(builder.headers));
        this.body = builder.body;
        this.timeout = builder.timeout;
        this.streaming = builder.streaming;
        this.origin = builder.origin;
        this.colorTags = Collections.unmodifiableList(new ArrayList<>(builder.colorTags));
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    /**
     * The headers in the order they were added; each is a {@link Header2}, so the list may be
     * taken as a list of any of its supertypes.
     */
    @SuppressWarnings("unchecked")
    public <H extends HeaderEntry> List<H> headers() {
        return (List<H>) (List<?>) headers;
    }

    /**
     * The value of the last header of that name (case-insensitive), or null.
     */
    public String header(String name) {
        String value = null;
        for (Header2 header : headers) {
            if (header.name.equalsIgnoreCase(name)) {
                value = header.value;
            }
        }
        return value;
    }

    public RequestBody body() {
        return body;
    }

    public int timeout() {
        return timeout;
    }

    /**
     * How the response is cached, or null when it is not.
     */
    public CacheOrigin origin() {
        return origin;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return "Request{method=" + method + ", url=" + url + "}";
    }

    /**
     * Builds a Request; the method is GET unless set.
     */
    public static final class Builder {
        public String url;
        public String method = "GET";
        public List<Header2> headers = new ArrayList<>();
        public RequestBody body;
        public int timeout;
        public boolean streaming;
        public CacheOrigin origin;
        public List<String> colorTags = new ArrayList<>();

        public Builder() {
        }

        Builder(Request request) {
            this.url = request.url;
            this.method = request.method;
            this.headers = new ArrayList<>(request.headers);
            this.body = request.body;
            this.timeout = request.timeout;
            this.streaming = request.streaming;
            this.origin = request.origin;
            this.colorTags = new ArrayList<>(request.colorTags);
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.add(new Header2(name, value));
            return this;
        }

        /**
         * Sets the header, replacing every header of that name.
         */
        public Builder header(String name, String value) {
            removeHeader(name);
            return addHeader(name, value);
        }

        public Builder removeHeader(String name) {
            Iterator<Header2> it = headers.iterator();
            while (it.hasNext()) {
                if (it.next().name.equalsIgnoreCase(name)) {
                    it.remove();
                }
            }
            return this;
        }

        public Builder headers(List<? extends HeaderEntry> headers) {
            this.headers = new ArrayList<>();
            if (headers != null) {
                for (HeaderEntry header : headers) {
                    this.headers.add(new Header2(header.name, header.value));
                }
            }
            return this;
        }

        public Builder body(RequestBody body) {
            this.body = body;
            return this;
        }

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder streaming(boolean streaming) {
            this.streaming = streaming;
            return this;
        }

        public Builder origin(CacheOrigin origin) {
            this.origin = origin;
            return this;
        }

        public Builder addColorTag(String tag) {
            colorTags.add(tag);
            return this;
        }

        public Builder addColorTags(List<String> tags) {
            if (tags != null) {
                colorTags.addAll(tags);
            }
            return this;
        }

        public Request build() {
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new Request(this);
        }
    }
}
