package com.sankuai.android.share.common.util;

import com.sankuai.android.share.bean.ShareBaseBean;

/**
 * The kind of a poster share, for its reports.
 */
public class PosterTypeUtils {

    /**
     * An image share: the bean sends an image (an image or picture share) instead of a link.
     */
    public static boolean isImageType(ShareBaseBean shareBean) {
        return shareBean != null && (shareBean.imageShare || shareBean.pictureShare);
    }
}
