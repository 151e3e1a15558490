/*
 * Reports more-channel share results under MORE_RESPONSE, so a cancel key becomes
 * share_more_response_cancel. The channel is ignored, and the description is always MORE_LABEL
 * followed by CHANNEL_RESULT_TITLE.
 */
package com.sankuai.android.share.monitor;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareHandler;

public class MoreMonitor extends ShareResultMonitor {
    public MoreMonitor(ShareHandler.ShareChannel channel, ShareBaseBean shareBean) {
        super(channel, shareBean);
    }

    @Override
    public String getEventName() {
        return ShareMonitorConstants.MORE_RESPONSE;
    }

    @Override
    public String getChannelName() {
        return ShareMonitorConstants.MORE_LABEL + ShareMonitorConstants.CHANNEL_RESULT_TITLE;
    }
}
