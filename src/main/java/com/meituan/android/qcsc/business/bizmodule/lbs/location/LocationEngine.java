/*
 * Keeps one native QcsLocationClient, created with the label "Native", and the
 * MMPLocationController from MMPLocationManager in a lazily created singleton. The static getters
 * reach both through getInstance, while startLocate, stopLocate and getLastLocation act only on
 * the native client.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.location;

import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocationClient;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.mmp.MMPLocationController;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.mmp.MMPLocationManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationEngine {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 原生SDK
    public QcsLocationClient sdk;

    // MMP SDK
    public MMPLocationController mmpLocation;

    public LocationEngine() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13673981)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13673981);
            return;
        }
        sdk = new QcsLocationClient("Native");
        // Taken from MMPLocationManager's own singleton rather than created here.
        mmpLocation = MMPLocationManager.getInstance();
    }

    public static LocationEngine getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13772420)) {
            return (LocationEngine) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13772420);
        }
        return InstanceHolder.getInstance();
    }

    public static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final LocationEngine instance = new LocationEngine();

        public static LocationEngine getInstance() {
            return instance;
        }
    }

    /**
     * Static shortcut that creates the singleton on first use.
     */
    public static QcsLocationClient getSdk() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13494606)) {
            return (QcsLocationClient) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13494606);
        }
        return getInstance().sdk;
    }

    public static MMPLocationController getMmpLocation() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2345688)) {
            return (MMPLocationController) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2345688);
        }
        return getInstance().mmpLocation;
    }

    /**
     * Starts locating with the native client's current config.
     */
    public void startLocate() {
        sdk.start();
    }

    public void stopLocate() {
        sdk.stop();
    }

    /**
     * The last valid fix of the native client, or UNKNOWN_LOCATION before the first one.
     */
    public QcsLocation getLastLocation() {
        return sdk.getLastLocation();
    }
}
