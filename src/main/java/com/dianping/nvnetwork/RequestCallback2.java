package com.dianping.nvnetwork;

public interface RequestCallback2 {

    /**
     * 请求结束时回调
     * @param request 请求
     * @param response 响应
     */
    void onFinish(Request request, Response response);

    /**
     * 收到响应时回调
     * @param request 请求
     * @param response 响应
     */
    void onResponse(Request request, Response response);
}
