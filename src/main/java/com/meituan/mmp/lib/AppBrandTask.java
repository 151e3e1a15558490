package com.meituan.mmp.lib;

import com.meituan.mmp.lib.page.Page;

/**
 * A task of the old mini-program container: the stack of pages an app shows in one task screen.
 * The old engine is not in this app; nothing makes one.
 */
public abstract class AppBrandTask {

    /**
     * The page on top of the stack, or null when the task shows none.
     */
    public abstract Page getTopPage();
}
