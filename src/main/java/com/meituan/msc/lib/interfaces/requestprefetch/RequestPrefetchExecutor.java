/*
 * Contract for running one prefetch request: execute takes a listener that supplies the request
 * and response objects and receives success or error.
 */
package com.meituan.msc.lib.interfaces.requestprefetch;

import android.support.annotation.NonNull;

public interface RequestPrefetchExecutor {
    /**
     * 执行预取请求
     *
     * @param listener 预取监听对象
     */
    void execute(RequestPrefetchListener listener);

    /**
     * 预取监听类
     */
    static abstract class RequestPrefetchListener {
        // 成功回调
        public abstract void onSuccess(RequestPrefetchResponse response);

        // 失败/异常回调
        public abstract void onError(Throwable throwable);

        // 获取预取请求对象
        @NonNull
        public abstract RequestPrefetchInfo getRequest();

        // 获取预取返回对象
        @NonNull
        public abstract RequestPrefetchResponse getResponse();
    }
}
