/*
 * Builds its value on the first get and caches it, using double-checked locking on the volatile
 * field so concurrent first calls run create once.
 */
package com.meituan.android.qcsc.business.provider;

/**
 * 通用延迟值提供者基类。
 *
 * @param <T> 提供值的类型
 */
public abstract class LazyProvider<T> implements ValueProvider<T> {

    public volatile T value;

    /**
     * 子类实现的值构建逻辑。
     *
     * @return 构建的结果
     */
    public abstract T create();

    /**
     * 获取目标值，如果未初始化则进行初始化。
     *
     * @return 提供的结果
     */
    @Override
    public T get() {
        // A null result from create is not cached, so each later get calls create again.
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    value = create();
                }
            }
        }
        return value;
    }
}
