/*
 * Reports screen-download share results under SCREEN_DOWNLOAD_RESPONSE, e.g.
 * share_screen_download_response_fail. The description pairs SAVE_IMAGE_LABEL, not a download
 * label, with CHANNEL_RESULT_TITLE.
 */
package com.sankuai.android.share.monitor;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareHandler;

public class ScreenDownloadMonitor extends ShareResultMonitor {
    public ScreenDownloadMonitor(ShareHandler.ShareChannel channel, ShareBaseBean shareBean) {
        super(channel, shareBean);
    }

    @Override
    public String getEventName() {
        return ShareMonitorConstants.SCREEN_DOWNLOAD_RESPONSE;
    }

    @Override
    public String getChannelName() {
        return ShareMonitorConstants.SAVE_IMAGE_LABEL + ShareMonitorConstants.CHANNEL_RESULT_TITLE;
    }
}
