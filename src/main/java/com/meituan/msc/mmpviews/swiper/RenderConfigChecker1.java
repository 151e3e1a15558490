/*
 * Singleton Checker that passes each check call, with its error type, page URL and message
 * unchanged, to MSCRenderPageConfig.checkSwiperLayout and returns its answer.
 */
package com.meituan.msc.mmpviews.swiper;

import com.meituan.msc.config.MSCRenderPageConfig;

public final class RenderConfigChecker1 implements MSCRenderPageConfig.Checker {
    public static final RenderConfigChecker1 INSTANCE = new RenderConfigChecker1();

    /**
     * Private, so INSTANCE is the only object.
     */
    private RenderConfigChecker1() {
    }

    public static MSCRenderPageConfig.Checker getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int errorType, String htmlUrl, String errorMsg) {
        return MSCRenderPageConfig.checkSwiperLayout(errorType, htmlUrl, errorMsg);
    }
}
