package com.meituan.android.pay.protocol.init;

import android.content.Context;

/**
 * Description: 初始化和释放接口
 */
public interface PayModuleInit {

    /**
     * 初始化。
     *
     * @param context 上下文
     */
    void initModule(Context context);

    /**
     * 释放资源。
     *
     * @param context 上下文
     */
    void releaseModule(Context context);

    /**
     * 模块名称，区分服务。
     *
     * @return 模块名称。
     */
    String getModuleName();
}
