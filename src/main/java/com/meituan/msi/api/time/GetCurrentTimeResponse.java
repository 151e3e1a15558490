/*
 * Holds three long values with no logic of its own: device time, system sleep time and device
 * startup time.
 */
package com.meituan.msi.api.time;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class GetCurrentTimeResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    public long systemSleepTime;
    /**
     * 终端时间
     */
    public long deviceTime;

    public long deviceStartupTime;

}
