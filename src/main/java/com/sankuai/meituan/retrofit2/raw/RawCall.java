package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.Request;

import java.io.IOException;

/**
 * One exchange with the server for a request, done by the transport of its factory.
 */
public interface RawCall {

    RawResponse execute() throws IOException;

    void cancel();

    /**
     * Makes a RawCall for a request.
     */
    interface RawCallFactory {
        RawCall get(Request request);
    }

    interface Factory extends RawCallFactory {
    }
}
