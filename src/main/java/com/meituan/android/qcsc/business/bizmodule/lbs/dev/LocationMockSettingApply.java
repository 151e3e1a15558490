/*
 * Overwrites the latitude, longitude and accuracy of each location passed through the interceptor
 * chain with values kept as strings in debug storage, but only while the stored flag
 * "enable_location_mock" is true. intercept checks the flag through isMockEnabled and then has
 * mockLocation change the same object in place. mockLocation reads and parses the three stored
 * strings one by one. An empty string leaves that field as it was, and a string that fails to
 * parse is reported to ErrorLogger and also leaves the field as it was. MockLocationActivity
 * writes the values and the flag that are read here.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.dev;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.LocationInterceptor;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Replaces the coordinates and accuracy of a location with the mock values
 * kept in debug storage while location mocking is switched on.
 */
public class LocationMockSettingApply implements LocationInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;

    /**
     * Keeps the application context rather than the one passed in, so the interceptor does not
     * hold a reference to an activity. Passing a null context throws here.
     */
    public LocationMockSettingApply(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 1100197)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 1100197);
        } else {
            this.context = context.getApplicationContext();
        }
    }

    @Override
    public QcsLocation intercept(@NonNull QcsLocation location) {
        // When PatchProxy reports a redirect for this method id, its result is returned in place
        // of the whole body, including the mock check.
        if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, 11430588)) {
            return (QcsLocation) PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, 11430588);
        } else if (isMockEnabled()) {
            mockLocation(location);
        }
        // The object passed in is returned. When mocking is on it has already been changed in
        // place, so callers get no copy.
        return location;
    }

    public final boolean isMockEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14239156)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14239156)).booleanValue();
        } else {
            // The flag is read from storage on every call. Switching it in the settings screen
            // therefore takes effect from the next location, with no need to register the
            // interceptor again.
            return CoreStorage.getDebug(context)
                    .getBoolean("enable_location_mock", false);
        }
    }

    @Override
    public void reset() {

    }

    public final void mockLocation(QcsLocation location) {
        if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, 2335216)) {
            PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, 2335216);
            return;
        }
        // A missing key yields an empty string, which skips that field below.
        String latStr = CoreStorage.getDebug(context)
                .getString("location_mock_lat", "");
        String lngStr = CoreStorage.getDebug(context)
                .getString("location_mock_lng", "");
        String accuracyStr = CoreStorage.getDebug(context)
                .getString("location_mock_accuracy", "");
        // Each field is handled on its own. For example, with lat "39.9", lng "" and accuracy
        // "abc", only the latitude is set to 39.9. The longitude keeps its original value, and the
        // failed accuracy parse is reported and ignored.
        if (!TextUtils.isEmpty(latStr)) {
            try {
                double lat = Double.parseDouble(latStr);
                location.setLatitude(lat);
            } catch (NumberFormatException e) {
                ErrorLogger.Instance.reportCaught(e,
                        "com.meituan.android.qcsc.business.bizmodule.lbs.dev.LocationMockSettingApply",
                        "com.meituan.android.qcsc.business.bizmodule.lbs.dev.LocationMockSettingApply.mockLocation(com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation)");
            }
        }
        if (!TextUtils.isEmpty(lngStr)) {
            try {
                double lng = Double.parseDouble(lngStr);
                location.setLongitude(lng);
            } catch (NumberFormatException e) {
                ErrorLogger.Instance.reportCaught(e,
                        "com.meituan.android.qcsc.business.bizmodule.lbs.dev.LocationMockSettingApply",
                        "com.meituan.android.qcsc.business.bizmodule.lbs.dev.LocationMockSettingApply.mockLocation(com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation)");
            }
        }
        if (!TextUtils.isEmpty(accuracyStr)) {
            try {
                // Accuracy is parsed as a float, while the coordinates are parsed as doubles, to
                // match the setters.
                float accuracy = Float.parseFloat(accuracyStr);
                location.setAccuracy(accuracy);
            } catch (NumberFormatException e) {
                ErrorLogger.Instance.reportCaught(e,
                        "com.meituan.android.qcsc.business.bizmodule.lbs.dev.LocationMockSettingApply",
                        "com.meituan.android.qcsc.business.bizmodule.lbs.dev.LocationMockSettingApply.mockLocation(com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation)");
            }
        }
    }
}
