/*
 * Exposes Bluetooth Low Energy operations (adapter open and close, scanning, connecting, service
 * and characteristic discovery, reads, writes, notifications, RSSI and MTU) as named API methods
 * that report through an ApiResponse. The actual radio work is delegated to the BleManager
 * singleton; this class keeps per-caller bookkeeping such as connected device lists, the scan
 * result cache and RSSI values, and turns library callbacks into success or error responses and
 * emitted events. Most entry points first pass checkAdapterReady, so openBluetoothAdapter must run
 * before them. Notify and write requests share one FIFO queue so that only one such GATT operation
 * is in flight at a time.
 */
package com.meituan.msi.blelib.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Build;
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
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.MsiApiPermissions;
import com.meituan.msi.blelib.event.CharacteristicEventEmitter;
import com.meituan.msi.blelib.event.ConnectionEventEmitter;
import com.meituan.msi.blelib.event.DiscoveryEventEmitter;
import com.meituan.msi.blelib.event.ScanEventEmitter;
import com.meituan.msi.blelib.util.BluetoothDeviceInfo;
import com.meituan.msi.constants.ErrorTips;
import com.meituan.msi.lifecycle.LifecycleCallbacks;
import com.meituan.msi.log.MsiLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Requires API 18 (JELLY_BEAN_MR2) for the BluetoothGatt APIs; checkAvailable repeats that test at
 * run time so older systems get a tip-based error instead of a crash.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothApi implements IMsiApi, MsiApiPermissions, LifecycleCallbacks {
    /**
     * Non-null only after openBluetoothAdapter has obtained an adapter; checkAdapterReady treats
     * null as not initialised, and closeBluetoothAdapter sets it back to null.
     */
    public MtBluetoothAdapter bluetoothAdapter;

    /**
     * Maps a request key (getRequestInfo().key) to the addresses of devices connected through that
     * caller; bluetoothSuccess appends, while closeBLEConnection and onDisConnected remove single
     * entries.
     */
    public final HashMap<String, List<String>> connectedDeviceIds = new HashMap<>();

    /**
     * Holds the request keys of scans that have reported onScanStarted, so onDestroy can stop each
     * of them; the copy-on-write set ignores duplicates and tolerates being iterated while a scan
     * callback adds to it.
     */
    public final CopyOnWriteArraySet<String> sceneTokens = new CopyOnWriteArraySet<>();

    /**
     * One shared instance is returned for every plain success, so it must never be mutated per
     * call.
     */
    public final BaseBlueToothApiResult successResult = new BaseBlueToothApiResult();

    /**
     * Scan cache keyed by device address; each scan result replaces the previous entry for that
     * address, getBluetoothDevices reads it, and only onDestroy clears it.
     */
    public final HashMap<String, BluetoothDeviceDetail> discoveredDevices = new HashMap<>();

    /**
     * Last RSSI per device address, written asynchronously by RssiReadCallback after a connection
     * and dropped in closeBLEConnection.
     */
    public final HashMap<String, Integer> rssiMap = new HashMap<>();

    /**
     * Created by openBluetoothAdapter and set back to null by resetScene, so the next open builds
     * and registers a fresh emitter.
     */
    public DiscoveryEventEmitter discoveryEvent = null;

    /**
     * Created lazily on the first discovery start and re-registered on every start; resetScene
     * unregisters it but keeps the instance.
     */
    public ScanEventEmitter scanEvent = null;

    /**
     * Created lazily in createConnectCallback; connection callbacks emit every read, write and
     * change of a characteristic value through it.
     */
    public CharacteristicEventEmitter characteristicEvent = null;

    /**
     * Created lazily in createConnectCallback; dispatchConnectionState dereferences it, so a
     * connect attempt must have happened before that method is reached.
     */
    public ConnectionEventEmitter connectionEvent = null;

    // notify 与 write 操作共用的串行队列
    public final LinkedBlockingQueue<Runnable> notifyQueue = new LinkedBlockingQueue<>();

    /**
     * Stores a successful RSSI reading into the shared map under a fixed device id; a failed read
     * leaves the map unchanged, so readers see the previous value or none.
     */
    static final class RssiReadCallback extends RssiCallback {
        public String deviceId;

        public HashMap<String, Integer> rssiMap;
        public RssiReadCallback(String deviceId, HashMap<String, Integer> rssiMap) {
            this.deviceId = deviceId;
            this.rssiMap = rssiMap;
        }

        @Override
        public final void onRssiSuccess(int rssi) {
            // put overwrites, so only the most recent reading per device is kept.
            rssiMap.put(deviceId, rssi);
        }

        @Override
        public final void onRssiFailure(BleException exception) {
        }
    }

    @Override
    public final boolean checkAvailable(ApiResponse apiResponse) {
        // 18 is JELLY_BEAN_MR2, the first release with the BluetoothGatt APIs used below.
        if (Build.VERSION.SDK_INT < 18) {
            failWithTip(apiResponse, ErrorTips.BLUETOOTH_SYSTEM_NOT_SUPPORT);
            return false;
        }
        return true;
    }

    @Override
    public final void onCreate() {
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onDestroy() {
        // Teardown order: stop every recorded scan, disconnect every tracked device for all
        // callers, unregister the emitters, then drop the caches; bluetoothAdapter is left as is.
        MsiLog.log("onDestroy");
        // 停止所有场景的扫描
        for (String token : sceneTokens) {
            BleManager.getInstance().stopScan(token);
        }
        // 释放掉连接的蓝牙设备
        releaseSceneDevices();
        // resetScene only unregisters while bluetoothAdapter is non-null, which holds here unless
        // closeBluetoothAdapter already ran.
        resetScene();
        // 清理缓存
        discoveredDevices.clear();
        connectedDeviceIds.clear();
    }

    @Override
    public final String[] getPermissions(String apiName) {
        // From Android N the discovery start and stop calls also ask for a one-time location
        // permission; every other API needs only the two Bluetooth permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                (TextUtils.equals("startBluetoothDevicesDiscovery", apiName) || TextUtils.equals("stopBluetoothDevicesDiscovery", apiName))) {
            return new String[]{"BlueTooth", "BlueTooth.admin", "Locate.once"};
        } else {
            return new String[]{"BlueTooth", "BlueTooth.admin"};
        }
    }

    @MsiApiMethod(name = "openBluetoothAdapter", request = OpenBluetoothAdapterParam.class)
    public void openBluetoothAdapter(OpenBluetoothAdapterParam param, ApiResponse apiResponse) {
        // The scene token is taken from the request's privacy section and falls back to "" when
        // absent; it is what BleManager uses to pick its adapter and state.
        String sceneToken = getSceneToken(param);
        // If a previously opened adapter is switched off, the call fails before openAdapter runs
        // again.
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            failWithTip(apiResponse, ErrorTips.BLUETOOTH_NOT_AVAILABLE);
            return;
        }

        // Re-initialises BleManager and refreshes bluetoothAdapter on every call, so a second open
        // replaces the adapter obtained by the first.
        openAdapter(sceneToken);
        if (!BleManager.getInstance().isSupportBle()) {
            // 系统不支持
            failWithTip(apiResponse, ErrorTips.BLUETOOTH_SYSTEM_NOT_SUPPORT);
            return;
        }

        // openAdapter can leave the field null when BleManager returns no adapter for this token.
        if (bluetoothAdapter == null) {
            failWithTip(apiResponse, ErrorTips.BLUETOOTH_NOT_INIT);
            return;
        }

        // 蓝牙不可用状态
        if (!bluetoothAdapter.isEnabled()) {
            // 系统问题引起的蓝牙不可用
            failWithTip(apiResponse, ErrorTips.BLUETOOTH_NOT_AVAILABLE);
            return;
        }

        // A new emitter is built only when none exists or the old one is no longer registered, so
        // repeated opens do not register the same listener twice.
        if (discoveryEvent == null || !discoveryEvent.registered) {
            discoveryEvent = new DiscoveryEventEmitter(apiResponse, getSceneToken(param));
            discoveryEvent.register(MsiEnvironment.getContext(), apiResponse.getEventDispatcher());
        }

        // 初始化成功
        apiResponse.onSuccess(successResult);
    }

    @MsiApiMethod(name = "closeBluetoothAdapter")
    public void closeBluetoothAdapter(ApiResponse apiResponse) {
        // Stops this caller's scan and disconnects this caller's devices before unregistering
        // emitters; other callers' connections in connectedDeviceIds are left alone.
        MsiLog.log("closeBluetoothAdapter");

        stopScanForScene(apiResponse);

        disconnectSceneDevices(apiResponse);

        // Must run before bluetoothAdapter is nulled, because resetScene skips all unregistering
        // when the adapter is null.
        resetScene();

        bluetoothAdapter = null;

        apiResponse.onSuccess(successResult);
    }

    private void disconnectSceneDevices(ApiResponse apiResponse) {
        // Only the list under this request key is used; the list itself stays in the map, so a
        // later onDestroy disconnects those ids again.
        List<String> connectedDevices = connectedDeviceIds.get(apiResponse.getRequestInfo().key);
        if (connectedDevices != null) {
            for (String deviceId : connectedDevices) {
                BleManager.getInstance().disconnect(deviceId);
            }
        }
    }

    private void stopScanForScene(ApiResponse apiResponse) {
        // 需要停止scan
        if (bluetoothAdapter != null) {
            BleManager.getInstance().stopScan(apiResponse.getRequestInfo().key);
        }
    }

    @MsiApiMethod(name = "getBluetoothAdapterState", request = MtPrivacyParam.class, response = BluetoothAdapterState.class)
    public void getBluetoothAdapterState(MtPrivacyParam param, ApiResponse apiResponse) {
        // Unlike most APIs this skips checkAdapterReady, so a switched-off adapter yields a
        // success with available false instead of an error.
        if (bluetoothAdapter == null) {
            failWithTip(apiResponse, ErrorTips.BLUETOOTH_NOT_INIT);
            return;
        }

        BluetoothAdapterState state = new BluetoothAdapterState();
        // available comes from BleManager's state for the scene token, while discovering is looked
        // up by request key, the same key startBluetoothDevicesDiscovery used as the scan name.
        state.available = isAdapterAvailable(getSceneToken(param));
        // 是否正在搜索设备
        state.discovering = BleManager.getInstance().isScanning(apiResponse.getRequestInfo().key);
        apiResponse.onSuccess(state);
    }

    @MsiApiMethod(name = "getBluetoothDevices", request = MtPrivacyParam.class, response = BluetoothDevices.class)
    public void getBluetoothDevices(MtPrivacyParam param, ApiResponse apiResponse) {
        // checkAdapterReady returns true after it has already sent the error, so callers just
        // return.
        if (checkAdapterReady(apiResponse, getSceneToken(param))) {
            return;
        }

        PrivacyBluetoothAdapter privacyAdapter = getPrivacyAdapter(getSceneToken(param));
        if (privacyAdapter != null) {
            // Merges the system's device list with the scan cache into one list.
            List<BluetoothDevice> devices = privacyAdapter.getDevices(7);
            BluetoothDevices result = new BluetoothDevices();
            result.devices = new ArrayList<>();
            result.devices.addAll(discoveredDevices.values());
            // Scan entries are added first and their addresses seeded into the set, so they win
            // over system entries; for example cache {A} plus system list {A, B} gives A with its
            // scan details and B with RSSI 0 and empty advertising fields.
            HashSet<String> set = new HashSet<>(discoveredDevices.keySet());

            if (devices != null) {
                for (BluetoothDevice device : devices) {
                    String id = device.getAddress();
                    if (!set.contains(id)) {
                        BluetoothDeviceDetail deviceDetail = new BluetoothDeviceDetail();
                        deviceDetail.deviceId = id;
                        deviceDetail.name = device.getName();
                        //经典蓝牙api不返回RSSI
                        deviceDetail.RSSI = 0;
                        //经典蓝牙api不返回自定义广播数据
                        deviceDetail.advertisData = "";
                        deviceDetail.advertisServiceUUIDs = new ArrayList<>();
                        deviceDetail.localName = device.getName();
                        deviceDetail.serviceData = new HashMap<>();
                        set.add(id);
                        result.devices.add(deviceDetail);
                    }
                }
            }
            // 包含scan的和bond的设备
            apiResponse.onSuccess(result);
        } else {
            failWithTip(apiResponse, ErrorTips.BLUETOOTH_NOT_INIT);
        }
    }

    private boolean isAdapterAvailable(String sceneToken) {
        return BleManager.getInstance().getBluetoothState(sceneToken) != 0;
    }

    private ScanCallback createScanCallback(DevicesDiscoveryParam param, ApiResponse apiResponse) {
        return new ScanCallback() {
            @Override
            public final void onScanStarted(List<BleDevice> list) {
                // Success for the discovery start is sent only when the library reports that the
                // scan began, and the request key is recorded for onDestroy.
                sceneTokens.add(apiResponse.getRequestInfo().key);
                apiResponse.onSuccess(successResult);
            }

            @Override
            public final void onScanResult(BleDevice b) {
                String id = b.getDeviceAddress();
                // The display name and localName both come from getDeviceKey, so they are always
                // equal here and never null.
                String name = getDeviceKey(b);

                BluetoothDeviceDetail result = new BluetoothDeviceDetail();
                result.deviceId = id;
                result.name = name;
                result.advertisServiceUUIDs = new ArrayList<>();

                // Advertised service UUIDs are converted with UUID.toString, giving lowercase
                // strings.
                List<ParcelUuid> serviceUuids = b.serviceUuids;
                if (serviceUuids != null) {
                    for (ParcelUuid serviceUuid : serviceUuids) {
                        result.advertisServiceUUIDs.add(serviceUuid.getUuid().toString());
                    }
                }
                result.localName = name;
                result.serviceData = new HashMap<>();

                // Overwrites any earlier result for the same address, so the cache keeps the
                // latest advertisement.
                discoveredDevices.put(id, result);
                // scanEvent is non-null here because startBluetoothDevicesDiscovery creates it
                // before calling startScan.
                scanEvent.emit(result);
            }

            @Override
            public final void onScanFailed(int errorCode) {
                MsiLog.log("onError " + errorCode);
                // The library error code is only logged; the caller always receives the generic
                // system error.
                apiResponse.onError(ErrorTips.BLUETOOTH_SYSTEM_ERROR);
            }

            @Override
            public final void onScanFinished() {
                MsiLog.log("onStop");
            }
        };
    }

    @NonNull
    private String getDeviceKey(@NonNull BleDevice device) {
        String deviceKey = "unknown";
        try {
            String deviceName = device.getDeviceName();
            if (deviceName != null) {
                deviceKey = deviceName;
            }
        } catch (Exception e) {
            // 从广播数据中解析名称
            BluetoothDeviceInfo bd = BluetoothDeviceInfo.parse(device.scanRecord);
            if (bd != null && bd.localName != null) {
                deviceKey = bd.localName;
            }
        }
        return deviceKey;
    }

    @Nullable
    private List<UUID> parseServiceUuids(DevicesDiscoveryParam param, ApiResponse apiResponse) {
        List<UUID> serviceUuids = new ArrayList<>();
        if (param.services != null && !param.services.isEmpty()) {
            try {
                for (String id : param.services) {
                    if (!TextUtils.isEmpty(id)) {
                        serviceUuids.add(UuidParser.parse(id));
                    }
                }
            } catch (IllegalArgumentException e) {
                failWithTip(apiResponse, ErrorTips.BLUETOOTH_INVALID_DATA);
                return null;
            }
        }
        return serviceUuids;
    }

    @MsiApiMethod(name = "startBluetoothDevicesDiscovery", request = DevicesDiscoveryParam.class)
    public void startBluetoothDevicesDiscovery(DevicesDiscoveryParam param, ApiResponse apiResponse) {
        if (checkAdapterReady(apiResponse, getSceneToken(param))) {
            return;
        }
        // null means the response was already failed inside parseServiceUuids.
        List<UUID> serviceUuids = parseServiceUuids(param, apiResponse);
        if (serviceUuids == null) {
            return;
        }

        if (scanEvent == null) {
            scanEvent = new ScanEventEmitter();
        }
        // Registered on every start, including when the emitter already existed, so it follows the
        // event dispatcher of the latest request.
        scanEvent.register(MsiEnvironment.getContext(), apiResponse.getEventDispatcher());

        ScanProfile.ScanProfileBuilder builder = new ScanProfile.ScanProfileBuilder();
        // The service filter is set only for a non-empty list; otherwise the scan is unfiltered.
        if (serviceUuids.size() > 0) {
            builder.serviceUuids = serviceUuids.toArray(new UUID[serviceUuids.size()]);
        }
        // Integer.MAX_VALUE keeps the scan running until stopBluetoothDevicesDiscovery,
        // closeBluetoothAdapter or onDestroy stops it.
        builder.duration = Integer.MAX_VALUE;

        // scan profile 配置
        ScanSetting.ScanOptions.ScanOptionsBuilder optionsBuilder = new ScanSetting.ScanOptions.ScanOptionsBuilder();
        optionsBuilder.connectableOnly = false;
        // Inverse of allowDuplicatesKey: true turns the library filter off, so repeated
        // advertisements from the same device are reported again; false leaves the filter on.
        optionsBuilder.filterEnabled = !param.allowDuplicatesKey;
        ScanSetting.ScanOptions options = optionsBuilder.build();

        ScanSetting.ScanSettingBuilder settingBuilder = new ScanSetting.ScanSettingBuilder(builder.build());
        // scanSetting 配置
        settingBuilder.options = options;
        // The scan name is the request key, matching the key that stopScan and isScanning use
        // elsewhere, while the scene token is passed separately to startScan.
        settingBuilder.name = apiResponse.getRequestInfo().key;
        settingBuilder.connectMode = param.getPowerLevel();
        ScanSetting scanSetting = settingBuilder.build();
        BleManager.getInstance().startScan(
                scanSetting,
                getSceneToken(param),
                createScanCallback(param, apiResponse));
    }

    @MsiApiMethod(name = "stopBluetoothDevicesDiscovery", request = MtPrivacyParam.class)
    public void stopBluetoothDevicesDiscovery(MtPrivacyParam param, ApiResponse apiResponse) {
        if (checkAdapterReady(apiResponse, getSceneToken(param))) {
            return;
        }
        // 需要停止scan
        BleManager.getInstance().stopScan(apiResponse.getRequestInfo().key);

        apiResponse.onSuccess(successResult);
    }

    @MsiApiMethod(name = "getConnectedBluetoothDevices", request = ConnectedBluetoothDevicesParam.class, response = ConnectedBluetoothDevicesRes.class)
    public void getConnectedBluetoothDevices(ConnectedBluetoothDevicesParam param, ApiResponse apiResponse) {
        if (checkAdapterReady(apiResponse, getSceneToken(param))) {
            return;
        }

        PrivacyBluetoothAdapter privacyAdapter = getPrivacyAdapter(getSceneToken(param));
        if (privacyAdapter != null) {
            // 获取当前已连接的BLE设备
            List<BleDevice> scanResults = BleManager.getInstance().getAllConnectedDevice();
            if (scanResults == null || scanResults.isEmpty()) {
                failWithTip(apiResponse, ErrorTips.BLUETOOTH_NO_DEVICE);
                return;
            }

            ConnectedBluetoothDevicesRes result = new ConnectedBluetoothDevicesRes();
            result.devices = new ArrayList<>();
            HashSet<String> ids = new HashSet<>();
            for (BleDevice device : scanResults) {
                boolean matched = false;
                // hasService parses each requested id with UuidParser, so a malformed id aborts
                // the whole call with an invalid-data error.
                try {
                    matched = hasService(device, param.services);
                } catch (IllegalArgumentException e) {
                    failWithTip(apiResponse, ErrorTips.BLUETOOTH_INVALID_DATA);
                    return;
                }
                // With no service filter every connected device is returned; the id set keeps only
                // the first entry for each address.
                if (matched || (param.services == null || param.services.size() == 0)) {
                    String key = device.getDeviceAddress();
                    if (!ids.contains(key)) {
                        ids.add(key);
                        BluetoothDeviceRes bd = new BluetoothDeviceRes(device.getDeviceName(), key);
                        result.devices.add(bd);
                    }
                }
            }

            apiResponse.onSuccess(result);
        } else {
            failWithTip(apiResponse, ErrorTips.BLUETOOTH_NOT_AVAILABLE);
        }
    }

    @Nullable
    private PrivacyBluetoothAdapter getPrivacyAdapter(String scenceToken) {
        return BleManager.getInstance().getPrivacyAdapter(scenceToken);
    }

    @MsiApiMethod(name = "createBLEConnection", request = BLEConnectionParam.class)
    public void createBLEConnection(BLEConnectionParam param, ApiResponse apiResponse) {
        // Public calls allow one automatic retry; the retry itself passes false, so there is at
        // most one retry.
        connect(param, apiResponse, true);
    }

    private void connect(BLEConnectionParam param, ApiResponse apiResponse, boolean autoRetry) {
        if (checkAdapterReady(apiResponse, getSceneToken(param))) {
            return;
        }

        String deviceId = param.deviceId;

        // For an already connected device the connect callback is replaced so later events go to
        // this caller, yet the response is still an error with code -1.
        if (BleManager.getInstance().isConnected(deviceId)) {
            BleManager.getInstance().getBleBluetooth(
                    BleManager.getInstance().getBleDevice(deviceId))
                    .setConnectCallback(createConnectCallback(param, apiResponse, autoRetry));

            // already connected
            BaseBlueToothApiResult result = new BaseBlueToothApiResult("already connected", -1);
            apiResponse.onError(result.getErrCode(), result.getErrMsg(), result);
        } else {
            BluetoothDevice device;
            try {
                // BluetoothAdapter.getRemoteDevice throws IllegalArgumentException for a malformed
                // hardware address, which maps to the invalid-data tip.
                device = bluetoothAdapter.getRemoteDevice(deviceId);
            } catch (IllegalArgumentException e) {
                failWithTip(apiResponse, ErrorTips.BLUETOOTH_INVALID_DATA);
                return;
            }

            if (device == null) {
                failWithTip(apiResponse, ErrorTips.BLUETOOTH_NO_SERVICE);
                return;
            }

            // A timeout of zero or below falls back to 20000; the result arrives later through the
            // connect callback, not from this call.
            int timeout = param.timeout <= 0 ? 20000 : param.timeout;

            BleManager.getInstance().connect(
                    deviceId,
                    getSceneToken(param),
                    createConnectCallback(param, apiResponse, autoRetry),
                    timeout);
        }
    }

    @MsiApiMethod(name = "closeBLEConnection", request = DeviceIdParam.class)
    public void closeBLEConnection(DeviceIdParam param, ApiResponse apiResponse) {
        if (checkAdapterReady(apiResponse, getSceneToken(param))) {
            return;
        }

        if (!BleManager.getInstance().isConnected(param.deviceId)) {
            failWithTip(apiResponse, ErrorTips.BLUETOOTH_NO_DEVICE);
            return;
        }

        // The connect callback is removed before disconnecting, and the disconnected state is then
        // emitted directly below.
        BleBluetooth ble = BleManager.getInstance().getBleBluetooth(BleManager.getInstance().getBleDevice(param.deviceId));
        if (ble != null) {
            ble.removeConnectCallback();
        }
        rssiMap.remove(param.deviceId);
        // Only this caller's list is updated; the id stays in other callers' lists.
        List<String> ids = connectedDeviceIds.get(apiResponse.getRequestInfo().key);
        if (ids != null) {
            ids.remove(param.deviceId);
        }
        BleManager.getInstance().disconnect(param.deviceId);
        apiResponse.onSuccess(successResult);

        if (connectionEvent != null) {
            dispatchConnectionState(param.deviceId, false);
        }
    }

    /**
     * Builds the GATT callback for one connection request and registers both emitters against this
     * request's dispatcher first, so the callback can emit connection and characteristic events.
     */
    private BleGattCallback createConnectCallback(BLEConnectionParam param, ApiResponse apiResponse, boolean retry) {
        if (connectionEvent == null) {
            connectionEvent = new ConnectionEventEmitter();
        }
        connectionEvent.register(MsiEnvironment.getContext(), apiResponse.getEventDispatcher());

        if (characteristicEvent == null) {
            characteristicEvent = new CharacteristicEventEmitter();
        }
        characteristicEvent.register(MsiEnvironment.getContext(), apiResponse.getEventDispatcher());
        return new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectTimeout() {
            }

            @Override
            public void onConnectFail(BleDevice device, BleException exception) {
                MsiLog.log("ConnectFail code " + exception.code + " ConnectFail desc " + exception.description);
                // 首次连接失败时重试一次
                if (100 != exception.code && Build.VERSION.SDK_INT >= 23 && retry) {
                    // The retry reuses the same ApiResponse, so the caller gets the outcome of the
                    // second attempt only.
                    BluetoothApi.this.connect(param, apiResponse, false);
                    return;
                }
                failWithTip(apiResponse, ErrorTips.BLUETOOTH_NO_CONNECTION_FAIL);
            }

            @Override
            public void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status) {
                bluetoothSuccess(param, apiResponse, gatt, device);
            }

            @Override
            public void onDisConnected(boolean isActive, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // 连接异常时的通知
                MsiLog.log("onDisConnected : " + bleDevice.getDeviceAddress() + "state = " + status);
                // The event uses the requested device id and is sent before the address check, so
                // it goes out even when the device reports no address.
                dispatchConnectionState(param.deviceId, false);
                if (bleDevice.getDeviceAddress() == null) {
                    return;
                }
                List<String> ids = connectedDeviceIds.get(apiResponse.getRequestInfo().key);
                if (ids != null) {
                    ids.remove(bleDevice.getDeviceAddress());
                }
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                // Reads and writes are reported through onCharacteristicChanged, so their values
                // reach the caller as change events rather than in the read or write response.
                super.onCharacteristicRead(gatt, characteristic, status);
                onCharacteristicChanged(gatt, characteristic);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicWrite(gatt, characteristic, status);
                onCharacteristicChanged(gatt, characteristic);
                BluetoothLogger.log("onCharacteristicWrite ", "onCharacteristicWrite  = " + characteristic.getUuid().toString() + "status =" + status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                super.onCharacteristicChanged(gatt, characteristic);
                BLECharacteristicValueChangeEvent event = new BLECharacteristicValueChangeEvent();
                event.deviceId = param.deviceId;
                // Service and characteristic UUIDs are upper-cased, while the value is Base64
                // without line breaks; bytes {0x01, 0x02} become "AQI=".
                event.serviceId = characteristic.getService().getUuid().toString().toUpperCase();
                event.characteristicId = characteristic.getUuid().toString().toUpperCase();
                event.value = new String(Base64.encode(characteristic.getValue(), Base64.NO_WRAP));
                BluetoothLogger.log("onCharacteristicChanged ", "onCharacteristicChanged  = " + characteristic.getUuid().toString());
                characteristicEvent.emit(event);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                super.onDescriptorWrite(gatt, descriptor, status);
                BluetoothLogger.log("onDescriptorWrite ", "onDescriptorWrite  =  status = " + status);
            }
        };
    }

    private void bluetoothSuccess(BLEConnectionParam param, ApiResponse apiResponse, BluetoothGatt gatt, BleDevice device) {
        // The connected event is emitted before the duplicate check, so a repeated success still
        // produces it alongside the error response.
        dispatchConnectionState(param.deviceId, true);

        if (connectedDeviceIds.get(apiResponse.getRequestInfo().key) != null &&
            device != null && connectedDeviceIds.get(apiResponse.getRequestInfo().key).contains(device.getDeviceAddress())) {
            // already connected
            BaseBlueToothApiResult result = new BaseBlueToothApiResult("already connected", -1);
            apiResponse.onError(result.getErrCode(), result.getErrMsg(), result);
            return;
        }

        // RSSI is read once on connect and lands in rssiMap through RssiReadCallback.
        if (gatt != null) {
            BleBluetooth ble = BleManager.getInstance().getBleBluetooth(device);
            if (ble != null) {
                //回调到rssiMap中
                ble.setRssiCallback(new RssiReadCallback(param.deviceId, rssiMap));
            }
            //获取设备rssi值
            gatt.readRemoteRssi();
        }
        // Appends to this caller's list or creates it; a device can thus appear in several
        // callers' lists.
        if (connectedDeviceIds.containsKey(apiResponse.getRequestInfo().key)) {
            connectedDeviceIds.get(apiResponse.getRequestInfo().key).add(device.getDeviceAddress());
        } else {
            List<String> list = new ArrayList<>();
            list.add(device.getDeviceAddress());
            connectedDeviceIds.put(apiResponse.getRequestInfo().key, list);
        }
        apiResponse.onSuccess(successResult);
    }

    /**
     * Requires connectionEvent to be set, which createConnectCallback guarantees for any path that
     * reaches here after a connect attempt.
     */
    private void dispatchConnectionState(String deviceId, boolean connected) {
        BLEConnectionStateChangeEvent event = new BLEConnectionStateChangeEvent();
        event.deviceId = deviceId;
        event.connected = connected;
        // 发送Ble链接发生变化的事件
        connectionEvent.emit(event);
    }

    @MsiApiMethod(name = "getBLEDeviceServices", request = DeviceIdParam.class, response = BLEDeviceServicesResponse.class)
    public void getBLEDeviceServices(DeviceIdParam param, ApiResponse apiResponse) {
        if (checkAdapterReady(apiResponse, getSceneToken(param))) {
            return;
        }

        if (!BleManager.getInstance().isConnected(param.deviceId)) {
            failWithTip(apiResponse, ErrorTips.BLUETOOTH_NO_DEVICE);
            return;
        }

        BleBluetooth ble = BleManager.getInstance().getBleBluetooth(BleManager.getInstance().getBleDevice(param.deviceId));
        if (ble == null) {
            failWithTip(apiResponse, ErrorTips.BLUETOOTH_NO_DEVICE);
            return;
        }

        BluetoothGatt gatt = ble.getGatt();
        if (gatt == null) {
            failWithTip(apiResponse, ErrorTips.BLUETOOTH_NO_DEVICE);
            return;
        }

        // An empty list is reported as no service; getServices can be empty when service discovery
        // has not finished.
        List<BluetoothGattService> services = gatt.getServices();
        if (services == null || services.isEmpty()) {
            failWithTip(apiResponse, ErrorTips.BLUETOOTH_NO_SERVICE);
            return;
        }

        BLEDeviceServicesResponse result = new BLEDeviceServicesResponse();
        result.services = new ArrayList<>();

        for (BluetoothGattService service : services) {
            String uuid = service.getUuid().toString().toUpperCase();
            // Only SERVICE_TYPE_PRIMARY counts as a main service; secondary services are listed
            // with false.
            boolean mainService = BluetoothGattService.SERVICE_TYPE_PRIMARY == service.getType();
            result.services.add(new BLEDeviceServices(uuid, mainService));
        }

        apiResponse.onSuccess(result);
    }

    @MsiApiMethod(name = "getBLEDeviceRSSI", request = DeviceIdParam.class, response = BLEDeviceRSSIResponse.class)
    public void getBLEDeviceRSSI(DeviceIdParam param, ApiResponse apiResponse) {
        if (checkAdapterReady(apiResponse, getSceneToken(param))) {
            return;
        }
        // Two lookups guard this call: the library must know the device, and it must still have a
        // GATT object; each sends its own error.
        BleDevice bleDevice = getConnectedDevice(apiResponse, param.deviceId);
        if (bleDevice == null) {
            return;
        }
        BluetoothGatt gatt = getGatt(apiResponse, param.deviceId);
        if (gatt == null) {
            return;
        }
        // The reading is delivered asynchronously; the response is sent only from one of these
        // callbacks.
        BleManager.getInstance().readRssi(bleDevice,
                new RssiCallback() {
                    @Override
                    public void onRssiFailure(BleException exception) {
                        failWithTip(apiResponse, ErrorTips.BLUETOOTH_NO_DEVICE);
                    }

                    @Override
                    public void onRssiSuccess(int rssi) {
                        BleBluetooth ble = BleManager.getInstance().getBleBluetooth(bleDevice);
                        if (ble != null) {
                            // The device's RSSI callback is cleared after a successful reading has
                            // been delivered.
                            ble.removeRssiCallback();
                        }
                        BLEDeviceRSSIResponse response = new BLEDeviceRSSIResponse();
                        response.RSSI = rssi;
                        apiResponse.onSuccess(response);
                    }
                });
    }

    @MsiApiMethod(name = "getBLEDeviceCharacteristics", request = BLEDeviceCharacteristicsParam.class, response = BLEDeviceCharacteristicsResponse.class)
    public void getBLEDeviceCharacteristics(BLEDeviceCharacteristicsParam param, ApiResponse apiResponse) {
        if (checkAdapterReady(apiResponse, getSceneToken(param))) {
            return;
        }
        if (!BleManager.getInstance().isConnected(param.deviceId)) {
            failWithTip(apiResponse, ErrorTips.BLUETOOTH_NO_DEVICE);
            return;
        }
        BluetoothGatt gatt = getGatt(apiResponse, param.deviceId);
        if (gatt == null) {
            return;
        }

        // Services are matched case-insensitively, and the first matching service with a non-null
        // characteristic list answers; if none does, the call fails with no service.
        for (BluetoothGattService service : gatt.getServices()) {
            if (service.getUuid().toString().equalsIgnoreCase(param.serviceId)) {
                // 目标服务
                List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                if (characteristics == null) {
                    continue;
                }
                BLEDeviceCharacteristicsResponse result = new BLEDeviceCharacteristicsResponse();
                result.characteristics = new ArrayList<>();
                for (BluetoothGattCharacteristic characteristic : characteristics) {
                    int property = characteristic.getProperties();
                    Characteristics c = new Characteristics();
                    c.properties = new CharacteristicsProperty();
                    // Each flag tests one property bit; write is true for either WRITE or
                    // WRITE_NO_RESPONSE, so properties 0x12 (READ plus NOTIFY) give read and
                    // notify true and write false.
                    c.properties.read = (property & BluetoothGattCharacteristic.PROPERTY_READ) != 0;
                    c.properties.write = (property & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0 || (property & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0;
                    c.properties.notify = (property & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0;
                    c.properties.indicate = (property & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
                    c.uuid = characteristic.getUuid().toString().toUpperCase();

                    result.characteristics.add(c);
                }
                apiResponse.onSuccess(result);
                return;
            }
        }
        failWithTip(apiResponse, ErrorTips.BLUETOOTH_NO_SERVICE);
    }

    @MsiApiMethod(name = "notifyBLECharacteristicValueChange", request = NotifyBLECharacteristicParam.class)
    public synchronized void notifyBLECharacteristicValueChange(NotifyBLECharacteristicParam param, ApiResponse apiResponse) {
        if (checkAdapterReady(apiResponse, getSceneToken(param))) {
            return;
        }
        BluetoothLogger.log("notifyBLECharacteristicValueChange ", "The Thread name = " + Thread.currentThread().getName());
        String deviceId = param.deviceId;

        // The GATT connection is looked up by id and must exist, and its BleDevice is then
        // captured for the queued task.
        BleBluetooth ble = BleManager.getInstance().getBleBluetoothById(deviceId);
        if (ble == null || ble.getGatt() == null) {
            // 找不到设备
            failWithTip(apiResponse, ErrorTips.BLUETOOTH_NO_CONNECTION);
            return;
        }
        BleDevice device = ble.bleDevice;
        if (device == null) {
            // 找不到设备
            apiResponse.onError(ErrorTips.BLUETOOTH_NO_DEVICE);
            return;
        }

        // The shared queue runs one GATT operation at a time: a task is added, and it starts right
        // away only when it is the sole entry; later tasks wait until the head's result callback
        // polls it and starts the next one.
        boolean ret = notifyQueue.add(new Runnable() {
            @Override
            public void run() {
                doNotifyCharacteristic(param, apiResponse, device);
            }
        });

        if (ret) {
            BluetoothLogger.log("notifyQueue add  ", "add notifiy runnable");
            // Size 1 means nothing else is in flight, so this call starts the queue itself; with
            // two or more entries the running head's result callback will reach this task.
            if (notifyQueue.size() == 1) {
                // peek, not poll: the task stays at the head while it runs so later enqueuers see
                // size above 1 and wait.
                Runnable runnable = notifyQueue.peek();
                if (runnable != null) {
                    runnable.run();
                }
            }
        }

    }


    /**
     * On failure the head task is polled as on success, so the next queued notify or write call
     * still runs.
     */
    private void doNotifyCharacteristic(NotifyBLECharacteristicParam param, ApiResponse apiResponse, BleDevice device) {
        BluetoothLogger.log("doCharacteristicNotifyWork ", "doCharacteristicNotifyWork  " + Thread.currentThread().getName());
        // Success or failure is reported only from the library callback, which also advances the
        // queue.
        BleManager.getInstance()
                .setCharacteristicNotification(device, param.serviceId, param.characteristicId, false, param.state.booleanValue(),
                        new BleResultCallback() {
                            @Override
                            public void onFailure(BleException exception) {
                                // gatt 写操作失败
                                failWithTip(apiResponse, ErrorTips.BLUETOOTH_SYSTEM_ERROR);
                                // 继续执行队列中的下一步
                                drainNotifyQueue();
                            }

                            @Override
                            public void onSuccess(int flag) {
                                apiResponse.onSuccess(successResult);
                                drainNotifyQueue();
                            }
                        });
    }

    /**
     * Removes the finished head and starts the next task, if any; the monitor is reentrant, so a
     * task whose callback fires during run() drains nested within the same call.
     */
    private synchronized void drainNotifyQueue() {
        notifyQueue.poll();
        if (!notifyQueue.isEmpty()) {
            Runnable runnable = notifyQueue.peek();
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    @MsiApiMethod(name = "readBLECharacteristicValue", request = ReadBLECharacteristicParam.class)
    public void readBLECharacteristicValue(ReadBLECharacteristicParam param, ApiResponse apiResponse) {
        if (checkAdapterReady(apiResponse, getSceneToken(param))) {
            return;
        }
        // Only a live GATT connection is needed here; unlike the characteristics query there is no
        // separate isConnected check.
        BluetoothGatt gatt = getGatt(apiResponse, param.deviceId);
        if (gatt == null) {
            return;
        }
        String serviceId = param.serviceId;
        String characteristicId = param.characteristicId;
        for (BluetoothGattService service : gatt.getServices()) {
            if (service.getUuid().toString().equalsIgnoreCase(serviceId)) {
                // 目标服务
                List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                if (characteristics == null) {
                    continue;
                }
                for (BluetoothGattCharacteristic characteristic : characteristics) {
                    int property = characteristic.getProperties();
                    if (characteristic.getUuid().toString().equalsIgnoreCase(characteristicId)) {
                        // 这个是目标Characteristic
                        if ((property & BluetoothGattCharacteristic.PROPERTY_READ) == 0) {
                            // 不支持read属性
                            failWithTip(apiResponse, ErrorTips.BLUETOOTH_PROPERTY_NOT_SUPPORT);
                            return;
                        } else {
                            // Success means the read was started; the value itself arrives later
                            // through the characteristic change event, and false from
                            // readCharacteristic means it could not be started.
                            if (gatt.readCharacteristic(characteristic)) {
                                apiResponse.onSuccess(successResult);
                            } else {
                                failWithTip(apiResponse, ErrorTips.BLUETOOTH_SYSTEM_ERROR);
                            }
                            return;
                        }
                    }
                }
                // 没有找到目标属性
                failWithTip(apiResponse, ErrorTips.BLUETOOTH_NO_CHARACTERISTIC);
                return;
            }
        }
        failWithTip(apiResponse, ErrorTips.BLUETOOTH_NO_SERVICE);
    }

    @MsiApiMethod(name = "writeBLECharacteristicValue", request = WriteBLECharacteristicParam.class)
    public synchronized void writeBLECharacteristicValue(WriteBLECharacteristicParam param, ApiResponse apiResponse) {
        if (checkAdapterReady(apiResponse, getSceneToken(param))) {
            return;
        }
        String deviceId = param.deviceId;

        BleBluetooth ble = BleManager.getInstance().getBleBluetoothById(deviceId);
        if (ble == null || ble.getGatt() == null) {
            // 找不到设备
            failWithTip(apiResponse, ErrorTips.BLUETOOTH_NO_CONNECTION);
            return;
        }
        BleDevice device = ble.bleDevice;
        if (device == null) {
            // 找不到设备
            apiResponse.onError(ErrorTips.BLUETOOTH_NO_DEVICE);
            return;
        }
        // LinkedBlockingQueue is unbounded by default here, so add succeeds and its result is not
        // checked.
        notifyQueue.add(new Runnable() {
            @Override
            public void run() {
                writeCharacteristic(device, param, apiResponse);
            }
        });

        // Same start rule as for notify: a lone entry is run by the caller, otherwise the head's
        // callback will reach it.
        if (notifyQueue.size() == 1) {
            Runnable runnable = notifyQueue.peek();
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * Same polling and start logic as drainNotifyQueue, on the same queue and monitor.
     */
    private synchronized void drainWriteQueue() {
        notifyQueue.poll();
        if (notifyQueue.size() > 0) {
            Runnable runnable = notifyQueue.peek();
            if (runnable != null) {
                runnable.run();
            }
        }
    }
    private void writeCharacteristic(BleDevice device, WriteBLECharacteristicParam param, ApiResponse apiResponse) {
        BluetoothLogger.log("writeBLECharacteristicValue", "value =" + param.value + "thread = " + Thread.currentThread().getName());
        String characteristicId = param.characteristicId;
        byte[] data;
        try {
            // Base64 without line breaks, mirroring the event encoding; "AQI=" decodes to {0x01,
            // 0x02}.
            data = Base64.decode(param.value, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            failWithTip(apiResponse, ErrorTips.BLUETOOTH_INVALID_DATA);
            // Draining after the decode failure keeps the queue moving, since no library callback
            // will fire for this task.
            drainWriteQueue();
            return;
        }
        BleManager.getInstance().writeCharacteristic(
                device,
                param.serviceId,
                characteristicId,
                data, true,
                new BleResultCallback() {
                    @Override
                    public void onFailure(final BleException exception) {
                        failWithTip(apiResponse, ErrorTips.BLUETOOTH_SYSTEM_ERROR);
                        // 继续执行队列中的下一步
                        drainWriteQueue();
                    }

                    @Override
                    public void onSuccess(final int flag) {
                        apiResponse.onSuccess(successResult);
                        drainWriteQueue();
                    }
                });

    }

    @MsiApiMethod(name = "setBLEMTU", request = SetBLEMTUParam.class, response = BLEMTUResponse.class)
    public void setBleMtu(SetBLEMTUParam param, ApiResponse apiResponse) {
        if (checkAdapterReady(apiResponse, getSceneToken(param))) {
            return;
        }
        // MTU changes need API 22 or later here, and the requested value must be 22 to 512
        // inclusive, so 21 and 513 are both rejected.
        if (Build.VERSION.SDK_INT < 22) {
            failWithTip(apiResponse, ErrorTips.BLUETOOTH_SYSTEM_NOT_SUPPORT);
            return;
        }

        if (param.mtu < 22 || param.mtu > 512) {
            apiResponse.onError(-1, "mtu value needs to be between 22 and 512", null);
            return;
        }

        // Fails early with no device when the library does not know the id; setMtu then looks the
        // same device up again by id.
        final BleDevice bleDevice = getConnectedDevice(apiResponse, param.deviceId);
        if (bleDevice == null) {
            return;
        }

        BleManager.getInstance().setMtu(
                BleManager.getInstance().getBleDevice(param.deviceId),
                param.mtu,
                new BleResultCallback() {
                    @Override
                    public void onFailure(BleException exception) {
                        // The MTU callback is removed in both branches so a later setBLEMTU call
                        // starts without it.
                        BleManager.getInstance().removeMtuCallback(bleDevice);
                        failWithTip(apiResponse, ErrorTips.BLUETOOTH_SYSTEM_ERROR);
                    }

                    @Override
                    public void onSuccess(int mtu) {
                        BleManager.getInstance().removeMtuCallback(bleDevice);
                        // A negotiated value different from the request is reported as an error
                        // that still carries the actual MTU; for example requesting 247 and
                        // receiving 185 returns an error with value 185.
                        if (mtu != param.mtu) {
                            // 部分手机设置mtu不成功时，回调的mtu与请求值不一致
                            Map<String, Integer> map = new HashMap<>();
                            map.put("value", mtu);
                            final BLEMTUResponse response = new BLEMTUResponse(ErrorTips.BLUETOOTH_SYSTEM_ERROR.errorMsg, ErrorTips.BLUETOOTH_SYSTEM_ERROR.errorCode, mtu);
                            apiResponse.onError(response.getErrCode(), response.getErrMsg(), response);
                        } else {
                            apiResponse.onSuccess(new BLEMTUResponse(mtu));
                        }
                    }
                });
    }

    private void failWithTip(ApiResponse apiResponse, ErrorTips errorTips) {
        // Converts an ErrorTips entry into a result with code and message and sends it as the
        // error, so every tip-based failure carries the same payload shape.
        BaseBlueToothApiResult result = BaseBlueToothApiResult.parseErrorTip(errorTips);
        apiResponse.onError(result.getErrCode(), result.getErrMsg(), result);
    }

    /**
     * Returns true when the request has already failed, meaning not opened or the adapter
     * unavailable for this scene token, and false when the caller may proceed.
     */
    private boolean checkAdapterReady(ApiResponse apiResponse, String sceneToken) {
        // 当调用方没有调用open方法就可以直接调用其他接口的时候，返回没有初始化
        if (bluetoothAdapter == null) {
            failWithTip(apiResponse, ErrorTips.BLUETOOTH_NOT_INIT);
            return true;
        }

        if (!isAdapterAvailable(sceneToken)) {
            // 系统导致蓝牙不可用
            failWithTip(apiResponse, ErrorTips.BLUETOOTH_NOT_AVAILABLE);
            return true;
        }
        return false;
    }

    /**
     * A requested service matches if it is in the device's advertised UUIDs or, when a GATT
     * exists, in its discovered services.
     */
    private boolean hasService(BleDevice device, List<String> services) {
        if (services == null || device == null) {
            return false;
        }

        // Return all GATT services supported by the remote device. This should be invoked only after
        // {@code BluetoothDevice#ACTION_ACL_CONNECTED}, {@code BluetoothDevice#ACTION_BOND_STATE_CHANGED},
        // or {@code BluetoothDevice#ACTION_SDP_RECORD} has been received to ensure that the service
        // discovery has completed. Otherwise, an empty list is returned.
        List<BluetoothGattService> bluetoothGattServices = null;
        BleBluetooth ble = BleManager.getInstance().getBleBluetooth(device);
        BluetoothGatt gatt = ble != null ? ble.getGatt() : null;
        if (gatt != null) {
            bluetoothGattServices = gatt.getServices();
        }

        // 广播中的服务
        List<ParcelUuid> serviceUuids = device.serviceUuids;

        for (int i = 0; i < services.size(); i++) {
            // Each requested id is normalised through UuidParser, which may throw; advertised
            // UUIDs are compared exactly on their toString form and GATT service UUIDs
            // case-insensitively, and the first hit returns true.
            String name = UuidParser.parse(services.get(i)).toString();
            if (serviceUuids != null) {
                for (ParcelUuid serviceId : serviceUuids) {
                    if (serviceId.getUuid().toString().equals(name)) {
                        return true;
                    }
                }
            }
            if (bluetoothGattServices == null) {
                continue;
            }

            for (BluetoothGattService bluetoothGattService : bluetoothGattServices) {
                if (name.equalsIgnoreCase(bluetoothGattService.getUuid().toString())) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Sends the no-connection tip and returns null when the library has no connection object or
     * that object has no GATT.
     */
    private BluetoothGatt getGatt(ApiResponse apiResponse, String deviceId) {
        BleBluetooth ble = BleManager.getInstance().getBleBluetoothById(deviceId);
        if (ble == null || ble.getGatt() == null) {
            // 找不到设备
            failWithTip(apiResponse, ErrorTips.BLUETOOTH_NO_CONNECTION);
            return null;
        }
        return ble.getGatt();
    }

    /**
     * Only checks that the library knows the id; no connection state is checked here.
     */
    private BleDevice getConnectedDevice(ApiResponse apiResponse, String deviceId) {
        BleDevice device = BleManager.getInstance().getBleDevice(deviceId);
        if (device == null) {
            // 找不到设备
            failWithTip(apiResponse, ErrorTips.BLUETOOTH_NO_DEVICE);
            return null;
        }
        return device;
    }

    private void openAdapter(@NonNull String sceneToken) {
        // init must come before getBluetoothAdapter so the manager has a context for this scene
        // token.
        BleManager.getInstance().init(MsiEnvironment.getContext(), sceneToken);
        bluetoothAdapter = BleManager.getInstance().getBluetoothAdapter(sceneToken);
    }

    private void resetScene() {
        MsiLog.log("reset");
        // Does nothing while the adapter is null; only discoveryEvent is set to null, the other
        // emitters keep their instances for later re-registration.
        if (bluetoothAdapter != null) {
            if (discoveryEvent != null) {
                discoveryEvent.unregister(MsiEnvironment.getContext());
                discoveryEvent = null;
            }
            if (scanEvent != null) {
                scanEvent.unregister(MsiEnvironment.getContext());
            }
            if (characteristicEvent != null) {
                characteristicEvent.unregister(MsiEnvironment.getContext());
            }
            if (connectionEvent != null) {
                connectionEvent.unregister(MsiEnvironment.getContext());
            }
        }
    }

    private void releaseSceneDevices() {
        // Disconnects every tracked device for every caller; the map is cleared separately by
        // onDestroy.
        for (List<String> devices : connectedDeviceIds.values()) {
            if (devices != null) {
                for (String id : devices) {
                    BleManager.getInstance().disconnect(id);
                }
            }
        }

    }

    private String getSceneToken(@Nullable MtPrivacyParam param) {
        // Falls back to "" when the parameter or its privacy section carries no scene token, so
        // the BleManager calls always get a non-null token.
        if (param != null && param._mt != null && param._mt.sceneToken != null) {
            return param._mt.sceneToken;
        }
        return "";
    }
}
