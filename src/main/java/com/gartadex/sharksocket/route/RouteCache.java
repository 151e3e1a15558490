/*
 * String key-value storage that the route store keeps its IPs in.
 */
package com.gartadex.sharksocket.route;

public interface RouteCache {

    String get(String key);

    /**
     * 清除所有缓存
     */
    void clear();

    /**
     * 移除一条缓存
     */
    void remove(String key);

    /**
     * 缓存一条记录
     */
    boolean set(String key, String value);

}
