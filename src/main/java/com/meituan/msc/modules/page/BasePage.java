package com.meituan.msc.modules.page;

/**
 * The base of a container's pages: a page that its container finds by the page id, to which the
 * page's renderer adds its keyboard height observer.
 */
public abstract class BasePage implements Page {
}
