// Stands in for the BLE library's entry (com.meituan.mobike.ble): only the members msi's Bluetooth API uses, on the platform's Bluetooth API.
package com.meituan.mobike.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.android.scancenter.scan.callback.ScanCallback;
import com.android.scancenter.scan.data.BleDevice;
import com.android.scancenter.scan.setting.ScanSetting;
import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PrivacyBluetoothAdapter;
import com.meituan.mobike.ble.bluetooth.BleBluetooth;
import com.meituan.mobike.ble.callback.BleGattCallback;
import com.meituan.mobike.ble.callback.BleResultCallback;
import com.meituan.mobike.ble.callback.RssiCallback;
import com.meituan.mobike.ble.exception.BleException;
import com.meituan.mobike.ble.exception.CharacteristicNotFoundException;
import com.meituan.mobike.ble.exception.ServiceNotFoundException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Scans, connections and GATT operations. Adapters are kept per scene token (the privacy layer's
 * named adapter), scans by name, connections by device address.
 */
public class BleManager {
    public static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static final BleManager INSTANCE = new BleManager();

    public volatile Context context;
    public final Map<String, MtBluetoothAdapter> adapters = Collections.synchronizedMap(new HashMap<String, MtBluetoothAdapter>());
    public final Map<String, Scan> scans = Collections.synchronizedMap(new HashMap<String, Scan>());
    public final Map<String, BleBluetooth> bluetooths = Collections.synchronizedMap(new HashMap<String, BleBluetooth>());
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String sceneToken) {
        if (context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        adapters.put(sceneToken, Privacy.createBluetoothAdapter(sceneToken));
    }

    /** The adapter that init made for the token; null before init. */
    public MtBluetoothAdapter getBluetoothAdapter(String sceneToken) {
        return adapters.get(sceneToken);
    }

    public boolean isSupportBle() {
        Context c = context;
        return c != null && c.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /** BluetoothAdapter.STATE_ON while the token's adapter is on, 0 otherwise. */
    public int getBluetoothState(String sceneToken) {
        MtBluetoothAdapter adapter = adapters.get(sceneToken);
        return adapter != null && adapter.isEnabled() ? BluetoothAdapter.STATE_ON : 0;
    }

    /** The connected devices of a profile, for a token that init has seen; null otherwise. */
    public PrivacyBluetoothAdapter getPrivacyAdapter(String sceneToken) {
        final Context c = context;
        if (c == null || !adapters.containsKey(sceneToken)) {
            return null;
        }
        return new PrivacyBluetoothAdapter() {
            @Override
            public List<BluetoothDevice> getDevices(int profile) {
                BluetoothManager manager = (BluetoothManager) c.getSystemService(Context.BLUETOOTH_SERVICE);
                return manager != null ? manager.getConnectedDevices(profile) : null;
            }
        };
    }

    /** Starts the scan under its setting's name; a running scan of that name is stopped first. */
    public void startScan(ScanSetting setting, String sceneToken, final ScanCallback callback) {
        BluetoothAdapter platform = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = platform != null ? platform.getBluetoothLeScanner() : null;
        if (scanner == null) {
            callback.onScanFailed(android.bluetooth.le.ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
            return;
        }
        stopScan(setting.name);
        List<ScanFilter> filters = new ArrayList<>();
        if (setting.profile != null && setting.profile.serviceUuids != null) {
            for (UUID uuid : setting.profile.serviceUuids) {
                filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(uuid)).build());
            }
        }
        // connectMode carries the platform scan mode; anything else scans balanced.
        int mode = setting.connectMode >= ScanSettings.SCAN_MODE_OPPORTUNISTIC && setting.connectMode <= ScanSettings.SCAN_MODE_LOW_LATENCY
                ? setting.connectMode : ScanSettings.SCAN_MODE_BALANCED;
        ScanSettings settings = new ScanSettings.Builder().setScanMode(mode).build();
        final Scan scan = new Scan(setting, scanner, callback);
        scans.put(setting.name, scan);
        scanner.startScan(filters, settings, scan.platformCallback);
        callback.onScanStarted(new ArrayList<BleDevice>());
        int duration = setting.profile != null ? setting.profile.duration : 0;
        if (duration > 0 && duration < Integer.MAX_VALUE) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (scans.get(scan.setting.name) == scan) {
                        stopScan(scan.setting.name);
                    }
                }
            }, duration);
        }
    }

    public boolean isScanning(String name) {
        return scans.containsKey(name);
    }

    public void stopScan(String name) {
        Scan scan = scans.remove(name);
        if (scan != null) {
            scan.scanner.stopScan(scan.platformCallback);
            scan.callback.onScanFinished();
        }
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> devices = new ArrayList<>();
        synchronized (bluetooths) {
            for (BleBluetooth ble : bluetooths.values()) {
                if (ble.connected) {
                    devices.add(ble.bleDevice);
                }
            }
        }
        return devices;
    }

    public boolean isConnected(String deviceId) {
        return getBleBluetoothById(deviceId) != null;
    }

    /** The connected device of that address, or null. */
    public BleDevice getBleDevice(String deviceId) {
        BleBluetooth ble = getBleBluetoothById(deviceId);
        return ble != null ? ble.bleDevice : null;
    }

    /** The connection (connecting or connected) of the device, or null. */
    public BleBluetooth getBleBluetooth(BleDevice device) {
        return device != null ? bluetooths.get(device.getDeviceAddress()) : null;
    }

    /** The established connection of that address, or null. */
    public BleBluetooth getBleBluetoothById(String deviceId) {
        BleBluetooth ble = bluetooths.get(deviceId);
        return ble != null && ble.connected ? ble : null;
    }

    /** Connects through the token's adapter; without a connection after timeout ms it fails with CODE_TIMEOUT. */
    public void connect(String deviceId, String sceneToken, BleGattCallback callback, int timeout) {
        MtBluetoothAdapter adapter = adapters.get(sceneToken);
        BluetoothDevice device = adapter != null ? adapter.getRemoteDevice(deviceId) : null;
        final BleBluetooth ble = new BleBluetooth(new BleDevice(device), this);
        if (device == null || context == null) {
            callback.onConnectFail(ble.bleDevice, new BleException(BleException.CODE_OTHER, "no device " + deviceId));
            return;
        }
        ble.connectCallback = callback;
        bluetooths.put(deviceId, ble);
        callback.onStartConnect();
        ble.gatt = device.connectGatt(context, false, ble.gattCallback);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ble.connected || bluetooths.get(ble.bleDevice.getDeviceAddress()) != ble) {
                    return;
                }
                remove(ble);
                BleGattCallback connectCallback = ble.connectCallback;
                ble.connectCallback = null;
                if (ble.gatt != null) {
                    ble.gatt.disconnect();
                    ble.gatt.close();
                }
                if (connectCallback != null) {
                    connectCallback.onConnectTimeout();
                    connectCallback.onConnectFail(ble.bleDevice, new BleException(BleException.CODE_TIMEOUT, "connect timeout"));
                }
            }
        }, timeout);
    }

    /** Closes the device's connection; its callback hears of it as a disconnection the app made. */
    public void disconnect(String deviceId) {
        BleBluetooth ble = bluetooths.remove(deviceId);
        if (ble == null) {
            return;
        }
        boolean wasConnected = ble.connected;
        ble.connected = false;
        BleGattCallback callback = ble.connectCallback;
        ble.connectCallback = null;
        if (ble.gatt != null) {
            ble.gatt.disconnect();
            ble.gatt.close();
        }
        if (callback != null && wasConnected) {
            callback.onDisConnected(true, ble.bleDevice, ble.gatt, BluetoothProfile.STATE_DISCONNECTED);
        }
    }

    public void remove(BleBluetooth ble) {
        synchronized (bluetooths) {
            String address = ble.bleDevice.getDeviceAddress();
            if (bluetooths.get(address) == ble) {
                bluetooths.remove(address);
            }
        }
    }

    public void readRssi(BleDevice device, RssiCallback callback) {
        BleBluetooth ble = getBleBluetooth(device);
        if (ble == null || ble.gatt == null) {
            callback.onRssiFailure(new BleException(BleException.CODE_OTHER, "not connected"));
            return;
        }
        ble.setRssiCallback(callback);
        if (!ble.gatt.readRemoteRssi()) {
            ble.removeRssiCallback();
            callback.onRssiFailure(new BleException(BleException.CODE_GATT, "read rssi refused"));
        }
    }

    /**
     * Turns the characteristic's notifications (indications when indicate) on or off and writes its
     * client configuration descriptor; the callback ends with that write, or at once without one.
     */
    public void setCharacteristicNotification(BleDevice device, String serviceId, String characteristicId,
                                              boolean indicate, boolean enable, BleResultCallback callback) {
        BleBluetooth ble = getBleBluetooth(device);
        BluetoothGattCharacteristic characteristic = ble != null ? ble.findCharacteristic(serviceId, characteristicId) : null;
        if (characteristic == null) {
            callback.onFailure(notFound(ble, serviceId));
            return;
        }
        BluetoothGatt gatt = ble.gatt;
        if (!gatt.setCharacteristicNotification(characteristic, enable)) {
            callback.onFailure(new BleException(BleException.CODE_GATT, "set notification refused"));
            return;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor == null) {
            callback.onSuccess(BluetoothGatt.GATT_SUCCESS);
            return;
        }
        descriptor.setValue(!enable ? BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                : indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        ble.descriptorCallback = callback;
        if (!gatt.writeDescriptor(descriptor)) {
            ble.descriptorCallback = null;
            callback.onFailure(new BleException(BleException.CODE_GATT, "write descriptor refused"));
        }
    }

    /** Writes the value; the callback ends with the platform's write callback. */
    public void writeCharacteristic(BleDevice device, String serviceId, String characteristicId, byte[] data,
                                    boolean withResponse, BleResultCallback callback) {
        BleBluetooth ble = getBleBluetooth(device);
        BluetoothGattCharacteristic characteristic = ble != null ? ble.findCharacteristic(serviceId, characteristicId) : null;
        if (characteristic == null) {
            callback.onFailure(notFound(ble, serviceId));
            return;
        }
        characteristic.setValue(data);
        characteristic.setWriteType(withResponse ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        ble.writeCallback = callback;
        if (!ble.gatt.writeCharacteristic(characteristic)) {
            ble.writeCallback = null;
            callback.onFailure(new BleException(BleException.CODE_GATT, "write refused"));
        }
    }

    /** Why no characteristic was found: no connection, no such service, or no such characteristic in it. */
    static BleException notFound(BleBluetooth ble, String serviceId) {
        if (ble == null || ble.gatt == null) {
            return new BleException(BleException.CODE_OTHER, "not connected");
        }
        return ble.findService(serviceId) != null ? new CharacteristicNotFoundException("characteristic not found")
                : new ServiceNotFoundException("service not found");
    }

    /** The services the connected device offers; null without a connection. */
    public List<BluetoothGattService> getBluetoothGattServices(BleDevice device) {
        BleBluetooth ble = getBleBluetooth(device);
        return ble != null && ble.gatt != null ? ble.gatt.getServices() : null;
    }

    /** Drops the callback of a notification switch still waiting for its descriptor write. */
    public void removeNotifyCallback(BleDevice device, String characteristicId) {
        BleBluetooth ble = getBleBluetooth(device);
        if (ble != null) {
            ble.descriptorCallback = null;
        }
    }

    /** Asks for the MTU; the callback gets the MTU the device agreed on. */
    public void setMtu(BleDevice device, int mtu, BleResultCallback callback) {
        BleBluetooth ble = getBleBluetooth(device);
        if (ble == null || ble.gatt == null) {
            callback.onFailure(new BleException(BleException.CODE_OTHER, "not connected"));
            return;
        }
        ble.mtuCallback = callback;
        if (!ble.gatt.requestMtu(mtu)) {
            ble.mtuCallback = null;
            callback.onFailure(new BleException(BleException.CODE_GATT, "request mtu refused"));
        }
    }

    public void removeMtuCallback(BleDevice device) {
        BleBluetooth ble = getBleBluetooth(device);
        if (ble != null) {
            ble.mtuCallback = null;
        }
    }

    /** One running scan: the platform scan and the caller's callback. */
    public static class Scan {
        public final ScanSetting setting;
        public final BluetoothLeScanner scanner;
        public final ScanCallback callback;
        public final Set<String> reported = new HashSet<>();

        public final android.bluetooth.le.ScanCallback platformCallback = new android.bluetooth.le.ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                report(result);
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                for (ScanResult result : results) {
                    report(result);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                INSTANCE.scans.remove(setting.name);
                callback.onScanFailed(errorCode);
            }
        };

        public Scan(ScanSetting setting, BluetoothLeScanner scanner, ScanCallback callback) {
            this.setting = setting;
            this.scanner = scanner;
            this.callback = callback;
        }

        void report(ScanResult result) {
            if (setting.options != null && setting.options.connectableOnly && !result.isConnectable()) {
                return;
            }
            String address = result.getDevice().getAddress();
            if (setting.options != null && setting.options.filterEnabled && !reported.add(address)) {
                return;
            }
            BleDevice device = new BleDevice(result.getDevice(), result.getRssi(),
                    result.getScanRecord() != null ? result.getScanRecord().getBytes() : null, result.getTimestampNanos());
            if (result.getScanRecord() != null) {
                device.serviceUuids = result.getScanRecord().getServiceUuids();
            }
            callback.onScanResult(device);
        }
    }
}
