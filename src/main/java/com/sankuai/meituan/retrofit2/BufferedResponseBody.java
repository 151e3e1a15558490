package com.sankuai.meituan.retrofit2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * A fully read response body: its content type and bytes.
 */
public final class BufferedResponseBody extends ResponseBody {

    private final String contentType;
    private final byte[] content;

    public BufferedResponseBody(String contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }

    @Override
    public String contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return content.length;
    }

    @Override
    public InputStream source() {
        return new ByteArrayInputStream(content);
    }
}
