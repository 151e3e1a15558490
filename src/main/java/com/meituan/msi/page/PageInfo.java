package com.meituan.msi.page;

/**
 * The page a call came from: its path in the container and its id.
 */
public class PageInfo {
    public String pagePath;
    public int pageId;

    public PageInfo(String pagePath, int pageId) {
        this.pagePath = pagePath;
        this.pageId = pageId;
    }
}
