/*
 * Describes a response body by content type, length and one InputStream from source(). bytes and
 * string drain that stream and then close it, so a body can be read in full only once. charset
 * picks the decoding charset from a content-type value, defaulting to UTF-8. The create factories
 * wrap an array in a single ByteArrayInputStream, and Builder makes a body that reuses another
 * body's stream while overriding its type or length.
 */
package com.sankuai.meituan.retrofit2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * The body of a response, read once from source().
 */
public abstract class ResponseBody implements Closeable {

    public abstract String contentType();

    public abstract long contentLength();

    public abstract InputStream source();

    @Override
    public void close() {
        // This ends what readers are using only when source() returns the same stream each time,
        // as every body made in this class does.
        InputStream in = source();
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    public final InputStream byteStream() {
        return source();
    }

    public final byte[] bytes() throws IOException {
        InputStream in = source();
        if (in == null) {
            // With no stream the body reads as empty instead of failing.
            return new byte[0];
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Closing in finally releases the stream even when a read throws.
            close();
        }
    }

    /**
     * The body as text; a read error comes out unchecked.
     */
    public final String string() {
        try {
            // The charset comes from the content type, so "text/plain; charset=gbk" decodes as GBK
            // and a missing charset as UTF-8.
            return new String(bytes(), charset(contentType()));
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public static Charset charset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String p = part.trim();
                // "charset=" is eight characters long, so substring(8) is the value:
                // charset="utf-8" gives utf-8 once the quotes are stripped. An unknown or
                // malformed name is skipped and the search continues.
                if (p.toLowerCase().startsWith("charset=")) {
                    try {
                        return Charset.forName(p.substring(8).replace("\"", "").trim());
                    } catch (RuntimeException ignored) {
                    }
                }
            }
        }
        return Charset.forName("UTF-8");
    }

    public static ResponseBody create(String contentType, String content) {
        return create(contentType, content == null ? new byte[0] : content.getBytes(charset(contentType)));
    }

    public static ResponseBody create(final String contentType, final byte[] content) {
        final byte[] bytes = content == null ? new byte[0] : content;
        return new ResponseBody() {
            // Created once per body, so every source() call returns the same stream and read
            // position.
            final InputStream in = new ByteArrayInputStream(bytes);

            @Override
            public String contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return bytes.length;
            }

            @Override
            public InputStream source() {
                return in;
            }
        };
    }

    /**
     * Builds a body from another one, replacing the parts set.
     */
    public static class Builder {
        public String contentType;
        /**
         * -1 marks an unknown length.
         */
        public long contentLength = -1;
        public InputStream source;

        public Builder() {
        }

        public Builder(ResponseBody body) {
            if (body != null) {
                this.contentType = body.contentType();
                this.contentLength = body.contentLength();
                // The new body returns this very stream, so reading either body consumes the
                // other.
                this.source = body.source();
            }
        }

        public Builder contentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder contentLength(long contentLength) {
            this.contentLength = contentLength;
            return this;
        }

        public Builder source(InputStream source) {
            this.source = source;
            return this;
        }

        public ResponseBody build() {
            final String contentType = this.contentType;
            final long contentLength = this.contentLength;
            final InputStream source = this.source;
            return new ResponseBody() {
                @Override
                public String contentType() {
                    return contentType;
                }

                @Override
                public long contentLength() {
                    return contentLength;
                }

                @Override
                public InputStream source() {
                    return source;
                }
            };
        }
    }
}
