package com.meituan.msi.page;

/**
 * The container that holds a page (IPage.getPageContainer).
 */
public interface PageContainer {
}
