/*
 * Singleton Checker that passes each check call, with its error type, page URL and message
 * unchanged, to MSCRenderPageConfig.checkSwiperIndicator and returns its answer.
 */
package com.meituan.msc.mmpviews.swiper;

import com.meituan.msc.config.MSCRenderPageConfig;

public final class RenderConfigChecker4 implements MSCRenderPageConfig.Checker {
    public static final RenderConfigChecker4 INSTANCE = new RenderConfigChecker4();

    /**
     * Private, so INSTANCE is the only object.
     */
    private RenderConfigChecker4() {
    }

    public static MSCRenderPageConfig.Checker getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int errorType, String htmlUrl, String errorMsg) {
        return MSCRenderPageConfig.checkSwiperIndicator(errorType, htmlUrl, errorMsg);
    }
}
