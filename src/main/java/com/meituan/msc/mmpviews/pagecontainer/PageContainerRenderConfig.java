/*
 * Stateless singleton that satisfies the render-page check interface by passing the page id,
 * format ids and source straight to MSCRenderPageConfig.checkRenderPage and returning its answer.
 */
package com.meituan.msc.mmpviews.pagecontainer;

import com.meituan.msc.config.MSCRenderPageConfig;

public final class PageContainerRenderConfig implements MSCRenderPageConfig.RenderPageCheck {

    public static final PageContainerRenderConfig INSTANCE = new PageContainerRenderConfig();

    private PageContainerRenderConfig() {
    }

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(final int pageId, final String formatIds, final String source) {
        return MSCRenderPageConfig.checkRenderPage(pageId, formatIds, source);
    }

}
