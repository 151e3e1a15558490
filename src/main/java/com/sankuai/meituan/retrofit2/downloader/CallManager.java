/*
 * Runs and tracks HTTP calls under an integer id: execute sends a request for an id, cancel aborts
 * that id's call, and remove forgets it.
 */
package com.sankuai.meituan.retrofit2.downloader;

import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.IOException;

public interface CallManager {
    void cancel(int i);

    Response<ResponseBody> execute(int i, Request request) throws IOException;

    boolean remove(int i);
}
