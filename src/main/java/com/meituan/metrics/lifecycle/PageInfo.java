package com.meituan.metrics.lifecycle;

import com.meituan.msc.lib.interfaces.PageStartTimeParam;

/**
 * The mini-program and the page path of a started MSC page.
 */
public class PageInfo {

    public String appId;
    public String pagePath;

    public static PageInfo from(PageStartTimeParam param) {
        PageInfo info = new PageInfo();
        if (param != null) {
            info.appId = param.appId;
            info.pagePath = param.pageUrl;
        }
        return info;
    }
}
