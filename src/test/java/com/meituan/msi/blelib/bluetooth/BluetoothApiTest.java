package com.meituan.msi.blelib.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.MsiTestPortal;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.ContainerInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

/**
 * The Bluetooth API, called through msi's portal by its call names, on Robolectric's Bluetooth
 * adapter and GATT.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothApiTest {
    MsiTestPortal container;
    BluetoothAdapter adapter;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        MsiEnvironment.init(app);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new MsiTestPortal(activity, new ContainerInfo(ContainerInfo.CONTAINER_MSC, "app1", "1.0"));
    }

    private void supportBle(boolean supported) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, supported);
    }

    private static int errno(JsonObject answer) {
        assertTrue(String.valueOf(answer), answer != null && answer.has("errno"));
        return answer.get("errno").getAsInt();
    }

    private static JsonObject device(String id) {
        JsonObject args = new JsonObject();
        args.addProperty("deviceId", id);
        return args;
    }

    private BroadcastEvent lastEvent(String name) {
        BroadcastEvent found = null;
        for (BroadcastEvent event : container.events) {
            if (name.equals(event.getName())) {
                found = event;
            }
        }
        return found;
    }

    @Test
    public void openBluetoothAdapterNeedsBleAndAnAdapterThatIsOn() {
        assertEquals(10000, errno(container.invoke("getBluetoothAdapterState", null)));
        supportBle(false);
        assertEquals(10009, errno(container.invoke("openBluetoothAdapter", null)));

        supportBle(true);
        shadowOf(adapter).setEnabled(false);
        assertEquals(10001, errno(container.invoke("openBluetoothAdapter", null)));

        shadowOf(adapter).setEnabled(true);
        assertEquals(200, container.invoke("openBluetoothAdapter", null).get("statusCode").getAsInt());
        JsonObject state = container.invoke("getBluetoothAdapterState", null);
        assertTrue(state.getAsJsonObject("data").get("available").getAsBoolean());
        assertFalse(state.getAsJsonObject("data").get("discovering").getAsBoolean());

        // The system switching Bluetooth off reaches the page as an adapter state event.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        BroadcastEvent event = lastEvent("onBluetoothAdapterStateChange");
        assertFalse(((BluetoothAdapterStateChangeEvent) event.data).available);

        assertEquals(200, container.invoke("closeBluetoothAdapter", null).get("statusCode").getAsInt());
        assertEquals(10000, errno(container.invoke("getBluetoothDevices", null)));
    }

    @Test
    public void discoveryRunsUntilStoppedAndRefusesBadServiceIds() {
        supportBle(true);
        container.invoke("openBluetoothAdapter", null);

        JsonObject args = new JsonObject();
        com.google.gson.JsonArray services = new com.google.gson.JsonArray();
        services.add("not-a-uuid");
        args.add("services", services);
        assertEquals(10013, errno(container.invoke("startBluetoothDevicesDiscovery", args)));

        services = new com.google.gson.JsonArray();
        services.add("180D");
        args.add("services", services);
        assertEquals(200, container.invoke("startBluetoothDevicesDiscovery", args).get("statusCode").getAsInt());
        assertEquals(1, shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().size());
        assertTrue(container.invoke("getBluetoothAdapterState", null).getAsJsonObject("data").get("discovering").getAsBoolean());

        assertEquals(200, container.invoke("stopBluetoothDevicesDiscovery", null).get("statusCode").getAsInt());
        assertFalse(container.invoke("getBluetoothAdapterState", null).getAsJsonObject("data").get("discovering").getAsBoolean());
    }

    @Test
    public void aConnectedDeviceListsItsServicesUntilClosed() {
        supportBle(true);
        container.invoke("openBluetoothAdapter", null);
        String id = "00:11:22:33:44:55";
        assertEquals(10002, errno(container.invoke("getBLEDeviceServices", device(id))));

        // The answer waits for the GATT connection and its service discovery.
        UUID serviceId = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
        connect(id, new BluetoothGattService(serviceId, BluetoothGattService.SERVICE_TYPE_PRIMARY));
        assertTrue(((BLEConnectionStateChangeEvent) lastEvent("onBLEConnectionStateChange").data).connected);

        JsonObject services = container.invoke("getBLEDeviceServices", device(id));
        JsonObject service = services.getAsJsonObject("data").getAsJsonArray("services").get(0).getAsJsonObject();
        assertEquals(serviceId.toString().toUpperCase(), service.get("uuid").getAsString());
        assertTrue(service.get("isPrimary").getAsBoolean());

        assertEquals(200, container.invoke("closeBLEConnection", device(id)).get("statusCode").getAsInt());
        assertFalse(((BLEConnectionStateChangeEvent) lastEvent("onBLEConnectionStateChange").data).connected);
        assertEquals(10002, errno(container.invoke("closeBLEConnection", device(id))));
    }

    /** Connects the device through the API; its GATT offers the service. */
    private void connect(String id, BluetoothGattService service) {
        assertEquals(null, container.invoke("createBLEConnection", device(id)));
        BluetoothDevice remote = adapter.getRemoteDevice(id);
        BluetoothGatt gatt = shadowOf(remote).getBluetoothGatts().get(0);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(remote).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(container.lastAnswer, container.lastAnswer.contains("\"statusCode\":200"));
    }

    @Test
    public void characteristicsAreUsedAsTheirPropertiesAllow() {
        supportBle(true);
        container.invoke("openBluetoothAdapter", null);
        String id = "00:11:22:33:44:66";
        UUID serviceId = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
        UUID charId = UUID.fromString("0000fec8-0000-1000-8000-00805f9b34fb");
        BluetoothGattService service = new BluetoothGattService(serviceId, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(charId,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        connect(id, service);

        JsonObject args = device(id);
        args.addProperty("serviceId", serviceId.toString());
        JsonObject characteristic = container.invoke("getBLEDeviceCharacteristics", args)
                .getAsJsonObject("data").getAsJsonArray("characteristics").get(0).getAsJsonObject();
        assertTrue(characteristic.getAsJsonObject("properties").get("write").getAsBoolean());
        assertFalse(characteristic.getAsJsonObject("properties").get("read").getAsBoolean());

        args.addProperty("characteristicId", charId.toString().toUpperCase());
        assertEquals(10007, errno(container.invoke("readBLECharacteristicValue", args)));
        args.addProperty("characteristicId", "0000fec9-0000-1000-8000-00805f9b34fb");
        assertEquals(10005, errno(container.invoke("readBLECharacteristicValue", args)));
    }

    @Test
    public void aFailedWriteLetsTheNextWriteRun() {
        supportBle(true);
        container.invoke("openBluetoothAdapter", null);
        String id = "00:11:22:33:44:77";
        UUID serviceId = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
        connect(id, new BluetoothGattService(serviceId, BluetoothGattService.SERVICE_TYPE_PRIMARY));

        JsonObject args = device(id);
        args.addProperty("serviceId", serviceId.toString());
        args.addProperty("characteristicId", "0000fec8-0000-1000-8000-00805f9b34fb");
        args.addProperty("value", "not base64!");
        assertEquals(10013, errno(container.invoke("writeBLECharacteristicValue", args)));
        // The service has no such characteristic, so each write fails and the next one still runs.
        args.addProperty("value", "AQI=");
        assertEquals(10008, errno(container.invoke("writeBLECharacteristicValue", args)));
        assertEquals(10008, errno(container.invoke("writeBLECharacteristicValue", args)));
    }

    @Test
    public void shortUuidsAreReadOnTheBluetoothBase() {
        assertEquals("0000180d-0000-1000-8000-00805f9b34fb", UuidParser.parse("180D").toString());
        assertEquals("0000fee7-0000-1000-8000-00805f9b34fb", UuidParser.parse("0000FEE7").toString());
        try {
            UuidParser.parse("18-0D");
            throw new AssertionError("a malformed id must be refused");
        } catch (IllegalArgumentException expected) {
            // refused
        }
    }
}
