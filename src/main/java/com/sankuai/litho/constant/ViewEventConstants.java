/*
 * Holds the string event names that reset, stop and start automatic scrolling of a view node.
 */
package com.sankuai.litho.constant;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 自动滚动ViewNode View事件常量
 */

public class ViewEventConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String RESET_SCROLL_EVENT = "scroll-reset";
    public static final String STOP_SCROLL_EVENT = "scroll-stop";
    public static final String START_SCROLL_EVENT = "scroll-start";
}
