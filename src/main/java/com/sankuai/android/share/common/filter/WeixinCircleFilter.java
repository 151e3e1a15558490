/*
 * Catches channel 256 items when the base filter matches or the bean lacks what a moments share
 * needs; other channels and null give false. The checks mirror the link filter, except the image
 * test uses the image URL set for the WEIXIN_CIRCLE channel.
 */
package com.sankuai.android.share.common.filter;

import android.text.TextUtils;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareItem;
import com.sankuai.android.share.interfaces.ShareHandler;

/**
 * 朋友圈分享过滤器
 */

public class WeixinCircleFilter extends ShareFilter {

    public WeixinCircleFilter(ShareBaseBean shareBean) {
        this.shareBean = shareBean;
    }

    @Override
    public boolean accept(ShareItem shareItem) {
        if (null != shareItem && shareItem.getChannel() == 256) {

            if (super.accept(shareItem)) {
                return true;
            }

            if (TextUtils.isEmpty(shareBean.getUrl()) && TextUtils.isEmpty(shareBean.getPictureUrl())
                    && TextUtils.isEmpty(shareBean.getImagePath())) {
                return true;
            }

            if (!TextUtils.isEmpty(shareBean.getUrl()) && TextUtils.isEmpty(shareBean.getImagePath())
                    && TextUtils.isEmpty(shareBean.getChannelImageUrl(ShareHandler.ShareChannel.WEIXIN_CIRCLE))
                    && !shareBean.isPictureShare()) {
                return true;
            }

            // In picture mode the picture URL is required, so isPictureShare true with an empty
            // picture URL gives true even when a URL is present.
            if (shareBean.isPictureShare() && TextUtils.isEmpty(shareBean.getPictureUrl())) {
                return true;
            }
        }
        return false;
    }
}
