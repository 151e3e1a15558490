/*
 * Stateless singleton that exposes the static MSCRenderPageConfig.isStickyPageVisible as a
 * RenderPageCheck object, passing the int and both strings on unchanged.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.config.MSCRenderPageConfig;

public final class PageConfigPredicateC implements MSCRenderPageConfig.RenderPageCheck {
    public static final PageConfigPredicateC INSTANCE = new PageConfigPredicateC();

    /**
     * Private, so INSTANCE is the only object.
     */
    private PageConfigPredicateC() {
    }

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override // com.meituan.msc.config.MSCRenderPageConfig.RenderPageCheck
    public final boolean check(int i, String str, String str2) {
        return MSCRenderPageConfig.isStickyPageVisible(i, str, str2);
    }
}
