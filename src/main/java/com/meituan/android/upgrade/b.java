package com.meituan.android.upgrade;

import com.sankuai.meituan.retrofit2.raw.TransportCall;

/**
 * What the app tells the upgrade flow about itself: channel, city, user, device and keys.
 * Given once to {@link UpgradeManager#Z}.
 */
public abstract class b {

    /** The install channel. */
    public abstract String b();

    /** The city id, or "" when unknown. */
    public abstract String c();

    /** The settings of the upgrade dialogs. */
    public abstract UpgradeDialogSettings d();

    /** The app's name on the update server. */
    public abstract String e();

    /** Whether the app runs in debug mode. */
    public abstract boolean f();

    /** The call factory the requests go through. */
    public abstract TransportCall.Factory j();

    /** The app key on the update server. */
    public abstract String k();

    /** The user id, "0" when nobody is signed in. */
    public abstract String n();

    /** The device uuid. */
    public abstract String o();
}
