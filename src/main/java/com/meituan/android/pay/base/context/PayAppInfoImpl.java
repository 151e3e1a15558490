/*
 * Supplies app, device, user and location values, most of them read from the PayConfig singleton
 * and some from android.os.Build. Most methods first ask PatchProxy whether a patch is registered
 * for their numeric id through changeQuickRedirect. If one is, they return the dispatched result
 * instead of running their own body. Location values go through formatLatitude and
 * formatLongitude, which turn a missing location into "0.0", so these getters produce a coordinate
 * string even when no location is known.
 */
package com.meituan.android.pay.base.context;

import android.os.Build;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PayAppInfoImpl implements PayAppInfo {

    /**
     * Shared by every PatchProxy check in this class. Each check and its dispatch pass the same
     * argument array and id, so the two must stay paired if a method changes.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Returned unchanged by getOsName when no patch is active.
     */
    public static final String ANDROID_PLATFORM = "android";

    /**
     * Static, so the patch check passes null as the target. A null location yields "0.0" rather
     * than throwing.
     */
    public static String formatLatitude(MtLocation location) {
        if (PatchProxy.isSupport(new Object[]{location}, null, changeQuickRedirect, 6657785)) {
            return (String) PatchProxy.accessDispatch(new Object[]{location}, null, changeQuickRedirect, 6657785);
        }
        // For a location at latitude 39.9 this returns "39.9"; for null it returns
        // String.valueOf(0.0), which is "0.0".
        return location != null ? String.valueOf(location.getLatitude()) : String.valueOf(0.0);
    }

    public static String formatLongitude(MtLocation location) {
        if (PatchProxy.isSupport(new Object[]{location}, null, changeQuickRedirect, 3790628)) {
            return (String) PatchProxy.accessDispatch(new Object[]{location}, null, changeQuickRedirect, 3790628);
        }
        return location != null ? String.valueOf(location.getLongitude()) : String.valueOf(0.0);
    }

    @Override
    public String getLocationKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4027248)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4027248);
        }
        // The location is read once and the same object is given to both formatters, so latitude
        // and longitude in the key always come from one read.
        MtLocation location = PayConfig.getInstance().getLocation();
        // For example, latitude 39.9 and longitude 116.4 give "39.9_116.4", and a null location
        // gives "0.0_0.0".
        return formatLatitude(location) + "_" + formatLongitude(location);
    }

    @Override
    public String getDeviceModel() {
        // Has no patch guard, so this value cannot be redirected by PatchProxy.
        return Build.MODEL;
    }

    @Override
    public String getCampaign2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16658456)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16658456);
        }
        return PayConfig.getInstance().getCampaign();
    }

    @Override
    public String getOsName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16378086)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16378086);
        }
        return ANDROID_PLATFORM;
    }

    @Override
    public String getAppVersionCode2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7574245)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7574245);
        }
        // The version code from PayConfig is converted to its decimal text, e.g. 1234 becomes
        // "1234".
        return String.valueOf(PayConfig.getInstance().getAppVersionCode());
    }

    @Override
    public String getOsVersion() {
        // Also has no patch guard and returns the platform release string directly.
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getAppName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2754006)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2754006);
        }
        return PayConfig.getInstance().getAppName();
    }

    @Override
    public String getAppVersionName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12888471)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12888471);
        }
        return PayConfig.getInstance().getAppVersionName();
    }

    @Override
    public String getChannel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3706442)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3706442);
        }
        return PayConfig.getInstance().getChannel();
    }

    @Override
    public String getCityId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15384745)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15384745);
        }
        return PayConfig.getInstance().getCityId();
    }

    @Override
    public String getDeviceId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2246856)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2246856);
        }
        return PayConfig.getInstance().getDeviceId();
    }


    @Override
    public String getFingerprint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10866855)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10866855);
        }
        return PayConfig.getInstance().getFingerprint();
    }

    @Override
    public String getLatitude() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10921386)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10921386);
        }
        // Reads the location again on each call. Unlike getLocationKey, separate calls to
        // getLatitude and getLongitude do not share one read.
        return formatLatitude(PayConfig.getInstance().getLocation());
    }

    @Override
    public String getLongitude() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6200756)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6200756);
        }
        return formatLongitude(PayConfig.getInstance().getLocation());
    }

    @Override
    public String getPackageName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6392695)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6392695);
        }
        // Taken from the application context held by PayConfig, the same source
        // ServiceLocator.getContext uses.
        return PayConfig.getInstance().getApplicationContext().getPackageName();
    }

    @Override
    public String getPlatform() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2410282)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2410282);
        }
        return PayConfig.getInstance().getPlatform();
    }

    @Override
    public String getToken() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11119557)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11119557);
        }
        // Returns PayConfig's user token. PayEnvInfoImpl.getLoginToken reads a token from the
        // account login object instead.
        return PayConfig.getInstance().getUserToken();
    }

    @Override
    public String getUUID() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11695653)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11695653);
        }
        return PayConfig.getInstance().getUuid();
    }

    @Override
    public String getUserId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8338327)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8338327);
        }
        return PayConfig.getInstance().getUserId();
    }
}
