/*
 * Singleton Checker that passes each check call, with its error type, page URL and message
 * unchanged, to MSCRenderPageConfig.checkSwiperTimer and returns its answer.
 */
package com.meituan.msc.mmpviews.swiper;

import com.meituan.msc.config.MSCRenderPageConfig;

public final class RenderConfigChecker3 implements MSCRenderPageConfig.Checker {
    public static final RenderConfigChecker3 INSTANCE = new RenderConfigChecker3();

    /**
     * Private, so INSTANCE is the only object.
     */
    private RenderConfigChecker3() {
    }

    public static MSCRenderPageConfig.Checker getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int errorType, String htmlUrl, String errorMsg) {
        return MSCRenderPageConfig.checkSwiperTimer(errorType, htmlUrl, errorMsg);
    }
}
