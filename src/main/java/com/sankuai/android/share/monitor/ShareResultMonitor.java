/*
 * Base for the channel-specific monitors. It holds the channel and share bean, and turns each
 * outcome into a SkyeyeManager report. Each report is keyed by the business name and the event
 * name plus an outcome suffix. Failure and cancel reports also carry the channel name and a
 * parameter map taken from the bean.
 */
package com.sankuai.android.share.monitor;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareHandler;
import com.sankuai.android.share.util.ActivityUtils;
import com.sankuai.android.share.util.ShareBeanUtils;
import com.sankuai.android.share.util.ShareBgNameUtils;
import com.sankuai.meituan.skyeye.library.core.SkyeyeManager;

import java.util.HashMap;
import java.util.Map;

public abstract class ShareResultMonitor extends BaseMonitorInfo {
    /**
     * Public and read directly by subclasses such as QqMonitor to choose their event name.
     */
    public ShareHandler.ShareChannel channel;
    public ShareBaseBean shareBean;

    public ShareResultMonitor(ShareHandler.ShareChannel channel, ShareBaseBean shareBean) {
        this.channel = channel;
        this.shareBean = shareBean;
    }

    /**
     * Builds a new map on each call. With errorCode -999 and errorMsg "x", the error entry becomes
     * "error code: -999, errorMsg:x", with no space after the last colon.
     */
    public Map<String, Object> buildParams(String pageName, int errorCode, String errorMsg) {
        Map<String, Object> params = new HashMap<>();
        params.put("cid", ActivityUtils.getCid(shareBean));
        params.put("shareType", ShareBgNameUtils.getShareType(channel, shareBean));
        params.put("pageName", pageName);
        params.put("mainTitle", ShareBeanUtils.getMainTitle(shareBean));
        params.put("error", "error code: " + errorCode + ", errorMsg:" + errorMsg);
        return params;
    }

    /**
     * Human-readable description of the reported share result.
     */
    public abstract String getChannelName();

    public void reportSuccess() {
        // Success goes through reportData with null params, so no page name, channel name or bean
        // details are sent. The key is, for example, share_copy_response_success.
        SkyeyeManager.reportData(getBizName(), getEventName(), getEventName() + ShareMonitorConstants.SUCCESS_SUFFIX, null);
    }

    public void reportFail(String pageName, int errorCode, String errorMsg) {
        Map<String, Object> params = buildParams(pageName, errorCode, errorMsg);
        // getEventName is called twice, once as the event and once with the _fail suffix appended
        // to form the key.
        SkyeyeManager.reportEvent(getBizName(), getEventName(), getEventName() + ShareMonitorConstants.FAIL_SUFFIX, getChannelName(), params);
    }

    public void reportCancel(String pageName, int errorCode, String errorMsg) {
        Map<String, Object> params = buildParams(pageName, errorCode, errorMsg);
        // Matches reportFail except for the _cancel suffix. ShareMonitorHelper.reportError is
        // routed here.
        SkyeyeManager.reportEvent(getBizName(), getEventName(), getEventName() + ShareMonitorConstants.CANCEL_SUFFIX, getChannelName(), params);
    }
}
