package com.meituan.mmp.lib;

import com.meituan.mmp.lib.page.Page;

/**
 * The pages of a running app of the old mini-program container. The old engine is not in this
 * app; nothing makes one.
 */
public abstract class PageManager {

    public abstract Page getCurrentPage();
}
