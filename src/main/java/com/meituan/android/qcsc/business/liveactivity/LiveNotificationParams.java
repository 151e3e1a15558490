/*
 * Supplies the live-notification library with the values for one notification: token URL, app
 * name, business name and channel id. LiveActivityManager creates one per notification and sets
 * orderId before passing it to LiveNotifier.create.
 */
package com.meituan.android.qcsc.business.liveactivity;

import com.meituan.android.livenotification.NotificationEnvironment;
import com.meituan.android.qcsc.business.util.DeviceUtils;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.android.singleton.UserCenterSingleton;
import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LiveNotificationParams extends NotificationEnvironment {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String orderId;

    /**
     * Returns the signed-in user's id as text, or an empty string when there is no user center or
     * no user.
     */
    @Override
    public String getTokenUrl() {
        Object[] args = new Object[0];
        String result = "";
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4937508)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4937508);
        }
        UserCenter userCenter = UserCenterSingleton.getUserCenter();
        if (!(userCenter == null || userCenter.getUser() == null)) {
            result = String.valueOf(userCenter.getUser().id);
        }
        return result;
    }

    @Override
    public String getAppName() {
        Object[] args = new Object[0];
        // DA_CHE unless a patch redirect supplies another value.
        return !PatchProxy.isSupport(args, this, changeQuickRedirect, 11342210) ? "DA_CHE" : (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11342210);
    }

    @Override
    public String getBusinessName() {
        // Null until setOrderId is called.
        return orderId;
    }

    @Override
    public String getChannelId() {
        Object[] args = new Object[0];
        // The device id from DeviceUtils, read with the process-wide context.
        return !PatchProxy.isSupport(args, this, changeQuickRedirect, 5999383) ? DeviceUtils.getDeviceId(ContextSingleton.getContext()) : (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5999383);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
