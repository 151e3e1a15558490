/*
 * Reports results for both the QQ and QZONE share channels, choosing the event name and
 * description from the stored channel.
 */
package com.sankuai.android.share.monitor;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareHandler;

public class QqMonitor extends ShareResultMonitor {
    public QqMonitor(ShareHandler.ShareChannel channel, ShareBaseBean shareBean) {
        super(channel, shareBean);
    }

    @Override
    public String getEventName() {
        // The branch follows the channel, not the name the factory was given. Any channel other
        // than QQ, null included, falls through to the QZONE event and label.
        if (channel == ShareHandler.ShareChannel.QQ) {
            return ShareMonitorConstants.QQ_RESPONSE;
        }
        return ShareMonitorConstants.QZONE_RESPONSE;
    }

    @Override
    public String getChannelName() {
        if (channel == ShareHandler.ShareChannel.QQ) {
            return ShareMonitorConstants.QQ_FRIEND_LABEL + ShareMonitorConstants.CHANNEL_RESULT_TITLE;
        }
        return ShareMonitorConstants.QQ_ZONE_LABEL + ShareMonitorConstants.CHANNEL_RESULT_TITLE;
    }
}
