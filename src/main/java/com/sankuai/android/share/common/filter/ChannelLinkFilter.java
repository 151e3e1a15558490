/*
 * Decides for channel 128 whether a share item is caught by this filter: true when the base filter
 * matches or the bean lacks the content a link share needs, false for null items and all other
 * channels.
 */
package com.sankuai.android.share.common.filter;

import android.text.TextUtils;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareItem;

/**
 * 链接分享过滤器
 */

public class ChannelLinkFilter extends ShareFilter {

    public ChannelLinkFilter(ShareBaseBean shareBean) {
        this.shareBean = shareBean;
    }

    @Override
    public boolean accept(ShareItem shareItem) {
        if (null == shareItem || shareItem.getChannel() != 128) {
            return false;
        }

        if (super.accept(shareItem)) {
            return true;
        }

        if (TextUtils.isEmpty(shareBean.getUrl()) && TextUtils.isEmpty(shareBean.getPictureUrl())
                && TextUtils.isEmpty(shareBean.getImagePath())) {
            return true;
        }

        // A URL with neither an image URL nor a local image path also matches outside picture
        // mode, e.g. url set, both image fields empty and isPictureShare false gives true.
        if (!TextUtils.isEmpty(shareBean.getUrl()) && TextUtils.isEmpty(shareBean.getImageUrl())
                && TextUtils.isEmpty(shareBean.getImagePath()) && !shareBean.isPictureShare()) {
            return true;
        }

        if (shareBean.isPictureShare() && TextUtils.isEmpty(shareBean.getPictureUrl())) {
            return true;
        }

        return false;
    }
}
