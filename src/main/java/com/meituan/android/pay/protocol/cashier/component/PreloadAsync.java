package com.meituan.android.pay.protocol.cashier.component;

import android.content.Context;

/**
 * Description: 异步组件
 */
public interface PreloadAsync {

    String PRELOAD_SERVICE_KEY = "PreloadAsync";

    /**
     * 开始预加载。
     *
     * @param context  上下文
     * @param appId    业务方id
     * @param payToken 订单信息
     * @param extra    预留参数
     */
    void preload(Context context, String appId, String payToken, String extra);

    /**
     * 开始预加载基本信息。
     *
     * @param context  上下文
     * @param appId    业务方id
     * @param payToken 订单信息
     */
    void preloadBasic(Context context, String appId, String payToken);
}
