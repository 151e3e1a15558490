/*
 * Runnable that, when run, passes the CssPreParseManager given at construction to
 * CssPreParseManager.cleanAllCssCache, so the cache clear can be posted to any executor.
 */
package com.meituan.msc.render.rn;

public final class InitTask implements Runnable {
    public final CssPreParseManager renderer;

    public InitTask(CssPreParseManager cssPreParseManager) {
        this.renderer = cssPreParseManager;
    }

    public static Runnable create(CssPreParseManager cssPreParseManager) {
        return new InitTask(cssPreParseManager);
    }

    @Override // java.lang.Runnable
    public void run() {
        CssPreParseManager.cleanAllCssCache(this.renderer);
    }
}
