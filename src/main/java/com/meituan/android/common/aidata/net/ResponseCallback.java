package com.meituan.android.common.aidata.net;

/**
 * 请求结果回调（主线程）
 */
public interface ResponseCallback {
    void onSuccess(Response2 response);

    /**
     * @param stuCode HTTP 状态码，没有响应时为 -1
     */
    void onFail(int stuCode, String resultMsg);
}
