package com.meituan.android.qcsc.log.adapter;

/**
 * 日志打印适配接口
 */
public interface BaseLogAdapter {
    /**
     * 适配器初始化方法
     */
    void init();

    /**
     * 清理 adapter 的资源
     */
    void clear();
}
