/*
 * Settings a host app supplies to LiveNotifier; getAppName keys every biz log and the
 * HornUtil.isAllowed check.
 */
package com.meituan.android.livenotification;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class NotificationEnvironment {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract String getChannelId();

    public abstract String getTokenUrl();

    public abstract String getAppName();

    public abstract String getBusinessName();

    /**
     * Returns an empty string unless a subclass overrides it.
     */
    public String getExtraParam() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6486331)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6486331);
        }
        return "";
    }
}
