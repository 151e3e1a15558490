/*
 * Keeps a process-wide custom latitude, longitude and on/off mode in static fields, saves them to
 * a CIPStorageCenter store, and pushes them into a MasterLocator. restore reloads the stored
 * values and applies them. The two save methods check the mode, update the fields, apply them to
 * the locator from LocatorHolder, install a result interceptor on one channel, and then persist.
 * buildLocation and buildMtLocation turn the current fields into location objects, and isEnabled
 * reports whether custom mode is on.
 */
package com.sankuai.meituan.dev.customLocation;

import android.content.Context;
import android.location.Location;

import com.meituan.android.base.BaseConfig;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.privacy.locate.LocationInterceptors;
import com.meituan.android.singleton.LocatorHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 自定义定位工具
 */
public class CustomLocationManager {
    /**
     * Storage keys shared by restore and both save methods, so values written by one are read back
     * by the other.
     */
    public static final String LATITUDE_KEY = "MasterLocatorProxy_latitude";
    public static final String LONGITUDE_KEY = "MasterLocatorProxy_longitude";
    public static final String CUSTOM_LOCATION_KEY = "MasterLocatorProxy_customlocation";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int MODE_OFF = 0;
    public static final int MODE_CUSTOM = 2;

    /**
     * Read by the interceptor installed in the save methods as well as by this class. Only
     * MODE_OFF and MODE_CUSTOM are ever assigned.
     */
    public static volatile int mode;

    /**
     * Written by restore and by the save methods, and read each time a location is built. Both
     * default to 0 when nothing is stored.
     */
    public static double latitude;
    public static double longitude;

