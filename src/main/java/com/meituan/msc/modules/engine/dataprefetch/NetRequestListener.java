/*
 * Callbacks for one prefetch network request: its parameters, each response header pair, the
 * parsed JSON body, a failure code with message, and completion.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import com.google.gson.JsonObject;
import com.meituan.msc.modules.engine.dataprefetch.msi.MSINetRequestParam;

public interface NetRequestListener {
    void onResponseHeader(String k, String v);

    void onSuccess(JsonObject obj);

    void onFinish();

    void onFail(int code, String error);

    void onRequest(MSINetRequestParam param);
}
