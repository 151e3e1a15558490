/*
 * A contract for a container of values of one type. LatestValueStore implements it, and forTag
 * returns a view that shares the same values but writes and unsubscribes under the given tag.
 */
package com.meituan.android.payrouter.remake.manager;

import java.util.Collection;

/**
 * 处理接口值的容器
 */
public interface ValueStore<T> {
    public T getValue();

    public T resolveValue(boolean firstOnly);

    /**
     * 设置值（值类型不允许多个值时替换已有的值）
     */
    public void setDefaultValue(T value);

    public Collection<T> getAllValues();

    /**
     * 移除指定值
     */
    public void removeValue(T value);

    /**
     * 返回使用指定tag的视图
     */
    public ValueStore<T> forTag(String tag);

    /**
     * 获取第一个值
     */
    public T awaitValue();

    /**
     * 添加值（已经设置过唯一值时舍弃这个值）
     */
    public void addDefaultValue(T value);

    /**
     * 退订此对象
     */
    public void unsubscribe();
}
