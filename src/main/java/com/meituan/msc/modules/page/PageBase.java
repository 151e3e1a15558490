package com.meituan.msc.modules.page;

/**
 * The base type of a page of a page stack.
 */
public interface PageBase {
}
