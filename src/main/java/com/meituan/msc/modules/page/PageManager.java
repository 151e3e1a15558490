package com.meituan.msc.modules.page;

import com.meituan.msc.modules.page.reload.PageReloadInfo;

import java.util.Stack;

/**
 * The page stack of a container.
 */
public interface PageManager {
    /**
     * What reopens each page of the stack, the bottom page first.
     */
    Stack<PageReloadInfo> getReloadInfoStack();

    /**
     * The page on top of the stack; null when the stack is empty.
     */
    com.meituan.msc.modules.container.Page getTopPage();
}
