package com.meituan.msi.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.msi.api.location.MsiLocation;
import com.meituan.msi.api.location.MsiLocationLoaderCreator;
import com.meituan.msi.provider.LocationOptions;
import com.meituan.msi.util.MsiConfigManager;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MSILocationLoaderTest {

    private final List<Object[]> results = new ArrayList<>();
    private final LocationCallback callback = new LocationCallback() {
        @Override
        public void onResult(int resultCode, MsiLocation iLocation, String errorMessage) {
            results.add(new Object[]{resultCode, iLocation, errorMessage});
        }
    };

    private LocationController start(Activity activity, String token) {
        MsiLocationLoaderCreator creator = ServiceLoader.load(MsiLocationLoaderCreator.class, "msi_location_loader_creator").get(0);
        LocationOptions options = new LocationOptions();
        options.token = token;
        options.businessId = "biz";
        LocationController controller = creator.create(activity, options);
        controller.start(callback, LocationController.COORD_GCJ02);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void theServiceCreatorLocatesThroughThePrivacyLoader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(1000L);
        Bundle extras = new Bundle();
        extras.putString("from", "gps");
        extras.putString("adcode", "110101");
        fix.setExtras(extras);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        LocationController controller = start(activity, "located");
        controller.stop();

        assertEquals(1, results.size());
        assertEquals(LocationController.STATUS_SUCCESS, results.get(0)[0]);
        MsiLocation location = (MsiLocation) results.get(0)[1];
        assertEquals(39.9, location.latitude, 1e-9);
        assertEquals(116.4, location.longitude, 1e-9);
        // status 0 of the loader is reported as 200
        assertEquals(200, location.statusCode);
        assertEquals("gps", location.source);
        assertEquals("110101", location.adcode);
        assertEquals("biz", location.businessId);
        assertEquals("located", location.token);
    }

    @Test
    public void aFailedLocateIsReportedWithItsCodeAndAMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        start(activity, "nothing-known");

        assertEquals(1, results.size());
        assertFalse(LocationController.STATUS_SUCCESS == (int) results.get(0)[0]);
        assertNull(results.get(0)[1]);
        assertTrue(!TextUtils.isEmpty((String) results.get(0)[2]));
    }

    @Test
    public void aConfigWithANullLocationConfigLeavesLocatingOnTheLoader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MsiConfigManager.applyConfig("{\"location_config\": null}");
        try {
            start(activity, "nothing-known");
        } finally {
            MsiConfigManager.config = new MsiConfigManager.MsiConfig();
        }

        assertEquals(1, results.size());
        assertFalse(LocationController.STATUS_SUCCESS == (int) results.get(0)[0]);
    }
}
