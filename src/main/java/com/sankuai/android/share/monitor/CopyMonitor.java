/*
 * Reports copy-channel share results under COPY_RESPONSE, so a failure key becomes
 * share_copy_response_fail. The channel is ignored, and the description is always COPY_LABEL
 * followed by CHANNEL_RESULT_TITLE.
 */
package com.sankuai.android.share.monitor;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareHandler;

public class CopyMonitor extends ShareResultMonitor {
    public CopyMonitor(ShareHandler.ShareChannel channel, ShareBaseBean shareBean) {
        super(channel, shareBean);
    }

    @Override
    public String getEventName() {
        return ShareMonitorConstants.COPY_RESPONSE;
    }

    @Override
    public String getChannelName() {
        return ShareMonitorConstants.COPY_LABEL + ShareMonitorConstants.CHANNEL_RESULT_TITLE;
    }
}
