package com.sankuai.xm.im.desensitization;

import com.sankuai.xm.im.ImCallback;

/**
 * Desensitizer takes data and params and delivers its result through the callback, with the same
 * type as the input data.
 */
public interface Desensitizer<A, B> {
    /**
     * 脱敏
     *
     * @param data 数据
     * @param params 参数
     * @param callback 回调
     */
    void desensitize(A data, B params, ImCallback<A> callback);
}
