/*
 * Catches channel 131072 items when the base filter matches or the bean cannot form a mini program
 * share, because its switch is off or its id or path is empty; every other item gives false.
 */
package com.sankuai.android.share.common.filter;

import android.text.TextUtils;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareItem;

/**
 * 分享微信小程序的过滤器
 */

public class MiniProgramFilter extends ShareFilter {

    public MiniProgramFilter(ShareBaseBean shareBean) {
        this.shareBean = shareBean;
    }

    @Override
    public boolean accept(ShareItem shareItem) {
        if (null != shareItem && shareItem.getChannel() == 131072) {

            if (super.accept(shareItem)) {
                return true;
            }

            if (!shareBean.isUseMiniProgram()) {//没有使用小程序开关
                return true;
            }

            if (TextUtils.isEmpty(shareBean.getMiniProgramId()) || TextUtils.isEmpty(shareBean.getMiniProgramPath())) {//没有miniPath
                return true;
            }
        }
        return false;
    }
}
