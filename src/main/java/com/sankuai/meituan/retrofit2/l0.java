/*
 * Serializes a multipart/form-data request body. The constructor fixes a random boundary and
 * copies the parts list, and contentType announces that boundary. writeTo emits each part as a
 * boundary line, its Content-Disposition, an optional Content-Type taken from the part body, a
 * blank line, the body bytes and a CRLF, then writes the closing boundary. Parts are built by b.f
 * from a field name and an optional file name.
 */
package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A multipart/form-data body: its parts, each with its own headers, between boundary lines.
 */
public final class l0 extends RequestBody {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public final String boundary;
    public final List<b> parts;

    public l0(List<b> parts) {
        // A new UUID for each body, so different bodies get different boundaries; contentType and
        // writeTo must read this same field.
        this.boundary = UUID.randomUUID().toString();
        // Copies the list, so later changes to the caller's list do not change the parts written.
        this.parts = new ArrayList<>(parts);
    }

    @Override
    public String contentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public void writeTo(OutputStream sink) throws IOException {
        for (b part : parts) {
            sink.write(("--" + boundary + "\r\n").getBytes(UTF_8));
            sink.write(("Content-Disposition: " + part.disposition + "\r\n").getBytes(UTF_8));
            String type = part.body.contentType();
            // A part body with a null content type gets no Content-Type line.
            if (type != null) {
                sink.write(("Content-Type: " + type + "\r\n").getBytes(UTF_8));
            }
            sink.write("\r\n".getBytes(UTF_8));
            part.body.writeTo(sink);
            sink.write("\r\n".getBytes(UTF_8));
        }
        // The closing delimiter adds "--" after the boundary; with no parts, only this line is
        // written.
        sink.write(("--" + boundary + "--\r\n").getBytes(UTF_8));
    }

    /**
     * One part: its Content-Disposition and its body.
     */
    public static final class b {
        public final String disposition;
        public final RequestBody body;

        public b(String disposition, RequestBody body) {
            this.disposition = disposition;
            this.body = body;
        }

        /**
         * A form field named name; with a file name the part is sent as a file.
         */
        public static b f(String name, String filename, RequestBody body) {
            StringBuilder disposition = new StringBuilder("form-data; name=\"").append(name).append('"');
            // Without a file name only the name is quoted, e.g. f("a", null, body) gives
            // form-data; name="a".
            if (filename != null) {
                disposition.append("; filename=\"").append(filename).append('"');
            }
            return new b(disposition.toString(), body);
        }
    }
}
