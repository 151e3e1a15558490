package com.sankuai.waimai.alita.platform.init;

/**
 * 白名单/黑名单 Provider
 */
public interface FilterProvider {


    /**
     * 页面链接/协议过滤
     *
     * @return 白名单规则
     */
    UrlRule getWhiteFilter();

    /**
     * 黑名单
     *
     * @return 黑名单规则
     */
    UrlRule getBlackFilter();

}
