package com.meituan.msi.page;

/**
 * The view group of a page that msi's views go into (IPage.getViewGroup).
 */
public interface PageViewGroup {
}
