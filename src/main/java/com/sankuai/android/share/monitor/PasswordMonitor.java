/*
 * Reports password-channel share results under PASSWORD_RESPONSE, so a failure key becomes
 * share_password_response_fail. The channel is ignored, and the description is always
 * PASSWORD_LABEL followed by CHANNEL_RESULT_TITLE.
 */
package com.sankuai.android.share.monitor;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareHandler;

public class PasswordMonitor extends ShareResultMonitor {
    public PasswordMonitor(ShareHandler.ShareChannel channel, ShareBaseBean shareBean) {
        super(channel, shareBean);
    }

    @Override
    public String getEventName() {
        return ShareMonitorConstants.PASSWORD_RESPONSE;
    }

    @Override
    public String getChannelName() {
        return ShareMonitorConstants.PASSWORD_LABEL + ShareMonitorConstants.CHANNEL_RESULT_TITLE;
    }
}