    public static Location buildLocation() {
        // When PatchProxy reports support for this method id, the call goes to accessDispatch and
        // the body below is skipped. The other methods here begin with the same check, except
        // getMode.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4457172)) {
            return (Location) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4457172);
        }
        // Uses provider name "mark" and a fixed 10 m accuracy, so every built location carries the
        // same accuracy whatever the source coordinates.
        Location location = new Location("mark");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10.0f);
        return location;
    }

    /**
     * Same as buildLocation but for MtLocation. The interceptor installed by the save methods also
     * calls this, so every intercepted result picks up the latest coordinates while custom mode is
     * on.
     */
    public static com.meituan.android.common.locate.MtLocation buildMtLocation() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8027704)) {
            return (com.meituan.android.common.locate.MtLocation) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8027704);
        }
        MtLocation location = new MtLocation("mark");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10.0f);
        return location;
    }

    public static void restore(Context context, MasterLocator masterLocator) {
        if (PatchProxy.isSupport(new Object[]{context, masterLocator}, null, changeQuickRedirect, 14852561)) {
            PatchProxy.accessDispatch(new Object[]{context, masterLocator}, null, changeQuickRedirect, 14852561);
            return;
        }
        CIPStorageCenter center = getStorage(context);
        if (center == null) {
            return;
        }
        // A null context returns above before this point, so the fields and the locator keep their
        // previous state.
        latitude = center.getDouble(LATITUDE_KEY, 0);
        longitude = center.getDouble(LONGITUDE_KEY, 0);
        mode = center.getInteger(CUSTOM_LOCATION_KEY, MODE_OFF);

        // Any stored non-zero value counts as on. For example, a stored 1 becomes MODE_CUSTOM (2),
        // so a value outside the two modes cannot leave mode in a third state.
        if (mode != MODE_OFF) {
            mode = MODE_CUSTOM;
        }

        applyTo(masterLocator);
    }

    public static void saveLocation(Context context, int settingMode, Location location) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(settingMode), location}, null, changeQuickRedirect, 3408822)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(settingMode), location}, null, changeQuickRedirect, 3408822);
            return;
        }
        // Any other value, such as 1, returns before anything changes: no fields, no locator, no
        // storage.
        if (settingMode != MODE_OFF && settingMode != MODE_CUSTOM) {
            return;
        }

        mode = settingMode;

        // A null location keeps the previous coordinates, so the mode can be switched without
        // moving the point.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        // Applies the new state before persisting it, so the locator is updated even when storage
        // is unavailable below.
        applyTo(LocatorHolder.getMasterLocator());

        // The interceptor is only installed on this channel and only while custom mode is on.
        // Saving with MODE_OFF does not install or remove one here; one installed earlier passes the
        // original location through once the mode is off.
        if ("meituaninternaltest".equals(BaseConfig.channel) && isEnabled()) {//内测渠道开启自定义位置时，拦截定位结果并返回自定义位置
            LocationInterceptors.setInterceptor(new LocationInterceptors.Interceptor() {
                @Override
                public MtLocation intercept(MtLocation originLoc) {
                    return isEnabled() ? buildMtLocation() : originLoc;
                }
            });
        }

        // With a null context the in-memory mode and coordinates are already changed but not
        // saved, so restore would bring back the old values.
        CIPStorageCenter sp = getStorage(context);
        if (sp == null) {
            return;
        }

        sp.setDouble(LATITUDE_KEY, latitude);
        sp.setDouble(LONGITUDE_KEY, longitude);
        // Stores settingMode, which is always 0 or 2 here because of the check above.
        sp.setInteger(CUSTOM_LOCATION_KEY, settingMode);
    }

    /**
     * Same flow as saveLocation, taking the coordinates from an MtLocation instead. Each call made
     * with custom mode on hands a new interceptor to setInterceptor.
     */
    public static void saveMtLocation(Context context, int settingMode, MtLocation location) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(settingMode), location}, null, changeQuickRedirect, 1186539)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(settingMode), location}, null, changeQuickRedirect, 1186539);
            return;
        }
        if (settingMode != MODE_OFF && settingMode != MODE_CUSTOM) {
            return;
        }

        mode = settingMode;

        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        applyTo(LocatorHolder.getMasterLocator());

        if ("meituaninternaltest".equals(BaseConfig.channel) && isEnabled()) {//内测渠道开启自定义位置时，拦截定位结果并返回自定义位置
            LocationInterceptors.setInterceptor(new LocationInterceptors.Interceptor() {
                @Override
                public MtLocation intercept(MtLocation originLoc) {
                    return isEnabled() ? buildMtLocation() : originLoc;
                }
            });
        }

        CIPStorageCenter sp = getStorage(context);
        if (sp == null) {
            return;
        }

        sp.setDouble(LATITUDE_KEY, latitude);
        sp.setDouble(LONGITUDE_KEY, longitude);
        sp.setInteger(CUSTOM_LOCATION_KEY, settingMode);
    }


    public static void applyTo(MasterLocator masterLocator) {
        if (PatchProxy.isSupport(new Object[]{masterLocator}, null, changeQuickRedirect, 8803852)) {
            PatchProxy.accessDispatch(new Object[]{masterLocator}, null, changeQuickRedirect, 8803852);
            return;
        }
        if (masterLocator == null) {
            return;
        }

        // Pushes only in custom mode. With MODE_OFF nothing is sent, so the locator keeps whatever
        // location it already had.
        MtLocation location = buildMtLocation();
        if (mode == MODE_CUSTOM) {
            masterLocator.setMtLocation(location);
        }
    }

    public static CIPStorageCenter getStorage(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 10727482)) {
            return (CIPStorageCenter) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 10727482);
        }
        if (context == null) {
            return null;
        }
        // Returns null for a null context. Callers treat that as "skip storage" rather than as an
        // error.
        return CIPStorageCenter.instance(context, "mtplatform_base", 2);
    }

    public static int getMode() {
        return mode;
    }

    public static boolean isEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15224464)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15224464);
        }
        // Only MODE_CUSTOM counts as on. The interceptor checks this on each call, so switching
        // the mode off takes effect without removing the interceptor.
        return mode == MODE_CUSTOM;
    }
}
