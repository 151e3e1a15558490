/*
 * Catches share items that need WeChat and a network: the result is true when WeChat is not
 * installed or no network is available, both checked through the held context. Without
 * checkNetwork only channel 131072 is checked; with it, accept delegates to
 * shouldBlockWithoutNetwork. Null items give true on both paths.
 */
package com.sankuai.android.share.common.filter;

import android.content.Context;

import com.sankuai.android.share.bean.ShareItem;
import com.sankuai.android.share.common.util.DeviceUtils;
import com.sankuai.android.share.util.AppInstallUtils;

public class NetworkShareFilter extends ShareFilter {
    /**
     * Queried on every accept call for a matching channel, so the install and network results are
     * never cached.
     */
    public Context appContext;

    // When set, channels 128, 256 and 131072 are all checked instead of 131072 only
    public boolean checkNetwork = false;

    public NetworkShareFilter(Context appContext) {
        this.appContext = appContext;
    }

    public NetworkShareFilter(Context appContext, boolean checkNetwork) {
        this.appContext = appContext;
        this.checkNetwork = checkNetwork;
    }

    @Override
    public boolean accept(ShareItem shareItem) {
        if (checkNetwork) {
            return shouldBlockWithoutNetwork(shareItem);
        } else if (null == shareItem) {
            return true;
        } else if (shareItem.getChannel() == 131072) {
            return !AppInstallUtils.isWeChatInstalled(appContext) || !DeviceUtils.isNetworkAvailable(appContext);
        }

        return false;
    }

    /**
     * Final, so subclasses keep this wider channel set; other channels give false without querying
     * the context.
     */
    public final boolean shouldBlockWithoutNetwork(ShareItem shareItem) {
        if (null == shareItem) {
            return true;
        } else if (shareItem.getChannel() == 128
                || shareItem.getChannel() == 256
                || shareItem.getChannel() == 131072) {
            return !AppInstallUtils.isWeChatInstalled(appContext) || !DeviceUtils.isNetworkAvailable(appContext);
        }

        return false;
    }
}
