package com.meituan.msi.page;

/**
 * Makes the native views of a page.
 */
public interface BaseViewFactory {
}
