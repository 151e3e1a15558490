/*
 * Decides for channel 1024 whether a share item is caught: false for other channels or when
 * channels are hidden, true when the base filter matches or the bean has no image path and no
 * image URL.
 */
package com.sankuai.android.share.common.filter;

import android.text.TextUtils;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareItem;
import com.sankuai.android.share.common.util.ShareEnvUtils;

/**
 * 社交分享过滤器
 */

public class DefaultShareFilter extends ShareFilter {
    public DefaultShareFilter(ShareBaseBean shareBean) {
        this.shareBean = shareBean;
    }

    @Override
    public boolean accept(ShareItem shareItem) {
        if (null != shareItem && shareItem.getChannel() != 1024) {
            return false;
        }
        if (ShareEnvUtils.isChannelHidden()) {
            return false;
        }
        if (super.accept(shareItem)) {
            return true;
        }
        // A picture share that has a picture URL is kept out before the image fields are
        // consulted.
        if (shareBean.isPictureShare() && !TextUtils.isEmpty(shareBean.getPictureUrl())) {
            return false;
        }

        return TextUtils.isEmpty(shareBean.getImagePath()) && TextUtils.isEmpty(shareBean.getImageUrl());
    }
}
