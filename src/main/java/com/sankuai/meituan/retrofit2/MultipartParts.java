package com.sankuai.meituan.retrofit2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A multipart request body: its parts in order.
 */
public final class MultipartParts {

    private final List<Part> parts;

    public MultipartParts(List<Part> parts) {
        this.parts = Collections.unmodifiableList(new ArrayList<>(parts));
    }

    public List<Part> parts() {
        return parts;
    }

    /**
     * One part of a multipart body: its form name, optional file name, and content.
     */
    public static final class Part {

        public final String name;
        public final String fileName;
        public final RequestBody body;

        private Part(String name, String fileName, RequestBody body) {
            this.name = name;
            this.fileName = fileName;
            this.body = body;
        }

        public static Part createFormData(String name, String fileName, RequestBody body) {
            return new Part(name, fileName, body);
        }
    }
}
