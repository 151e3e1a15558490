package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The body of a request: its content type, its length (-1 when unknown) and its bytes.
 */
public abstract class RequestBody {

    public abstract String contentType();

    public long contentLength() {
        return -1;
    }

    public abstract void writeTo(OutputStream sink) throws IOException;
}
