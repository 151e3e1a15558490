package com.sankuai.android.share.util;

import com.sankuai.android.share.bean.ShareBaseBean;

/**
 * Null-safe reads of a share's bean for its reports.
 */
public final class ShareBeanUtils {

    private ShareBeanUtils() {
    }

    /**
     * The share's title; "" without a bean or title.
     */
    public static String getMainTitle(ShareBaseBean shareBean) {
        if (shareBean == null || shareBean.getTitle() == null) {
            return "";
        }
        return shareBean.getTitle();
    }
}
