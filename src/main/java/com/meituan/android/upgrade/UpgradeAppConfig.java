package com.meituan.android.upgrade;

import com.sankuai.meituan.retrofit2.raw.TransportCall;

/**
 * What the app tells the upgrade flow about itself: channel, city, user, device and keys.
 * Given once to {@link UpgradeManager#Z}.
 */
public abstract class UpgradeAppConfig {

    /** The install channel. */
    public abstract String getChannel();

    /** The city id, or "" when unknown. */
    public abstract String getCityId();

    /** The settings of the upgrade dialogs. */
    public abstract UpgradeDialogSettings getDialogSettings();

    /** The app's name on the update server. */
    public abstract String getAppName();

    /** Whether the app runs in debug mode. */
    public abstract boolean isDebug();

    /** The call factory the requests go through. */
    public abstract TransportCall.Factory getCallFactory();

    /** The app key on the update server. */
    public abstract String getAppKey();

    /** The user id, "0" when nobody is signed in. */
    public abstract String getUserId();

    /** The device uuid. */
    public abstract String getUuid();
}
