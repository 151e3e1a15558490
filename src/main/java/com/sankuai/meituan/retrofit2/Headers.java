package com.sankuai.meituan.retrofit2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * An ordered list of headers; names compare without case.
 */
public final class Headers {

    public final List<Header> headers;
    /** A copy of the headers that callers may add to (see getHeaderList). */
    public final List<Header> headerList;

    Headers(List<Header> headers) {
        this.headers = Collections.unmodifiableList(headers);
        this.headerList = new ArrayList<>(headers);
    }

    public static Headers of(List<? extends HeaderEntry> list) {
        List<Header> result = new ArrayList<>();
        if (list != null) {
            for (HeaderEntry header : list) {
                result.add(new Header(header.name(), header.value()));
            }
        }
        return new Headers(result);
    }

    /**
     * One header for each entry of the map; a null map gives no headers.
     */
    public static Headers fromMap(Map<String, String> map) {
        List<Header> result = new ArrayList<>();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                result.add(new Header(entry.getKey(), entry.getValue()));
            }
        }
        return new Headers(result);
    }

    /**
     * A list of the headers that the caller may add to; it starts as a copy of the headers.
     */
    public List<Header> getHeaderList() {
        return headerList;
    }

    public List<String> values(String name) {
        List<String> result = new ArrayList<>();
        for (Header header : headers) {
            if (header.getName() != null && header.getName().equalsIgnoreCase(name)) {
                result.add(header.getValue());
            }
        }
        return result;
    }

    public List<Header> get() {
        return headers;
    }

    public List<Header> toList() {
        return new ArrayList<>(headers);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.headers.addAll(headers);
        return builder;
    }

    public static final class Builder {
        public final List<Header> headers = new ArrayList<>();

        public Builder add(String name, String value) {
            headers.add(new Header(name, value));
            return this;
        }

        /**
         * Adds a "name: value" line as stored in a cache; a line with no colon is a header with an
         * empty name.
         */
        public Builder addLenient(String line) {
            int colon = line.indexOf(':', 1);
            if (colon != -1) {
                return add(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
            if (line.startsWith(":")) {
                return add("", line.substring(1));
            }
            return add("", line);
        }

        public Builder removeAll(String name) {
            for (int i = headers.size() - 1; i >= 0; i--) {
                String headerName = headers.get(i).getName();
                if (headerName != null && headerName.equalsIgnoreCase(name)) {
                    headers.remove(i);
                }
            }
            return this;
        }

        public Headers build() {
            return new Headers(new ArrayList<>(headers));
        }
    }
}
