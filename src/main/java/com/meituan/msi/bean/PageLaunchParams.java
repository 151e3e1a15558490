package com.meituan.msi.bean;

/**
 * How a page is opened: with or without an animation, and the name of the page.
 */
public class PageLaunchParams {
    public boolean animated = true;
    public String pageName;
}
