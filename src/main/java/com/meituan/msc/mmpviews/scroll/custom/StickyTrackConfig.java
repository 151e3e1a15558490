package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * Page switch "stickyTrack": whether the sticky headers are updated only when the scroll top changed. The key is a guess from the name.
 */
public final class StickyTrackConfig implements MSCRenderPageConfig.RenderPageCheck {
    public static final StickyTrackConfig INSTANCE = new StickyTrackConfig();

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String appId, String pagePath) {
        return MSCRenderPageConfig.isSwitchOn(pageId, "stickyTrack", appId, pagePath);
    }
}
