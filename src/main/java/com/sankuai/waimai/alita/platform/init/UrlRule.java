/*
 * Holds four regex strings, one per URL part, which FilterProvider returns as whitelist and
 * blacklist rules. The strings are stored as given. Nothing here compiles or checks them, and each
 * one stays null until it is set.
 */
package com.sankuai.waimai.alita.platform.init;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Url匹配规则, 用于构造白名单/黑名单
 */
public class UrlRule {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 端口匹配正则
     */
    public String portPattern;

    /**
     * Host规则匹配正则
     */
    public String hostPattern;

    /**
     * Scheme规则匹配正则
     */
    public String schemePattern;

    /**
     * Path路径规则匹配正则
     */
    public String pathPattern;

    public String getPortPattern() {
        return portPattern;
    }

    public String getHostPattern() {
        return hostPattern;
    }

    public String getSchemePattern() {
        return schemePattern;
    }

    public String getPathPattern() {
        return pathPattern;
    }

    /**
     * These setters return void, unlike the config builders, so they cannot be chained.
     */
    public void setPortPattern(String portPattern) {
        this.portPattern = portPattern;
    }

    public void setHostPattern(String hostPattern) {
        this.hostPattern = hostPattern;
    }

    public void setSchemePattern(String schemePattern) {
        this.schemePattern = schemePattern;
    }

    public void setPathPattern(String pathPattern) {
        this.pathPattern = pathPattern;
    }
}
