package com.sankuai.meituan.retrofit2.cache;

import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

/**
 * A cache of responses by request.
 */
public interface Cache {

    /** The cached response of the request, or null on a miss. */
    RawResponse readResponse(Request request) throws IOException;

    /**
     * Stores the response and returns the response to hand on, which saves its body as it is
     * read.
     */
    RawResponse writeResponse(Request request, RawResponse response) throws IOException;

    void remove(Request request) throws IOException;
}
