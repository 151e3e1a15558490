package com.meituan.android.neohybrid.protocol.services;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.sankuai.meituan.retrofit2.BaseCallbackSupertype;
import com.sankuai.meituan.retrofit2.ResponseBody;

/**
 * Requests made for a container; the callback runs only while the container is alive.
 */
public interface NetworkService {

    void request(ContainerContext context, String url, JsonObject params, BaseCallbackSupertype<ResponseBody> callback);

    void requestWithHeaders(ContainerContext context, String url, JsonObject headers, JsonObject params,
            BaseCallbackSupertype<ResponseBody> callback);
}
