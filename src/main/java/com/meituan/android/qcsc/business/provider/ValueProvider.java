package com.meituan.android.qcsc.business.provider;

/**
 * 通用值提供者接口。
 *
 * @param <T> 提供值的类型
 */
public interface ValueProvider<T> {

    /**
     * 获取目标值。
     *
     * @return 提供的结果
     */
    T get();
}
