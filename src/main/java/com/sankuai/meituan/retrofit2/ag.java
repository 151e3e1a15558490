package com.sankuai.meituan.retrofit2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A multipart request body: its parts in order.
 */
public final class ag {

    private final List<b> parts;

    public ag(List<b> parts) {
        this.parts = Collections.unmodifiableList(new ArrayList<>(parts));
    }

    public List<b> parts() {
        return parts;
    }

    /**
     * One part of a multipart body: its form name, optional file name, and content.
     */
    public static final class b {

        public final String name;
        public final String fileName;
        public final RequestBody body;

        private b(String name, String fileName, RequestBody body) {
            this.name = name;
            this.fileName = fileName;
            this.body = body;
        }

        public static b a(String name, String fileName, RequestBody body) {
            return new b(name, fileName, body);
        }
    }
}
