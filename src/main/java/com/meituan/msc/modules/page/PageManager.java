package com.meituan.msc.modules.page;

import android.text.TextUtils;

import com.meituan.msc.common.utils.PathUtils;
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

    /**
     * Whether a page of the path (its query aside) is in the stack.
     */
    default boolean hasPage(String path) {
        Stack<PageReloadInfo> stack = getReloadInfoStack();
        if (stack == null || path == null) {
            return false;
        }
        String purePath = PathUtils.getPathWithoutQuery(path);
        for (PageReloadInfo info : stack) {
            if (info != null && info.pagePath != null && TextUtils.equals(PathUtils.getPathWithoutQuery(info.pagePath), purePath)) {
                return true;
            }
        }
        return false;
    }
}
