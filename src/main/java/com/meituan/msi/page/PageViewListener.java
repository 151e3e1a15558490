package com.meituan.msi.page;

/**
 * Told about a view that a page made for an API (IPage.createView).
 */
public interface PageViewListener {
}
