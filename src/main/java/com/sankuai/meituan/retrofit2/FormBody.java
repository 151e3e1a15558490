/*
 * The field pairs are encoded once, in the constructor, into the bytes that contentLength reports
 * and writeTo writes, so the length and the content agree. The Builder keeps names and values in
 * two parallel lists and hands copies to the body. Later adds to the builder therefore leave an
 * already built body unchanged.
 */
package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * A body of form fields, sent as application/x-www-form-urlencoded.
 */
public final class FormBody extends RequestBody {

    public static final String CONTENT_TYPE = "application/x-www-form-urlencoded";

    public final List<String> names;
    public final List<String> values;
    public final byte[] bytes;

    /**
     * values.get(i) is read for each name, so values needs at least as many entries as names. An
     * empty form gives zero bytes.
     */
    FormBody(List<String> names, List<String> values) {
        this.names = names;
        this.values = values;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            if (i > 0) {
                sb.append('&');
            }
            // Example: add("q", "a b") and add("n", null) give "q=a+b&n=", because URLEncoder
            // turns a space into + and null is sent as empty.
            sb.append(encode(names.get(i))).append('=').append(encode(values.get(i)));
        }
        this.bytes = sb.toString().getBytes(Charset.forName("UTF-8"));
    }

    /**
     * A null name or value is encoded as the empty string.
     */
    static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Counts field pairs, not bytes; contentLength gives the byte count.
     */
    public int size() {
        return names.size();
    }

    @Override
    public String contentType() {
        return CONTENT_TYPE;
    }

    @Override
    public long contentLength() {
        return bytes.length;
    }

    @Override
    public void writeTo(OutputStream sink) throws IOException {
        sink.write(bytes);
    }

    public static final class Builder {
        public final List<String> names = new ArrayList<>();
        public final List<String> values = new ArrayList<>();

        public Builder add(String name, String value) {
            names.add(name);
            values.add(value);
            return this;
        }

        public FormBody build() {
            return new FormBody(new ArrayList<>(names), new ArrayList<>(values));
        }
    }
}
