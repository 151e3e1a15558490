/*
 * Singleton Checker that passes each check call, with its error type, page URL and message
 * unchanged, to MSCRenderPageConfig.checkSwiperScroll and returns its answer.
 */
package com.meituan.msc.mmpviews.swiper;

import com.meituan.msc.config.MSCRenderPageConfig;

public final class RenderConfigChecker2 implements MSCRenderPageConfig.Checker {
    public static final RenderConfigChecker2 INSTANCE = new RenderConfigChecker2();

    /**
     * Private, so INSTANCE is the only object.
     */
    private RenderConfigChecker2() {
    }

    public static MSCRenderPageConfig.Checker getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int errorType, String htmlUrl, String errorMsg) {
        return MSCRenderPageConfig.checkSwiperScroll(errorType, htmlUrl, errorMsg);
    }
}
