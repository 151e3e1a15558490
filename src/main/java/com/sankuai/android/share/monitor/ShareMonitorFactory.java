/*
 * Maps an event name to the matching monitor subclass, which it builds around the given channel
 * and share bean. A single lazily created instance is shared. It keeps no state, so each call
 * returns a new monitor.
 */
package com.sankuai.android.share.monitor;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareHandler;

public class ShareMonitorFactory {
    public static volatile ShareMonitorFactory instance;

    /**
     * Double-checked locking on the volatile field means that at most one instance is created when
     * threads race on the first call.
     */
    public static ShareMonitorFactory getInstance() {
        if (instance == null) {
            synchronized (ShareMonitorFactory.class) {
                if (instance == null) {
                    instance = new ShareMonitorFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the monitor for the given event name, or null if no monitor matches.
     */
    public MonitorInfo createMonitor(String monitorName, ShareHandler.ShareChannel channel, ShareBaseBean shareBean) {
        // A switch on a null monitorName throws NullPointerException instead of reaching the
        // default branch.
        switch (monitorName) {
            case ShareMonitorConstants.WX_FRIEND_RESPONSE:
            case ShareMonitorConstants.PYQ_RESPONSE:
                // Both names give the same class, and the monitor later chooses its event from the
                // channel argument, not from monitorName.
                return new WeixinMonitor(channel, shareBean);
            case ShareMonitorConstants.QQ_RESPONSE:
            case ShareMonitorConstants.QZONE_RESPONSE:
                return new QqMonitor(channel, shareBean);
            case ShareMonitorConstants.COPY_RESPONSE:
                return new CopyMonitor(channel, shareBean);
            case ShareMonitorConstants.MORE_RESPONSE:
                return new MoreMonitor(channel, shareBean);
            case ShareMonitorConstants.SCREEN_DOWNLOAD_RESPONSE:
                return new ScreenDownloadMonitor(channel, shareBean);
            case ShareMonitorConstants.POSTER_RESPONSE:
                return new PosterMonitor(channel, shareBean);
            case ShareMonitorConstants.PASSWORD_RESPONSE:
                return new PasswordMonitor(channel, shareBean);
            // Names with no case here, such as SMS_RESPONSE or SCREENSHOT_KNB, also give null, so
            // callers must check the result.
            default:
                return null;
        }
    }
}
