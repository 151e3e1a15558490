package com.meituan.metrics;

/**
 * 键过滤器接口。
 */
public interface KeyFilter {

    /**
     * 判断给定的键是否匹配。
     *
     * @param key 要匹配的键。
     * @return 如果键匹配则返回 {@code true}，否则返回 {@code false}。
     */
    boolean matches(String key);
}
