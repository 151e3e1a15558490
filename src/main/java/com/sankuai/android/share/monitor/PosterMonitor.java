/*
 * Reports poster share results under POSTER_RESPONSE, so a success key becomes
 * share_poster_response_success. The channel is ignored, and the description is always
 * POSTER_LABEL followed by CHANNEL_RESULT_TITLE.
 */
package com.sankuai.android.share.monitor;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareHandler;

public class PosterMonitor extends ShareResultMonitor {
    public PosterMonitor(ShareHandler.ShareChannel channel, ShareBaseBean shareBean) {
        super(channel, shareBean);
    }

    @Override
    public String getEventName() {
        return ShareMonitorConstants.POSTER_RESPONSE;
    }

    @Override
    public String getChannelName() {
        return ShareMonitorConstants.POSTER_LABEL + ShareMonitorConstants.CHANNEL_RESULT_TITLE;
    }
}
