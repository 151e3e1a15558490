/*
 * Stateless singleton that exposes the static MSCRenderPageConfig.isStickyPageReady as a
 * RenderPageCheck object, passing its int and two strings on unchanged.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.config.MSCRenderPageConfig;

public final class PageConfigPredicateB implements MSCRenderPageConfig.RenderPageCheck {
    public static final PageConfigPredicateB INSTANCE = new PageConfigPredicateB();

    /**
     * Only INSTANCE can exist, because the constructor is private.
     */
    private PageConfigPredicateB() {
    }

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override // com.meituan.msc.config.MSCRenderPageConfig.RenderPageCheck
    public final boolean check(int i, String str, String str2) {
        return MSCRenderPageConfig.isStickyPageReady(i, str, str2);
    }
}
