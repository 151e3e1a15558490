/*
 * Runs the BluetoothApi of this package through the portal after narrowing ApiPortal's static
 * method index to that one class, so calls by name resolve to it. setUp enables Robolectric's
 * default adapter and the BLE feature. The test then opens the adapter, has a bad service id
 * refused and starts a scan. It feeds one built scan result into BleManager's platform callback
 * for "app1" and reads the onBluetoothDeviceFound event and the device list, then stops. tearDown
 * closes the adapter and clears the index so later tests start without either.
 */
package com.meituan.msi.api.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.pm.PackageManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.mobike.ble.BleManager;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.MsiTestPortal;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.blelib.bluetooth.BluetoothDeviceDetail;
import com.meituan.msi.blelib.bluetooth.BluetoothDevices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * The older Bluetooth API, served by msi's portal for a container whose API list names it, on
 * Robolectric's Bluetooth adapter.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothApiTest {
    MsiTestPortal container;

    @Before
    public void setUp() {
        // The environment is initialised with the application before any portal is built.
        MsiEnvironment.init(RuntimeEnvironment.getApplication());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // methodIndex is static, so every portal resolves through this one-class index until
        // tearDown resets it.
        ApiPortal.methodIndex = ApiPortal.buildIndex(Collections.singletonList(BluetoothApi.class.getName()));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new MsiTestPortal(activity, new ContainerInfo(ContainerInfo.CONTAINER_MSC, "app1", "1.0"));
    }

    @After
    public void tearDown() {
        // Closing the adapter after each test keeps BleManager's scan state from carrying into the
        // next.
        container.invoke("closeBluetoothAdapter", null);
        ApiPortal.methodIndex = null;
    }

    @Test
    public void discoveryReportsEachAdvertisementWithItsRecordFields() {
        assertEquals(200, container.invoke("openBluetoothAdapter", null).get("statusCode").getAsInt());
        JsonObject args = new JsonObject();
        JsonArray services = new JsonArray();
        services.add("not-a-uuid");
        args.add("services", services);
        // An id that does not parse as a UUID is refused with errno 10013; the next start, with no
        // arguments, succeeds.
        assertEquals(10013, container.invoke("startBluetoothDevicesDiscovery", args).get("errno").getAsInt());
        assertEquals(200, container.invoke("startBluetoothDevicesDiscovery", null).get("statusCode").getAsInt());

        // Flags, the 16-bit service 180D, the name "Band", and company 0x004C's data AB.
        byte[] record = {2, 0x01, 0x06, 3, 0x03, 0x0D, 0x18, 5, 0x09, 'B', 'a', 'n', 'd', 4, (byte) 0xFF, 0x4C, 0x00, (byte) 0xAB};
        // The record is parsed into a ScanResult with RSSI -60 and timestamp 0 for a remote device
        // at this address.
        ScanResult result = new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:77"),
                ScanRecord.parseFromBytes(record), -60, 0);
        // BleManager keeps scans by app id; calling the "app1" scan's platform callback delivers
        // the result the way a system scan would.
        BleManager.getInstance().scans.get("app1").platformCallback.onScanResult(1, result);

        // Keeps the last event with this name; if none was sent, found stays null and the cast
        // below fails.
        BroadcastEvent found = null;
        for (BroadcastEvent event : container.events) {
            if ("onBluetoothDeviceFound".equals(event.getName())) {
                found = event;
            }
        }
        BluetoothDeviceDetail device = ((BluetoothDevices) found.data).devices.get(0);
        assertEquals("00:11:22:33:44:77", device.deviceId);
        assertEquals("Band", device.localName);
        assertEquals(-60, device.RSSI);
        // The 16-bit 180D from the record is reported in full 128-bit form on the Bluetooth base,
        // in upper case.
        assertEquals("0000180D-0000-1000-8000-00805F9B34FB", device.advertisServiceUUIDs.get(0));
        assertEquals("TACr", device.advertisData);
        assertTrue(container.invoke("getBluetoothDevices", null).toString().contains("00:11:22:33:44:77"));

        assertEquals(200, container.invoke("stopBluetoothDevicesDiscovery", null).get("statusCode").getAsInt());
        // Stopping discovery removes the app's scan entry, leaving the map empty.
        assertTrue(BleManager.getInstance().scans.isEmpty());
    }
}
