/*
 * Stateless singleton that exposes the static MSCRenderPageConfig.isStickyEnabledPage as a
 * RenderPageCheck object, passing the int and both strings on unchanged.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.config.MSCRenderPageConfig;

public final class PageConfigPredicateA implements MSCRenderPageConfig.RenderPageCheck {
    public static final PageConfigPredicateA INSTANCE = new PageConfigPredicateA();

    /**
     * The private constructor keeps INSTANCE as the only object.
     */
    private PageConfigPredicateA() {
    }

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override // com.meituan.msc.config.MSCRenderPageConfig.RenderPageCheck
    public final boolean check(int i, String str, String str2) {
        return MSCRenderPageConfig.isStickyEnabledPage(i, str, str2);
    }
}
