package com.sankuai.waimai.alita.core.base;

import android.support.annotation.Nullable;

/**
 * 要求字符串的可匹配.
 */
public interface Matchable<T> {
    /**
     * 跟随指定的名称需要进行匹配.
     * @param k 比较的名称, 允许null值. (null值需要实现时进行处理).
     * @return: true => 匹配通过.
     */
    boolean matches(@Nullable T k);
}
