/*
 * Exposes Bluetooth adapter, scan, connection and GATT read/write/notify operations as script API
 * methods, each answering through the `ApiResponse` it is given, often later from a library
 * callback. `openBluetoothAdapter` has to run first. It sets `adapter`, and most other methods
 * refuse with a not-initialised error while that field is null. Shared maps hold state for the
 * other paths: the scan callback fills `discoveredDevices`, and the GATT callback from
 * `createConnectCallback` appends to `connectedDevices` under the caller's request key. Event
 * emitters are created lazily and re-registered with each caller's dispatcher.
 * `closeBluetoothAdapter` and `onDestroy` stop scans, disconnect every tracked device and reset
 * that state.
 */
package com.meituan.msi.api.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Build;
import android.os.Looper;
import android.os.ParcelUuid;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import com.android.scancenter.scan.callback.ScanCallback;
import com.android.scancenter.scan.data.BleDevice;
import com.android.scancenter.scan.setting.ScanProfile;
import com.android.scancenter.scan.setting.ScanSetting;
import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.PrivacyBluetoothAdapter;
import com.meituan.mobike.ble.BleManager;
import com.meituan.mobike.ble.bluetooth.BleBluetooth;
import com.meituan.mobike.ble.callback.BleGattCallback;
import com.meituan.mobike.ble.callback.BleResultCallback;
import com.meituan.mobike.ble.callback.RssiCallback;
import com.meituan.mobike.ble.exception.BleException;
import com.meituan.mobike.ble.exception.CharacteristicNotFoundException;
import com.meituan.mobike.ble.exception.PropertyNotSupportException;
import com.meituan.mobike.ble.exception.ServiceNotFoundException;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.MsiApiPermissions;
import com.meituan.msi.blelib.bluetooth.BLECharacteristicValueChangeEvent;
import com.meituan.msi.blelib.bluetooth.BLEConnectionParam;
import com.meituan.msi.blelib.bluetooth.BLEConnectionStateChangeEvent;
import com.meituan.msi.blelib.bluetooth.BLEDeviceCharacteristicsParam;
import com.meituan.msi.blelib.bluetooth.BLEDeviceCharacteristicsResponse;
import com.meituan.msi.blelib.bluetooth.BLEDeviceRSSIResponse;
import com.meituan.msi.blelib.bluetooth.BluetoothAdapterState;
import com.meituan.msi.blelib.bluetooth.BluetoothDeviceDetail;
import com.meituan.msi.blelib.bluetooth.BluetoothDevices;
import com.meituan.msi.blelib.bluetooth.BluetoothLogger;
import com.meituan.msi.blelib.bluetooth.Characteristics;
import com.meituan.msi.blelib.bluetooth.CharacteristicsProperty;
import com.meituan.msi.blelib.bluetooth.ConnectedBluetoothDevicesParam;
import com.meituan.msi.blelib.bluetooth.DeviceIdParam;
import com.meituan.msi.blelib.bluetooth.MtPrivacyParam;
import com.meituan.msi.blelib.bluetooth.NotifyBLECharacteristicParam;
import com.meituan.msi.blelib.bluetooth.OpenBluetoothAdapterParam;
import com.meituan.msi.blelib.bluetooth.ReadBLECharacteristicParam;
import com.meituan.msi.blelib.bluetooth.SetBLEMTUParam;
import com.meituan.msi.blelib.bluetooth.UuidParser;
import com.meituan.msi.blelib.bluetooth.WriteBLECharacteristicParam;
import com.meituan.msi.blelib.event.CharacteristicEventEmitter;
import com.meituan.msi.blelib.event.ConnectionEventEmitter;
import com.meituan.msi.blelib.event.DiscoveryEventEmitter;
import com.meituan.msi.blelib.event.ScanEventEmitter;
import com.meituan.msi.constants.ErrorTips;
import com.meituan.msi.lifecycle.LifecycleCallbacks;
import com.meituan.msi.log.MsiLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Bridges the BLE scan and GATT library to script-facing API methods. Per-context state is keyed
 * by the call's request key, so one instance can serve several callers and cleanup can target
 * just one of them.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothApi implements IMsiApi, MsiApiPermissions, LifecycleCallbacks {
    /**
     * Request key → addresses connected for that caller. `onConnectSuccess` appends to it,
     * `onDisConnected` and `closeBLEConnection` remove one address, and `resetState` clears the
     * whole map.
     */
    public final HashMap<String, List<String>> connectedDevices = new HashMap<>();
    /**
     * Holds the request keys of callers whose scan has started. The scan callback adds a key in
     * `onScanStarted` and removes it on failure or finish. `onDestroy` stops a scan for each key
     * still present.
     */
    public final CopyOnWriteArraySet<String> scanningDeviceIds = new CopyOnWriteArraySet<>();
    /**
     * One shared result instance, sent unchanged as the success payload by every call that has no
     * specific response.
     */
    public final BaseBlueToothApiResult successResult = new BaseBlueToothApiResult();
    /**
     * Address → detail of the first advertisement seen for that address. The scan callback only
     * inserts when the address is absent, so later sightings don't replace the stored RSSI.
     * `resetState` clears it.
     */
    public final HashMap<String, BluetoothDeviceDetail> discoveredDevices = new HashMap<>();
    /**
     * Device id → last RSSI read after connecting. `RssiReadCallback` writes it and
     * `closeBLEConnection` drops the entry.
     */
    public final HashMap<String, Integer> deviceRssi = new HashMap<>();
    /**
     * Null until `initAdapter` runs, and reset to null by `closeBluetoothAdapter`. The private
     * `checkAvailable` reports `BLUETOOTH_NOT_INIT` while it is null.
     */
    public MtBluetoothAdapter adapter;
    /**
     * `resetState` nulls this emitter, so `openBluetoothAdapter` rebuilds it. The other three
     * emitters are created on first use, only unregistered on reset, and registered again with the
     * next caller's dispatcher.
     */
    public DiscoveryEventEmitter discoveryModule = null;
    public ScanEventEmitter scanModule = null;
    public CharacteristicEventEmitter characteristicModule = null;
    public ConnectionEventEmitter connectionModule = null;

    /**
     * These static accessors give `DevicesDiscoveryScanCallback` access to this instance's maps,
     * emitters and error reply.
     */
    public static HashMap<String, BluetoothDeviceDetail> getDiscoveredDevices(BluetoothApi api) {
        return api.discoveredDevices;
    }

    public static void failWithTip(BluetoothApi api, ApiResponse callback, ErrorTips errorTips) {
        api.replyError(callback, errorTips);
    }

    public static ScanEventEmitter getScanModule(BluetoothApi api) {
        return api.scanModule;
    }

    public static CopyOnWriteArraySet<String> getScanningDeviceIds(BluetoothApi api) {
        return api.scanningDeviceIds;
    }

    public static DiscoveryEventEmitter getDiscoveryModule(BluetoothApi api) {
        return api.discoveryModule;
    }

    public static BaseBlueToothApiResult getSuccessResult(BluetoothApi api) {
        return api.successResult;
    }

    /**
     * Each discovery call gets its own callback, so the pending batch and the report timer belong
     * to that one scan.
     */
    private ScanCallback createDiscoveryCallback(final DevicesDiscoveryParam param, final ApiResponse callback) {
        return new DevicesDiscoveryScanCallback(this, param, callback);
    }


    /**
     * Returns an empty list when no services are given, which means no service filter, and skips
     * empty strings. The first id `UuidParser` rejects makes the method reply
     * `BLUETOOTH_INVALID_DATA` and return null, so the caller must stop on null. Example: one
     * valid id plus "" yields a one-element list.
     */
    @Nullable
    private List<UUID> parseServiceUuids(DevicesDiscoveryParam param, ApiResponse callback) {
        List<UUID> serviceUuids = new ArrayList<>();
        if (param.services != null && !param.services.isEmpty()) {
            UUID uuid = null;
            try {
                for (String uuidStr : param.services) {
                    if (!TextUtils.isEmpty(uuidStr)) {
                        uuid = UuidParser.parse(uuidStr);
                        serviceUuids.add(uuid);
                    }
                }
            } catch (IllegalArgumentException e) {
                replyError(callback, ErrorTips.BLUETOOTH_INVALID_DATA);
                return null;
            }
        }
        return serviceUuids;
    }

    /**
     * Inverted sense: returns true after it has already replied an error, so callers simply
     * return. A null adapter is checked before the library state is queried, so an adapter that
     * was never opened reports `NOT_INIT` rather than `NOT_AVAILABLE`.
     */
    private boolean checkAvailable(ApiResponse callback, String scene) {
        if (adapter == null) {
            replyError(callback, ErrorTips.BLUETOOTH_NOT_INIT);
            return true;
        } else if (!isAvailable(scene)) {
            replyError(callback, ErrorTips.BLUETOOTH_NOT_AVAILABLE);
            return true;
        }
        return false;
    }


    /**
     * Platform gate with the opposite sense to the private overload: below API 18 it replies
     * `SYSTEM_NOT_SUPPORT` and returns false, otherwise it returns true without replying.
     */
    @Override
    public final boolean checkAvailable(ApiResponse c) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            replyError(c, ErrorTips.BLUETOOTH_SYSTEM_NOT_SUPPORT);
            return false;
        }
        return true;
    }

    /**
     * Needs both a known device and a live GATT; either missing replies `NO_DEVICE`. The reading
     * arrives asynchronously, so the reply is sent from the `RssiCallback` and not from this
     * method.
     */
    @MsiApiMethod(name = "getBLEDeviceRSSI", request = DeviceIdParam.class, response = BLEDeviceRSSIResponse.class)
    public void getBLEDeviceRSSI(DeviceIdParam deviceIdParam, final ApiResponse callback) {
        if (checkAvailable(callback, getSceneToken(deviceIdParam))) {
            return;
        }
        final BleDevice device = getDeviceOrFail(callback, deviceIdParam.deviceId);
        if (device == null) {
            return;
        }
        BluetoothGatt gatt = getGattOrFail(callback, deviceIdParam.deviceId);
        if (gatt == null) {
            return;
        }
        BleManager manager = BleManager.getInstance();
        RssiCallback callbackRssi = new RssiCallback() {

            @Override
            public void onRssiSuccess(int rssi) {
                BleManager manager = BleManager.getInstance();
                BleDevice device1 = device;
                BleBluetooth bluetooth = manager.getBleBluetooth(device1);

                // The connection's RSSI callback is removed once a reading arrives, before the
                // value is returned to the caller.
                if (bluetooth != null) {
                    bluetooth.removeRssiCallback();
                }
                BLEDeviceRSSIResponse rssiResponse = new BLEDeviceRSSIResponse();
                rssiResponse.RSSI = rssi;
                callback.onSuccess(rssiResponse);
            }

            @Override
            public void onRssiFailure(BleException e) {
                // Every read failure is reported as `NO_DEVICE`, whatever the exception says.
                replyError(callback, ErrorTips.BLUETOOTH_NO_DEVICE);
            }
        };
        manager.readRssi(device, callbackRssi);


    }

    @Override
    public final String[] getPermissions(String api) {
        // Android N 及以上的扫描还需要一次性定位权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && (
                TextUtils.equals("startBluetoothDevicesDiscovery", api) || TextUtils
                        .equals("stopBluetoothDevicesDiscovery", api))) {
            // `TextUtils.equals` tolerates a null api name, which falls through to the two base
            // permissions.
            return new String[]{"BlueTooth", "BlueTooth.admin", "Locate.once"};
        } else {
            return new String[]{"BlueTooth", "BlueTooth.admin"};
        }

    }

    /**
     * 大量设备的情况下，扫描后的数据在原生实现的基础上进行时间间隔的缓冲降低通讯量。
     */
    @MsiApiMethod(name = "startBluetoothDevicesDiscovery", request = DevicesDiscoveryParam.class)
    public void startBluetoothDevicesDiscovery(DevicesDiscoveryParam param, final ApiResponse callback) {
        // The order matters: the UUID parse runs before the emitter is registered or the scan is
        // started, so an invalid service id leaves no scan running.
        if (checkAvailable(callback, getSceneToken(param))) {
            return;
        }
        List<UUID> serviceUuids = parseServiceUuids(param, callback);
        if (serviceUuids == null) {
            return;
        }
        // The emitter is kept across scans but re-registered each call, so results go to the
        // dispatcher of the latest caller.
        if (scanModule == null) {
            scanModule = new ScanEventEmitter();
        }
        scanModule.register(MsiEnvironment.getContext(), callback.getEventDispatcher());
        ScanProfile.ScanProfileBuilder builder = new ScanProfile.ScanProfileBuilder();

        // An empty UUID list leaves the profile without a service filter, so every advertiser is
        // reported.
        if (serviceUuids.size() > 0) {
            builder.serviceUuids = serviceUuids.toArray(new UUID[0]);
        }
        // With the maximum duration the scan does not end on its own; it runs until
        // `stopBluetoothDevicesDiscovery`, `closeBluetoothAdapter` or `onDestroy` stops it.
        builder.duration = Integer.MAX_VALUE;
        ScanSetting.ScanOptions.ScanOptionsBuilder callbackSettings = new ScanSetting.ScanOptions.ScanOptionsBuilder();
        // Duplicates not allowed turns the library's result filter on; allowing duplicates turns
        // it off.
        boolean isIntact = !param.allowDuplicatesKey;
        callbackSettings.filterEnabled = isIntact;
        ScanSetting.ScanOptions callbackSetting = callbackSettings.build();
        ScanSetting.ScanSettingBuilder scanSettingBuilder = new ScanSetting.ScanSettingBuilder(builder.build());
        scanSettingBuilder.options = callbackSetting;
        // The scan is named by the caller's request key, which is how `stopScan` and `isScanning`
        // find this scan later.
        scanSettingBuilder.name = callback.getRequestInfo().key;
        scanSettingBuilder.connectMode = param.getPowerLevel();
        ScanSetting scanSetting = scanSettingBuilder.build();
        // The reply comes from the callback's `onScanStarted` or `onScanFailed`, not from this
        // method.
        BleManager.getInstance().startScan(scanSetting, getSceneToken(param), createDiscoveryCallback(param, callback));

    }

    /**
     * Converts an `ErrorTips` value into a result and passes its code, its message and the result
     * object itself to `onError`.
     */
    private void replyError(ApiResponse callback, ErrorTips errorTips) {
        BaseBlueToothApiResult result = BaseBlueToothApiResult.parseErrorTip(errorTips);
        callback.onError(result.getErrCode(), result.getErrMsg(), result);
    }

    @MsiApiMethod(name = "stopBluetoothDevicesDiscovery", request = MtPrivacyParam.class)
    public void stopBluetoothDevicesDiscovery(MtPrivacyParam mtPrivacyParam, final ApiResponse callback) {
        if (checkAvailable(callback, getSceneToken(mtPrivacyParam))) {
            return;
        }
        // Stops only the scan named by this caller's key, and replies success without waiting for
        // the scan to finish.
        BleManager.getInstance().stopScan(callback.getRequestInfo().key);
        callback.onSuccess(successResult);
    }

    @MsiApiMethod(name = "openBluetoothAdapter", request = OpenBluetoothAdapterParam.class)
    public void openBluetoothAdapter(OpenBluetoothAdapterParam openBluetoothAdapterParam, final ApiResponse callback) {
        String scene = getSceneToken(openBluetoothAdapterParam);
        // An adapter that already exists but is switched off fails at once, before the library is
        // initialised again.
        if (adapter != null && !adapter.isEnabled()) {
            replyError(callback, ErrorTips.BLUETOOTH_NOT_AVAILABLE);
            return;
        }
        // `initAdapter` runs on every open. The checks after it go in order: BLE support, then a
        // non-null adapter, then the adapter being enabled.
        initAdapter(scene);
        if (!BleManager.getInstance().isSupportBle()) {
            replyError(callback, ErrorTips.BLUETOOTH_SYSTEM_NOT_SUPPORT);
        } else if (adapter == null) {
            replyError(callback, ErrorTips.BLUETOOTH_NOT_INIT);
        } else if (!adapter.isEnabled()) {
            replyError(callback, ErrorTips.BLUETOOTH_NOT_AVAILABLE);
        } else {
            // `resetState` forgets discovered devices and tracked connections. Because `adapter`
            // is non-null here, it also nulls `discoveryModule`, so the emitter is always rebuilt
            // with this caller's dispatcher.
            resetState();
            if (discoveryModule == null || !discoveryModule.registered) {
                discoveryModule = new DiscoveryEventEmitter(callback, getSceneToken(openBluetoothAdapterParam));
                discoveryModule.register(MsiEnvironment.getContext(), callback.getEventDispatcher());
            }
            callback.onSuccess(successResult);
        }
    }

    private String getSceneToken(@Nullable MtPrivacyParam param) {
        // Yields "" when the parameter, its `_mt` block or the token is null. The overload below
        // does the same for the other privacy-parameter type.
        return param != null && param._mt != null && param._mt.sceneToken != null ? param._mt.sceneToken : "";
    }

    /** The same for the discovery call, whose parameter carries the common privacy block. */
    private String getSceneToken(@Nullable com.meituan.msi.api.common.MtPrivacyParam param) {
        return param != null && param._mt != null && param._mt.sceneToken != null ? param._mt.sceneToken : "";
    }

    @MsiApiMethod(name = "closeBluetoothAdapter")
    public void closeBluetoothAdapter(ApiResponse callback) {
        // The order matters. `stopScanIfActive` and `resetState` both act only while `adapter` is
        // non-null, so the field is cleared last.
        stopScanIfActive(callback);
        disconnectAll();
        resetState();
        adapter = null;
        callback.onSuccess(successResult);
    }

    @MsiApiMethod(name = "getConnectedBluetoothDevices", request = ConnectedBluetoothDevicesParam.class, response = ConnectedBluetoothDevicesRes.class)
    public void getConnectedBluetoothDevices(ConnectedBluetoothDevicesParam connectedBluetoothDevicesParam, final ApiResponse callback) {
        // Answers only from devices the library reports as connected. A null or empty list replies
        // `NO_DEVICE` instead of an empty success.
        if (checkAvailable(callback, getSceneToken(connectedBluetoothDevicesParam))) {
            return;
        }
        PrivacyBluetoothAdapter adapter = getAdapterFor(getSceneToken(connectedBluetoothDevicesParam));
        if (adapter == null) {
            replyError(callback, ErrorTips.BLUETOOTH_NOT_AVAILABLE);
        } else {
            List<BleDevice> bluetoothDevices = BleManager.getInstance().getAllConnectedDevice();
            if (bluetoothDevices == null || bluetoothDevices.isEmpty()) {
                replyError(callback, ErrorTips.BLUETOOTH_NO_DEVICE);
                return;
            }
            ConnectedBluetoothDevicesRes res = new ConnectedBluetoothDevicesRes();
            res.devices = new ArrayList<>();
            HashSet<String> deviceIds = new HashSet<>();
            boolean hasMatchingService;

            for (BleDevice device : bluetoothDevices) {
                try {
                    // An unparsable service id anywhere before a match throws here and aborts the
                    // whole call with `INVALID_DATA`.
                    hasMatchingService = hasMatchingService(device, connectedBluetoothDevicesParam.services);
                } catch (IllegalArgumentException e) {
                    replyError(callback, ErrorTips.BLUETOOTH_INVALID_DATA);
                    return;
                }
                // `hasMatchingService` returns false for null services, so the filter is applied
                // only when a non-empty service list was actually given.
                if (!hasMatchingService &&( connectedBluetoothDevicesParam.services != null && connectedBluetoothDevicesParam.services.size() != 0) ) {
                    continue;
                }
                String id = device.getDeviceAddress();
                // Entries are de-duplicated by address; the first device with a given address
                // wins.
                if (!deviceIds.contains(id)) {
                    deviceIds.add(id);
                    res.devices.add(new BluetoothDeviceRes(device.getDeviceName(), id));
                }
            }
            callback.onSuccess(res);
        }
    }

    @MsiApiMethod(name = "getBluetoothDevices", request = MtPrivacyParam.class, response = BluetoothDevices.class)
    public void getBluetoothDevices(MtPrivacyParam mtPrivacyParam, final ApiResponse callback) {
        if (checkAvailable(callback, getSceneToken(mtPrivacyParam))) {
            return;
        }
        PrivacyBluetoothAdapter mtAdapter = getAdapterFor(getSceneToken(mtPrivacyParam));
        if (mtAdapter != null) {
            // Merges the scan's discovered devices with the devices the privacy adapter returns
            // for this argument, skipping any address already listed.
            List<BluetoothDevice> bonded = mtAdapter.getDevices(7);
            BluetoothDevices res = new BluetoothDevices();
            res.devices = new ArrayList<>();
            res.devices.addAll(discoveredDevices.values());
            HashSet<String> ids = new HashSet<>(discoveredDevices.keySet());
            if (bonded != null) {
                for (BluetoothDevice device : bonded) {
                    String id = device.getAddress();
                    if (!ids.contains(id)) {
                        // Devices not seen in this scan get placeholder values: RSSI 0, empty
                        // advertising data, no service UUIDs and no service data, and their name
                        // doubles as the local name.
                        BluetoothDeviceDetail deviceDetail = new BluetoothDeviceDetail();
                        deviceDetail.deviceId = id;
                        deviceDetail.name = device.getName();
                        deviceDetail.RSSI = 0;
                        deviceDetail.advertisData = "";
                        deviceDetail.advertisServiceUUIDs = new ArrayList<>();
                        deviceDetail.localName = device.getName();
                        deviceDetail.serviceData = new HashMap<>();
                        ids.add(id);
                        res.devices.add(deviceDetail);
                    }
                }
            }
            callback.onSuccess(res);
        } else {
            replyError(callback, ErrorTips.BLUETOOTH_NOT_INIT);

        }
    }

    @MsiApiMethod(name = "getBluetoothAdapterState", request = MtPrivacyParam.class, response = BluetoothAdapterState.class)
    public void getBluetoothAdapterState(MtPrivacyParam mtPrivacyParam, final ApiResponse callback) {
        // This skips `checkAvailable`, so with the adapter switched off it still answers,
        // reporting `available` as false instead of replying an error.
        if (adapter == null) {
            replyError(callback, ErrorTips.BLUETOOTH_NOT_INIT);
            return;
        }
        BluetoothAdapterState state = new BluetoothAdapterState();
        state.available = isAvailable(getSceneToken(mtPrivacyParam));
        // Reflects only the scan named by this caller's request key, not scans started by other
        // callers.
        state.discovering = BleManager.getInstance().isScanning(callback.getRequestInfo().key);
        callback.onSuccess(state);
    }

    /**
     * Stops only this caller's scan, and does nothing once `adapter` is null.
     */
    private void stopScanIfActive(ApiResponse callback) {
        if (adapter != null) {
            BleManager.getInstance().stopScan(callback.getRequestInfo().key);
        }
    }

    /**
     * Every context's connections are dropped, since resetState clears all their lists.
     */
    private void disconnectAll() {
        // Disconnects each device by address through the library. The lists are only read here;
        // `resetState` clears them afterwards.
        for (List<String> connections : connectedDevices.values()) {
            if (connections != null) {
                for (String deviceId : connections) {
                    BleManager.getInstance().disconnect(deviceId);
                }
            }
        }
    }

    private boolean isAvailable(String scene) {

        // Library state code 0 is treated as unavailable; any other value counts as available.
        return BleManager.getInstance().getBluetoothState(scene) != 0;
    }

    @Nullable
    private PrivacyBluetoothAdapter getAdapterFor(String scene) {

        // May return null for the scene; both callers reply an error in that case.
        return BleManager.getInstance().getPrivacyAdapter(scene);
    }

    private void initAdapter(@NonNull String scene) {
        // The library is initialised for the scene before the adapter is fetched. The adapter can
        // still come back null, which the caller checks.
        BleManager.getInstance().init(MsiEnvironment.getContext(), scene);
        adapter = BleManager.getInstance().getBluetoothAdapter(scene);
    }

    /**
     * Both maps are cleared unconditionally, but emitters are unregistered only while `adapter` is
     * non-null. Only `discoveryModule` is nulled; the other emitters are kept for re-registration.
     * `deviceRssi` and `scanningDeviceIds` are left untouched.
     */
    private void resetState() {
        discoveredDevices.clear();
        connectedDevices.clear();
        if (adapter != null) {
            if (discoveryModule != null) {
                discoveryModule.unregister(MsiEnvironment.getContext());
                discoveryModule = null;
            }
            if (scanModule != null) {
                scanModule.unregister(MsiEnvironment.getContext());
            }
            if (characteristicModule != null) {
                characteristicModule.unregister(MsiEnvironment.getContext());
            }
            if (connectionModule != null) {
                connectionModule.unregister(MsiEnvironment.getContext());
            }
        }
    }

    /**
     * Walks the requested ids in order and returns true on the first one found. Each id is matched
     * first against the advertised UUIDs (exact string match) and then against the discovered GATT
     * services (case-insensitive). A parse error propagates to the caller, and null services or a
     * null device give false.
     */
    private boolean hasMatchingService(BleDevice bleDevice, List<String> services) {
        if (services == null || bleDevice == null) {
            return false;
        }
        List<BluetoothGattService> gattServices = BleManager.getInstance().getBluetoothGattServices(bleDevice);
        UUID uuid;
        for (int i = 0; i < services.size(); i++) {
            uuid = UuidParser.parse(services.get(i));
            String serviceId = uuid.toString();
            List<ParcelUuid> parcelUuids = bleDevice.serviceUuids;
            if (parcelUuids != null) {
                for (ParcelUuid parcelUuid : parcelUuids) {
                    UUID uuidServ = parcelUuid.getUuid();
                    if (uuidServ.toString().equals(serviceId)) {
                        return true;
                    }
                }
            }
            if (gattServices != null) {
                for (BluetoothGattService s : gattServices) {
                    if (serviceId.equalsIgnoreCase(s.getUuid().toString())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    @MsiApiMethod(name = "setBLEMTU", request = SetBLEMTUParam.class, response = BLEMTUResponse.class)
    public void setBleMtu(SetBLEMTUParam setBLEMTUParam, final ApiResponse callback) {
        if (checkAvailable(callback, getSceneToken(setBLEMTUParam))) {
            return;
        }
        // Below API 22 the MTU request is refused before the range check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            replyError(callback, ErrorTips.BLUETOOTH_SYSTEM_NOT_SUPPORT);
            return;
        }
        int mtu = setBLEMTUParam.mtu;
        // The valid range is 22–512 inclusive. Out-of-range values fail with code -1, a message
        // and a null result, and no device lookup happens.
        if (mtu >= 22 && mtu <= 512) {
            final BleDevice device = getDeviceOrFail(callback, setBLEMTUParam.deviceId);
            if (device == null) {
                return;
            }
            // The MTU callback is removed from the device in both outcomes, so each request leaves
            // no handler behind.
            BleManager.getInstance().setMtu(BleManager.getInstance().getBleDevice(setBLEMTUParam.deviceId), setBLEMTUParam.mtu, new BleResultCallback() {
                @Override
                public void onFailure(BleException error) {
                    BleManager.getInstance().removeMtuCallback(device);
                    replyError(callback, ErrorTips.BLUETOOTH_SYSTEM_ERROR);
                }

                @Override
                public void onSuccess(int mtu) {
                    BleManager.getInstance().removeMtuCallback(device);
                    // A negotiated MTU different from the one asked for is reported as an error
                    // carrying the granted value. Example: asking 512 and getting 247 replies
                    // `SYSTEM_ERROR` with 247.
                    if (mtu != setBLEMTUParam.mtu) {
                        HashMap<String, Integer> valueBack = new HashMap<>();
                        valueBack.put("value", mtu);
                        BLEMTUResponse mtuResponse = new BLEMTUResponse(ErrorTips.BLUETOOTH_SYSTEM_ERROR.errorMsg,
                                ErrorTips.BLUETOOTH_SYSTEM_ERROR.errorCode, mtu);
                        callback.onError(mtuResponse.getErrCode(), mtuResponse.getErrMsg(), mtuResponse);
                    } else {
                        callback.onSuccess(new BLEMTUResponse(mtu));
                    }
                }
            });
        } else {
            callback.onError(-1, "mtu value needs to be between 22 and 512", null);
        }
    }

    /**
     * Replies `NO_DEVICE` and returns null when the library does not know the id; callers must
     * return on null.
     */
    private BleDevice getDeviceOrFail(final ApiResponse callback, String deviceId) {

        BleDevice device = BleManager.getInstance().getBleDevice(deviceId);
        if (device == null) {
            replyError(callback, ErrorTips.BLUETOOTH_NO_DEVICE);
            return null;
        } else {
            return device;
        }
    }

    @MsiApiMethod(name = "closeBLEConnection", request = DeviceIdParam.class)
    public void closeBLEConnection(DeviceIdParam deviceIdParam, final ApiResponse callback) {
        if (checkAvailable(callback, getSceneToken(deviceIdParam))) {
            return;
        }
        // Only a device the library reports as connected can be closed; otherwise the call replies
        // `NO_DEVICE`.
        if (!BleManager.getInstance().isConnected(deviceIdParam.deviceId)) {
            replyError(callback, ErrorTips.BLUETOOTH_NO_DEVICE);
            return;
        }
        BleDevice device = BleManager.getInstance().getBleDevice(deviceIdParam.deviceId);

        BleBluetooth bleBluetooth = BleManager.getInstance().getBleBluetooth(device);

        if (bleBluetooth != null) {
            // Disconnects through the connection object when one exists, and again by id through
            // the manager further down.
            bleBluetooth.disconnect();
        }
        // Forgets the RSSI reading and removes the address from this caller's list only; other
        // callers' lists keep it.
        deviceRssi.remove(deviceIdParam.deviceId);
        List<String> devices = connectedDevices.get(callback.getRequestInfo().key);
        if (devices != null) {
            devices.remove(deviceIdParam.deviceId);
        }
        BleManager.getInstance().disconnect(deviceIdParam.deviceId);
        callback.onSuccess(successResult);
        // Success is replied before the disconnected event is emitted, and the event is sent only
        // if a connection emitter exists.
        if (connectionModule != null) {
            sendConnectionState(deviceIdParam.deviceId, false);
        }
    }

    @MsiApiMethod(name = "createBLEConnection", request = BLEConnectionParam.class)
    public void createBLEConnection(final BLEConnectionParam bleConnectionParam, final ApiResponse callback) {

        // The first attempt allows one retry; the retry itself passes false, so a connection is
        // tried at most twice.
        connectDevice(bleConnectionParam, callback, true);

    }

    private void connectDevice(final BLEConnectionParam param, final ApiResponse callback, final boolean canRetry) {
        if (checkAvailable(callback, getSceneToken(param))) {
            return;
        }
        final String deviceId = param.deviceId;

        // For a device that is already connected, the connection's GATT callback is replaced with
        // one bound to this caller. Later events for that connection then go to this caller, even
        // though it receives an "already connected" error with code -1.
        if (BleManager.getInstance().isConnected(deviceId)) {

            BleBluetooth bleBluetooth = BleManager.getInstance().getBleBluetooth(BleManager.getInstance().getBleDevice(deviceId));


            bleBluetooth.setConnectCallback(createConnectCallback(param, callback, canRetry));
            BaseBlueToothApiResult result = new BaseBlueToothApiResult("already connected",
                    -1);
            callback.onError(result.getErrCode(), result.getErrMsg(), result);
            return;
        }

        BluetoothDevice targetDevice = null;
        try {
            // A malformed address makes `getRemoteDevice` throw `IllegalArgumentException`, which
            // is reported as `INVALID_DATA`.
            targetDevice = adapter.getRemoteDevice(deviceId);
        } catch (IllegalArgumentException e) {
            replyError(callback, ErrorTips.BLUETOOTH_INVALID_DATA);
            return;
        }

        if (targetDevice == null) {
            replyError(callback, ErrorTips.BLUETOOTH_NO_SERVICE);
            return;
        }

        // A timeout of zero or less falls back to 20000; for example, 0 becomes 20000 and 5000
        // stays 5000.
        int timeOut = param.timeout <= 0 ? 20000 : param.timeout;
        BleManager.getInstance().connect(deviceId, getSceneToken(param), createConnectCallback(param, callback, canRetry), timeOut);

    }

    /**
     * Registers the connection and characteristic emitters with this caller's dispatcher before
     * returning the callback, because the callback's methods emit through both.
     */
    private BleGattCallback createConnectCallback(final BLEConnectionParam bleConnectionParam, final ApiResponse callback, final boolean canRetry) {
        final BluetoothApi bluetoothApis = this;
        if (connectionModule == null) {
            connectionModule = new ConnectionEventEmitter();
        }
        connectionModule.register(MsiEnvironment.getContext(), callback.getEventDispatcher());

        if (characteristicModule == null) {
            characteristicModule = new CharacteristicEventEmitter();
        }
        characteristicModule.register(MsiEnvironment.getContext(), callback.getEventDispatcher());


        return new BleGattCallback() {
            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                // A retry happens only when the exception code is not 100, the platform is API 23
                // or newer, and this attempt still allows a retry. Otherwise the caller gets
                // `NO_CONNECTION_FAIL`.
                if (100 != exception.code && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && canRetry) {
                    MsiLogger.log("ConnectFail code " + exception.code + " ConnectFail desc " + exception.description);
                    bluetoothApis.connectDevice(bleConnectionParam, callback, false);
                } else {
                    replyError(callback, ErrorTips.BLUETOOTH_NO_CONNECTION_FAIL);
                }
            }

            @Override
            public void onConnectTimeout() {
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // The connected event is emitted before the duplicate check below, so it goes out
                // even when this caller is then told "already connected".
                sendConnectionState(bleConnectionParam.deviceId, true);
                if (connectedDevices.get(callback.getRequestInfo().key) != null && bleDevice != null && connectedDevices.get(callback.getRequestInfo().key).contains(bleDevice.getDeviceAddress())) {
                    BaseBlueToothApiResult result = new BaseBlueToothApiResult("already connected",
                            -1);
                    callback.onError(result.getErrCode(), result.getErrMsg(), result);
                    return;
                }
                // An RSSI callback that stores into `deviceRssi` is installed before the read is
                // triggered, so the first reading is captured.
                if (gatt != null) {
                    BleBluetooth bleBluetooth = BleManager.getInstance().getBleBluetooth(bleDevice);
                    if (bleBluetooth != null) {
                        bleBluetooth.setRssiCallback(new RssiReadCallback(bleConnectionParam.deviceId, deviceRssi));
                    }
                    gatt.readRemoteRssi();
                }
                // Appends the address to this caller's list, creating the list on the caller's
                // first connection.
                if (connectedDevices.containsKey(callback.getRequestInfo().key)) {
                    List<String> deviceIds = connectedDevices.get(callback.getRequestInfo().key);
                    deviceIds.add(bleDevice.getDeviceAddress());
                } else {
                    List<String> deviceIds = new ArrayList<>();
                    deviceIds.add(bleDevice.getDeviceAddress());
                    connectedDevices.put(callback.getRequestInfo().key, deviceIds);
                }
                callback.onSuccess(successResult);
            }

            @Override
            public void onDisConnected(boolean isConnectSuccess, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // A disconnect callback always reports the device as not connected.
                sendConnectionState(bleConnectionParam.deviceId, false);
                // Without an address no list can be updated, so only the event above is sent.
                if (bleDevice.getDeviceAddress() == null) {
                    return;
                }
                // Removes the address from this caller's list only.
                List<String> devices = connectedDevices.get(callback.getRequestInfo().key);
                if (devices != null) {
                    devices.remove(bleDevice.getDeviceAddress());
                }
            }

            @Override
            public void onStartConnect() {

            }

            // Read results are re-emitted as value-change events. `readBLECharacteristicValue`
            // replies only that the read was started, so this event is where the value reaches the
            // script.
            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicRead(gatt, characteristic, status);
                onCharacteristicChanged(gatt, characteristic);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicWrite(gatt, characteristic, status);
                onCharacteristicChanged(gatt, characteristic);
                BluetoothLogger.log("onCharacteristicWrite ", "onCharacteristicWrite  = " + characteristic.getUuid().toString() + "status =" + status);
            }

            // The service and characteristic ids are upper-cased, and the value is Base64 without
            // line breaks. The device id comes from the connect parameter, not from the GATT.
            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                super.onCharacteristicChanged(gatt, characteristic);
                BLECharacteristicValueChangeEvent changeEvent = new BLECharacteristicValueChangeEvent();
                changeEvent.deviceId = bleConnectionParam.deviceId;
                changeEvent.serviceId = characteristic.getService().getUuid().toString().toUpperCase();
                changeEvent.characteristicId = characteristic.getUuid().toString().toUpperCase();
                changeEvent.value = new String(Base64.encode(characteristic.getValue(), Base64.NO_WRAP));
                BluetoothLogger.log("onCharacteristicChanged ", "onCharacteristicChanged  = " + characteristic.getUuid().toString());
                characteristicModule.emit(changeEvent);
            }
        };
    }

    /**
     * Needs `connectionModule` to be set. Inside the GATT callback `createConnectCallback` has
     * already set it; `closeBLEConnection` checks for null before calling.
     */
    private void sendConnectionState(String deviceId, boolean connected) {
        BLEConnectionStateChangeEvent connectModelChangeEvent = new BLEConnectionStateChangeEvent();
        connectModelChangeEvent.deviceId = deviceId;
        connectModelChangeEvent.connected = connected;
        connectionModule.emit(connectModelChangeEvent);
    }

    /**
     * Looks for the first service whose UUID equals the requested id ignoring case and whose
     * characteristic list is non-null. `write` is true for either write property. Example:
     * properties READ|NOTIFY (0x02|0x10) give read and notify true, write and indicate false. With
     * no such service the call replies `NO_SERVICE`.
     */
    @MsiApiMethod(name = "getBLEDeviceCharacteristics", request = BLEDeviceCharacteristicsParam.class, response = BLEDeviceCharacteristicsResponse.class)
    public void getBLEDeviceCharacteristics(BLEDeviceCharacteristicsParam deviceCharacteristicsParam, final ApiResponse callback) {
        if (checkAvailable(callback, getSceneToken(deviceCharacteristicsParam))) {
            return;
        }
        if (!BleManager.getInstance().isConnected(deviceCharacteristicsParam.deviceId)) {
            replyError(callback, ErrorTips.BLUETOOTH_NO_DEVICE);
            return;
        }
        BluetoothGatt gatt = getGattOrFail(callback, deviceCharacteristicsParam.deviceId);
        if (gatt == null) {
            return;
        }

        List<BluetoothGattService> services = gatt.getServices();

        for (BluetoothGattService service : services) {
            if (service.getUuid().toString().equalsIgnoreCase(deviceCharacteristicsParam.serviceId)) {

                List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                if (characteristics != null) {
                    int properties;
                    BLEDeviceCharacteristicsResponse resultCharacteristics = new BLEDeviceCharacteristicsResponse();
                    resultCharacteristics.characteristics = new ArrayList<>();
                    for (BluetoothGattCharacteristic bluetoothGattCharacteristic : characteristics) {

                        properties = bluetoothGattCharacteristic.getProperties();
                        Characteristics characteristicsItem = new Characteristics();
                        characteristicsItem.properties = new CharacteristicsProperty();
                        characteristicsItem.properties.read = (properties & BluetoothGattCharacteristic.PROPERTY_READ) != 0;
                        characteristicsItem.properties.write = (properties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0 || (properties & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0;
                        characteristicsItem.properties.notify = (properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0;
                        characteristicsItem.properties.indicate = (properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
                        characteristicsItem.uuid = bluetoothGattCharacteristic.getUuid().toString().toUpperCase();
                        resultCharacteristics.characteristics.add(characteristicsItem);
                    }
                    callback.onSuccess(resultCharacteristics);
                    return;
                }
            }
        }
        replyError(callback, ErrorTips.BLUETOOTH_NO_SERVICE);
    }

    /**
     * Looks the connection up by id and replies `NO_DEVICE` when either the connection or its GATT
     * is missing; callers must return on null.
     */
    private BluetoothGatt getGattOrFail(final ApiResponse callback, String deviceId) {
        BluetoothGatt bluetoothGatt = null;

        BleBluetooth bleBluetooth = BleManager.getInstance().getBleBluetoothById(deviceId);

        if (bleBluetooth != null && bleBluetooth.getGatt() != null) {
            bluetoothGatt = bleBluetooth.getGatt();
        } else {
            replyError(callback, ErrorTips.BLUETOOTH_NO_DEVICE);
            return null;
        }

        return bluetoothGatt;
    }

    /**
     * Requires a connected device with a GATT. A null or empty service list replies `NO_SERVICE`,
     * and each service is reported with an upper-cased UUID and a primary flag taken from its
     * type.
     */
    @MsiApiMethod(name = "getBLEDeviceServices", request = DeviceIdParam.class, response = BLEDeviceServicesResponse.class)
    public void getBLEDeviceServices(DeviceIdParam deviceIdParam, final ApiResponse callback) {
        if (checkAvailable(callback, getSceneToken(deviceIdParam))) {
            return;
        }
        if (!BleManager.getInstance().isConnected(deviceIdParam.deviceId)) {
            replyError(callback, ErrorTips.BLUETOOTH_NO_DEVICE);
            return;
        }
        BleBluetooth bleBluetooth = BleManager.getInstance().getBleBluetooth(BleManager.getInstance().getBleDevice(deviceIdParam.deviceId));

        if (bleBluetooth == null) {
            replyError(callback, ErrorTips.BLUETOOTH_NO_DEVICE);
            return;
        }
        BluetoothGatt bluetoothGatt = bleBluetooth.getGatt();
        if (bluetoothGatt == null) {
            replyError(callback, ErrorTips.BLUETOOTH_NO_DEVICE);
            return;
        }
        List<BluetoothGattService> services = bluetoothGatt.getServices();
        if (services != null && !services.isEmpty()) {
            BLEDeviceServicesResponse servicesResult = new BLEDeviceServicesResponse();
            servicesResult.services = new ArrayList<>();

            for (BluetoothGattService service : services) {
                String uuid = service.getUuid().toString().toUpperCase();
                boolean primary = service.getType() == BluetoothGattService.SERVICE_TYPE_PRIMARY;
                servicesResult.services.add(new BLEDeviceServices(uuid, primary));
            }
            callback.onSuccess(servicesResult);
            return;
        }
        replyError(callback, ErrorTips.BLUETOOTH_NO_SERVICE);
    }

    @MsiApiMethod(name = "notifyBLECharacteristicValueChange", request = NotifyBLECharacteristicParam.class)
    public void notifyBLECharacteristicValueChange(NotifyBLECharacteristicParam notifyBLECharacteristicParam, final ApiResponse callback) {
        if (checkAvailable(callback, getSceneToken(notifyBLECharacteristicParam))) {
            return;
        }
        final String deviceId = notifyBLECharacteristicParam.deviceId;
        BleBluetooth bleBluetooth = BleManager.getInstance().getBleBluetoothById(deviceId);

        if (bleBluetooth == null || bleBluetooth.getGatt() == null) {
            replyError(callback, ErrorTips.BLUETOOTH_NO_DEVICE);
            return;
        } else {
            BleDevice device = bleBluetooth.bleDevice;
            if (device == null) {
                // This branch replies a "no device" error.
                replyError(callback, ErrorTips.BLUETOOTH_NO_DEVICE);
                return;
            }

            // The requested state is passed to the library, and the reply waits for its result.
            // The notify callback is removed from the device on both success and failure.
            BleManager.getInstance().setCharacteristicNotification(device, notifyBLECharacteristicParam.serviceId, notifyBLECharacteristicParam.characteristicId, false, notifyBLECharacteristicParam.state, new BleResultCallback() {
                @Override
                public void onSuccess(int status) {
                    BluetoothLogger.log("onNotifySuccess ", "characteristicId = " + notifyBLECharacteristicParam.characteristicId);
                    BleManager.getInstance().removeNotifyCallback(device, notifyBLECharacteristicParam.characteristicId);
                    callback.onSuccess(BluetoothApi.this.successResult);
                }

                @Override
                public void onFailure(BleException exception) {
                    BleManager.getInstance().removeNotifyCallback(device, notifyBLECharacteristicParam.characteristicId);
                    // Library exceptions map to script errors by type: missing characteristic,
                    // unsupported property, missing service, and `SYSTEM_ERROR` for anything else.
                    if(exception instanceof CharacteristicNotFoundException){
                        replyError(callback, ErrorTips.BLUETOOTH_NO_CHARACTERISTIC);
                    }else if(exception instanceof PropertyNotSupportException){
                        replyError(callback, ErrorTips.BLUETOOTH_PROPERTY_NOT_SUPPORT);
                    }else if(exception instanceof ServiceNotFoundException){
                        replyError(callback, ErrorTips.BLUETOOTH_NO_SERVICE);
                    }else {
                        replyError(callback, ErrorTips.BLUETOOTH_SYSTEM_ERROR);
                    }
                }

                // This callback ignores value bytes; value changes are emitted by the GATT
                // callback built in `createConnectCallback`.
                public void onCharacteristicChanged(byte[] value) {

                }
            });
        }
    }

    @MsiApiMethod(name = "readBLECharacteristicValue", request = ReadBLECharacteristicParam.class)
    public void readBLECharacteristicValue(ReadBLECharacteristicParam readBLECharacteristicParam, final ApiResponse callback) {
        if (checkAvailable(callback, getSceneToken(readBLECharacteristicParam))) {
            return;
        }
        BluetoothGatt gatt = getGattOrFail(callback, readBLECharacteristicParam.deviceId);
        if (gatt == null) {
            return;
        }
        String serviceId = readBLECharacteristicParam.serviceId;
        String characteristicId = readBLECharacteristicParam.characteristicId;

        List<BluetoothGattService> services = gatt.getServices();

        // Only the first service matching the id that has a non-null characteristic list is
        // searched. A missing characteristic there replies `NO_CHARACTERISTIC`; no matching
        // service at all replies `NO_SERVICE`.
        for (BluetoothGattService service : services) {
            if (service.getUuid().toString().equalsIgnoreCase(serviceId)) {
                List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                if (characteristics != null) {
                    for (BluetoothGattCharacteristic bluetoothGattCharacteristic : characteristics) {
                        int properties = bluetoothGattCharacteristic.getProperties();
                        if (bluetoothGattCharacteristic.getUuid().toString().equalsIgnoreCase(characteristicId)) {
                            // A characteristic without the READ property is refused before any
                            // request is sent.
                            if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) == 0) {
                                replyError(callback, ErrorTips.BLUETOOTH_PROPERTY_NOT_SUPPORT);
                                return;
                            }
                            // Success here only means the read was queued; the value arrives later
                            // through `onCharacteristicRead` as a change event.
                            boolean isSuccess = gatt.readCharacteristic(bluetoothGattCharacteristic);
                            if (isSuccess) {
                                callback.onSuccess(successResult);
                                return;
                            } else {
                                replyError(callback, ErrorTips.BLUETOOTH_SYSTEM_ERROR);
                                return;
                            }
                        }
                    }
                    replyError(callback, ErrorTips.BLUETOOTH_NO_CHARACTERISTIC);
                    return;
                }
            }
        }
        replyError(callback, ErrorTips.BLUETOOTH_NO_SERVICE);
    }

    @MsiApiMethod(name = "writeBLECharacteristicValue", request = WriteBLECharacteristicParam.class)
    public void writeBLECharacteristicValue(WriteBLECharacteristicParam writeBLECharacteristicParam, final ApiResponse callback) {
        if (checkAvailable(callback, getSceneToken(writeBLECharacteristicParam))) {
            return;
        }
        final String deviceId = writeBLECharacteristicParam.deviceId;
        BleBluetooth bleBluetooth = BleManager.getInstance().getBleBluetoothById(deviceId);
        if (bleBluetooth == null || bleBluetooth.getGatt() == null) {
            replyError(callback, ErrorTips.BLUETOOTH_NO_DEVICE);
            return;
        } else {
            BleDevice bleDevice = bleBluetooth.bleDevice;
            if (bleDevice == null) {
                replyError(callback, ErrorTips.BLUETOOTH_NO_DEVICE);

                return;
            }
            BluetoothLogger.log("writeBLECharacteristicValue", "value =" + writeBLECharacteristicParam.value);
            String characteristicId = writeBLECharacteristicParam.characteristicId;
            byte[] data;
            try {
                // The value is Base64 without line breaks. Malformed input replies `INVALID_DATA`
                // before the library is asked to write anything.
                data = Base64.decode(writeBLECharacteristicParam.value, Base64.NO_WRAP);
            } catch (IllegalArgumentException e) {
                replyError(callback, ErrorTips.BLUETOOTH_INVALID_DATA);
                return;
            }

            BleManager.getInstance().writeCharacteristic(bleDevice
                    , writeBLECharacteristicParam.serviceId
                    , characteristicId
                    , data
                    , true
                    , new BleResultCallback() {
                        @Override
                        public void onSuccess(int status) {
                            // The library writes the value in one go, so the single answer is the last chunk.
                            int current = 1;
                            int total = 1;
                            BluetoothLogger.log("writeBLECharacteristicValue onWriteSuccess ", "current = " + current + "  total = " + total + " mainthread = " + (Looper.getMainLooper() == Looper.myLooper()));
                            if (total == current) {
                                callback.onSuccess(BluetoothApi.this.successResult);
                            }


                        }

                        @Override
                        public void onFailure(BleException exception) {
                            BluetoothLogger.log("writeBLECharacteristicValue onWriteFailure ", "e = " + exception.description);
                            if(exception instanceof CharacteristicNotFoundException){
                                replyError(callback, ErrorTips.BLUETOOTH_NO_CHARACTERISTIC);
                            }else if(exception instanceof PropertyNotSupportException){
                                replyError(callback, ErrorTips.BLUETOOTH_PROPERTY_NOT_SUPPORT);
                            }else if(exception instanceof ServiceNotFoundException){
                                replyError(callback, ErrorTips.BLUETOOTH_NO_SERVICE);
                            }else {
                                replyError(callback, ErrorTips.BLUETOOTH_SYSTEM_ERROR);
                            }
                        }
                    });
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // Iterating a `CopyOnWriteArraySet` walks a snapshot, so scan callbacks may remove keys
        // while this loop runs. Unlike `closeBluetoothAdapter`, this path leaves `adapter` set.
        for (String msiContextId : scanningDeviceIds) {
            BleManager.getInstance().stopScan(msiContextId);
        }
        disconnectAll();
        resetState();
    }

    /**
     * Stores each successful reading under the device id in the map it was given, which is the
     * API's `deviceRssi`. Failures are ignored.
     */
    static final class RssiReadCallback extends RssiCallback {

        public String deviceId;
        public HashMap<String, Integer> rssiMap;

        public RssiReadCallback(String deviceId, HashMap<String, Integer> map) {
            this.deviceId = deviceId;

            this.rssiMap = map;
        }

        @Override
        public void onRssiSuccess(int rssi) {
            rssiMap.put(deviceId, rssi);
        }

        @Override
        public void onRssiFailure(BleException e) {

        }
    }


}
