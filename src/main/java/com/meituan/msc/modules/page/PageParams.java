package com.meituan.msc.modules.page;

/**
 * The launch parameters a page's layout is made from.
 */
public class PageParams {
}
