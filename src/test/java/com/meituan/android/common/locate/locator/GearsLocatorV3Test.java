package com.meituan.android.common.locate.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.meituan.android.common.locate.MasterLocatorImpl;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.controller.LocatePointController;
import com.meituan.android.common.locate.model.LocatePoint;
import com.meituan.android.common.locate.provider.CellInfoProvider;
import com.meituan.android.common.locate.provider.ContextProvider;
import com.meituan.android.common.locate.provider.WifiInfoProvider;
import com.meituan.android.common.locate.provider.WifiInfoProviderV3;
import com.meituan.android.common.locate.repo.request.GearsRequestBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GearsLocatorV3Test {
    private Application app;
    private final List<Location> got = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ContextProvider.init(app);
        // The providers keep the context of the first test that made them.
        clearSingleton(WifiInfoProvider.class, "sInstance");
        clearSingleton(CellInfoProvider.class, "sInstance");
        WifiInfoProviderV3.mInstance = null;
    }

    private static void clearSingleton(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    private GearsLocatorV3 startedLocator() {
        GearsLocatorV3 locator = new GearsLocatorV3(app, null, 0, 0);
        locator.masterLocator = new MasterLocatorImpl(app, null, null, "key", "test", 0, 0);
        locator.addListener(new AbstractLocator.LocatorListener() {
            @Override
            public void onLocatorMsg(Location location) {
                got.add(location);
            }
        });
        return locator;
    }

    private void waitForLocation() throws InterruptedException {
        waitForLocations(1);
    }

    private void waitForLocations(int count) throws InterruptedException {
        for (int i = 0; i < 250 && got.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void withoutWifiOrCellNothingIsAskedAndCodeOneComesBack() throws Exception {
        GearsLocatorV3 locator = startedLocator();
        assertEquals(1, locator.onStart());
        waitForLocation();

        assertEquals(1, got.size());
        assertEquals(1, ((MtLocation) got.get(0)).getStatusCode());
        assertFalse(locator.posting);
        locator.onStop();
    }

    @Test
    public void aWifiScanSeenBeforeIsAnsweredFromTheCache() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("home", "11:22:33:44:55:66", "", -50, 2412),
                ShadowScanResult.newInstance("shop", "11:22:33:44:55:77", "", -70, 2437)));

        GearsLocatorV3 locator = startedLocator();
        for (int i = 0; i < 250 && !locator.mCache.isInitDbFinish(); i++) {
            Thread.sleep(20);
        }
        GearsLocatorV3.RequestRecord record = locator.getRequestRecord();
        assertTrue(record.wifiID != 0);
        Location earlier = new Location("gears");
        earlier.setLatitude(39.9);
        earlier.setLongitude(116.4);
        earlier.setAccuracy(30);
        GearsLocatorV3.GearsInfo info = new GearsLocatorV3.GearsInfo(1, record.getRawWifiScanResult(), null, ScanResult.class);
        info.setLocation(earlier);
        locator.mCache.updateCache(record, info);

        locator.onStart();
        waitForLocation();

        assertEquals(1, got.size());
        MtLocation result = (MtLocation) got.get(0);
        assertEquals(0, result.getStatusCode());
        assertEquals(39.9, result.getLatitude(), 1e-9);
        assertEquals("db", result.getExtras().getString("from"));
        locator.onStop();
    }

    @Test
    public void theAutoLocateTimerAsksForAnAutoLocateEveryIntervalUntilStopped() throws Exception {
        GearsLocatorV3 locator = startedLocator();
        locator.onStart();
        waitForLocation();
        assertEquals(0, GearsRequestBody.autoLoc);

        // The interval defaults to 15 minutes. An auto-locate needs a recent GPS track; with one
        // it goes on and, with no Wi-Fi or cell, ends with code 1 again.
        LocatePointController.getInstance().storePoint(new LocatePoint.GpsPoint(System.currentTimeMillis() + 15 * 60 * 1000L, 39.9, 116.4, 10));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        waitForLocations(2);
        assertEquals(2, got.size());
        assertEquals(1, ((MtLocation) got.get(1)).getStatusCode());
        assertEquals(1, GearsRequestBody.autoLoc);

        locator.onStop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, got.size());
    }

    @Test
    public void theConnectedWifiIsSentWhenTheScanFindsNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo connected = ShadowWifiInfo.newInstance();
        shadowOf(connected).setBSSID("11:22:33:44:55:66");
        shadowOf(connected).setRssi(-50);
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setConnectionInfo(connected);

        JSONObject request = new JSONObject();
        WifiInfoProviderV3.getSingleton(app).addWifiInfoForLocate(request, new ArrayList<ScanResult>());

        JSONArray towers = request.getJSONArray("wifi_towers");
        assertEquals(1, towers.length());
        assertEquals("11:22:33:44:55:66", towers.getJSONObject(0).getString("bssid"));
        assertTrue(towers.getJSONObject(0).getBoolean("connected"));
    }
}
