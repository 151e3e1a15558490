package com.sankuai.meituan.retrofit2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Request body factory.
 */
public final class s0 {

    private s0() {
    }

    /**
     * A body holding the given bytes with the given content type.
     */
    public static RequestBody e(byte[] content, String contentType) {
        return RequestBodyBuilder.build(content, contentType);
    }

    /**
     * Told how many bytes of a body have been written so far, out of its length.
     */
    public interface c {
        void a(long bytesWritten, long contentLength);
    }

    /**
     * A body streaming the file, reporting its progress to listener after each chunk written.
     */
    public static RequestBody d(final File file, final String contentType, final c listener) {
        return new RequestBody() {
            @Override
            public String contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(OutputStream sink) throws IOException {
                long total = file.length();
                long written = 0;
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        sink.write(buffer, 0, len);
                        written += len;
                        if (listener != null) {
                            listener.a(written, total);
                        }
                    }
                } finally {
                    in.close();
                }
            }
        };
    }
}
