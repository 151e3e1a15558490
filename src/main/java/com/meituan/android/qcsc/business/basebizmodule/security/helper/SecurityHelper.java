/*
 * Keeps what bind last set for a partner's driver and turns it into query parameters of an in-app
 * contact path that contactDriver opens on the held activity. Release clears the activity, so
 * later contactDriver calls stop at the liveness check.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.helper;

import android.app.Activity;
import android.net.Uri;

import com.meituan.android.qcsc.business.util.ActivityUtils;

/**
 * Reaches the driver of another partner through the contact page, with what the partner gave of
 * the driver.
 */
public class SecurityHelper {
    private Activity activity;
    private long driverId;
    private String driverToken;
    private String driverAvatar;
    private String carId;
    private int driverType;

    public SecurityHelper(Activity activity) {
        this.activity = activity;
    }

    public void bind(long driverId, String driverToken, String driverAvatar, String carId, int driverType) {
        this.driverId = driverId;
        this.driverToken = driverToken;
        this.driverAvatar = driverAvatar;
        this.carId = carId;
        this.driverType = driverType;
    }

    /**
     * Opens the contact page of the bound driver; nothing once released.
     */
    public void contactDriver() {
        if (!ActivityUtils.isAlive(activity)) {
            return;
        }
        // Null strings go in as empty values, so all five parameters are always present; before
        // any bind this gives
        // "/cab/contact/driver?driverid=0&drivertoken=&driveravatar=&carid=&drivertype=0".
        String path = Uri.parse("/cab/contact/driver").buildUpon()
                .appendQueryParameter("driverid", String.valueOf(driverId))
                .appendQueryParameter("drivertoken", driverToken == null ? "" : driverToken)
                .appendQueryParameter("driveravatar", driverAvatar == null ? "" : driverAvatar)
                .appendQueryParameter("carid", carId == null ? "" : carId)
                .appendQueryParameter("drivertype", String.valueOf(driverType))
                .build().toString();
        ActivityUtils.openPath(activity, path);
    }

    public void release() {
        activity = null;
    }
}
