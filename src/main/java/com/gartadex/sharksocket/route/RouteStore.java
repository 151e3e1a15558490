/*
 * Holds the fastest IP per domain and a main IP for reaching the route service. HOST and
 * FALLBACK_IP are shared by the HTTP API and the speed check.
 */
package com.gartadex.sharksocket.route;

public interface RouteStore {

    /** 路由服务的域名 */
    String HOST = "route.example";

    /** 默认使用的IP */
    String FALLBACK_IP = "203.0.113.1";

    /**
     * 取出指定domain的最快IP
     */
    String getIpByDomain(String domain);

    /**
     * 为指定domain存储一个最快IP
     */
    boolean setIpByDomain(String domain, String ip);

    /**
     * 取出主IP
     */
    String getMainIp();

    /**
     * 存储主IP
     */
    boolean setMainIp(String ip);

}
