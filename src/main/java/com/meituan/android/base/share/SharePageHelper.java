package com.meituan.android.base.share;

import com.sankuai.meituan.skyeye.library.core.SkyeyeManager;

/**
 * The page that a share is reported under.
 */
public final class SharePageHelper {

    private SharePageHelper() {
    }

    /**
     * The page in front now, as the business monitor tracks it ("NONE" before it tracks one).
     */
    public static String getPageName() {
        return SkyeyeManager.getCurrentPage();
    }
}
