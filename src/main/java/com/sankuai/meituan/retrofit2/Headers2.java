package com.sankuai.meituan.retrofit2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * An ordered list of headers whose names compare without case.
 */
public final class Headers2 {

    public final List<Header2> headers;

    Headers2(List<Header2> headers) {
        this.headers = Collections.unmodifiableList(headers);
    }

    /**
     * One header for each entry; entries with a null name or value are left out.
     */
    public static Headers2 of(Map<String, String> map) {
        List<Header2> result = new ArrayList<>();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    result.add(new Header2(entry.getKey(), entry.getValue()));
                }
            }
        }
        return new Headers2(result);
    }

    public static Headers2 of(List<? extends HeaderEntry> list) {
        List<Header2> result = new ArrayList<>();
        if (list != null) {
            for (HeaderEntry header : list) {
                result.add(new Header2(header.name(), header.value()));
            }
        }
        return new Headers2(result);
    }

    /**
     * The value of the last header of that name, or null when there is none.
     */
    public String get(String name) {
        for (int i = headers.size() - 1; i >= 0; i--) {
            Header2 header = headers.get(i);
            if (header.name != null && header.name.equalsIgnoreCase(name)) {
                return header.value;
            }
        }
        return null;
    }

    public List<Header2> headers() {
        return headers;
    }

    public int size() {
        return headers.size();
    }

    /**
     * The headers as a list, in the form Request.Builder.headers takes.
     */
    public List<Header2> toHeaders() {
        return new ArrayList<>(headers);
    }

    public static final class HeadersBuilder {
        public final List<Header2> headers = new ArrayList<>();

        public HeadersBuilder add(String name, String value) {
            headers.add(new Header2(name, value));
            return this;
        }

        /**
         * Adds a "name: value" line; a line with no colon is a header with an empty name.
         */
        public HeadersBuilder addLine(String line) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                return add("", line);
            }
            return add(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
        }

        public Headers2 build() {
            return new Headers2(new ArrayList<>(headers));
        }
    }
}
