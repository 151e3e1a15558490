/*
 * Reports results for both WEIXIN_FRIEDN and the moments channel, choosing the event name and
 * description from the stored channel.
 */
package com.sankuai.android.share.monitor;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareHandler;

public class WeixinMonitor extends ShareResultMonitor {
    public WeixinMonitor(ShareHandler.ShareChannel channel, ShareBaseBean shareBean) {
        super(channel, shareBean);
    }

    @Override
    public String getEventName() {
        // Only WEIXIN_FRIEDN matches here. Any other channel, null included, reports under
        // PYQ_RESPONSE with the moments label, even when the factory was given WX_FRIEND_RESPONSE.
        if (channel == ShareHandler.ShareChannel.WEIXIN_FRIEDN) {
            return ShareMonitorConstants.WX_FRIEND_RESPONSE;
        }
        return ShareMonitorConstants.PYQ_RESPONSE;
    }

    @Override
    public String getChannelName() {
        if (channel == ShareHandler.ShareChannel.WEIXIN_FRIEDN) {
            return ShareMonitorConstants.WEIXIN_FRIEND_LABEL + ShareMonitorConstants.CHANNEL_RESULT_TITLE;
        }
        return ShareMonitorConstants.WEIXIN_MOMENTS_LABEL + ShareMonitorConstants.CHANNEL_RESULT_TITLE;
    }
}
