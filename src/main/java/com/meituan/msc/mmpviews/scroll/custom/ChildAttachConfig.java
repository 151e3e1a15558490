package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * Page switch "childAttach": whether an attached plain item shows its images again. The key is a guess from the name.
 */
public final class ChildAttachConfig implements MSCRenderPageConfig.RenderPageCheck {
    public static final ChildAttachConfig INSTANCE = new ChildAttachConfig();

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String appId, String pagePath) {
        return MSCRenderPageConfig.isSwitchOn(pageId, "childAttach", appId, pagePath);
    }
}
