/*
 * Wraps a byte array, or text encoded as UTF-8, in a RequestBody whose length is the array length
 * and whose writeTo may run any number of times.
 */
package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Makes request bodies from bytes or text.
 */
public final class RequestBodyBuilder {

    public static final Charset UTF_8 = Charset.forName("UTF-8");

    private RequestBodyBuilder() {
    }

    public static RequestBody build(final byte[] content, final String contentType) {
        // Null content becomes an empty body of length 0. A given array is used without copying,
        // so later changes to it show up in the body.
        final byte[] bytes = content == null ? new byte[0] : content;
        return new RequestBody() {
            @Override
            public String contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return bytes.length;
            }

            @Override
            public void writeTo(OutputStream sink) throws IOException {
                sink.write(bytes);
            }
        };
    }

    public static RequestBody build(String content, String contentType) {
        return build(content == null ? null : content.getBytes(UTF_8), contentType);
    }
}
