/*
 * Turns each BLE scan result into a BluetoothDeviceDetail and delivers it to the device-found
 * listener that BluetoothApi holds. onDeviceFound and onDeviceUpdated both feed reportDevice,
 * which parses the raw scan record and stores the first detail seen per address in the API's
 * discovered-devices map. With interval 0 each device is sent at once; otherwise devices collect
 * in foundDevices until more than interval ms have passed since lastReportTime. onScanStarted
 * answers the request and adds its callbackId to the discovering ids, and onScanFinished and
 * onScanFailed remove it, with onScanFinished also flushing any devices still batched.
 */
package com.meituan.msi.blelib.bluetooth;

import android.os.ParcelUuid;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.util.SparseArrayCompat;
import android.util.Base64;

import com.android.scancenter.scan.callback.ScanCallback;
import com.android.scancenter.scan.data.BleDevice;
import com.meituan.msi.bean.ApiResponse;
import com.meituan.msi.blelib.util.BluetoothDeviceInfo;
import com.meituan.msi.constants.ErrorTips;
import com.meituan.msi.log.MsiLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DevicesDiscoveryScanCallback implements ScanCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final BluetoothApi bluetoothApi;
    public final DevicesDiscoveryParam param;
    public final ApiResponse callback;    // 回调结果发送器
    /**
     * Devices held back while interval batching is active; emptied on every timed flush and again
     * when the scan finishes.
     */
    public final ArrayList<BluetoothDeviceDetail> foundDevices;
    /**
     * SystemClock.elapsedRealtime of the last flush; it is monotonic, so wall-clock changes cannot
     * skew the interval, and it is set at construction so the first flush waits a full interval.
     */
    public long lastReportTime;

    public DevicesDiscoveryScanCallback(BluetoothApi api, DevicesDiscoveryParam paramTemp, ApiResponse callbackTemp) {
        this.bluetoothApi = api;
        this.param = paramTemp;
        this.callback = callbackTemp;
        this.foundDevices = new ArrayList<>();
        this.lastReportTime = SystemClock.elapsedRealtime();
    }

    /**
     * 扫描到设备
     */
    @Override
    public final void onDeviceFound(@NonNull BleDevice bleDevice) {
        // When PatchProxy reports support for this method, the call is handed to accessDispatch
        // and the body below is skipped; the same guard pattern repeats in the other methods.
        if (PatchProxy.isSupport(new Object[]{bleDevice}, this, changeQuickRedirect, false, "6d1811e9f44394f03f0f905f80d2b6be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bleDevice}, this, changeQuickRedirect, false, "6d1811e9f44394f03f0f905f80d2b6be");
            return;
        }
        // Updated devices take this same path, so a device seen again is reported again as a fresh
        // entry.
        reportDevice(bleDevice);
    }

    private void reportDevice(BleDevice bleDevice) {
        if (PatchProxy.isSupport(new Object[]{bleDevice}, this, changeQuickRedirect, false, "6a5622618fe0f9640c6e88e0ff2cab92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bleDevice}, this, changeQuickRedirect, false, "6a5622618fe0f9640c6e88e0ff2cab92");
            return;
        }
        BluetoothLogger.log("onReceivedResult", "NAME =" + BluetoothApi.getDeviceName(this.bluetoothApi, bleDevice) + " onReceivedResult ble = " + bleDevice);
        BluetoothDeviceDetail bluetoothDeviceDetail = new BluetoothDeviceDetail();
        bluetoothDeviceDetail.deviceId = bleDevice.getDeviceAddress();
        bluetoothDeviceDetail.name = BluetoothApi.getDeviceName(this.bluetoothApi, bleDevice);
        bluetoothDeviceDetail.RSSI = bleDevice.rssi;
        bluetoothDeviceDetail.advertisServiceUUIDs = new ArrayList<>();
        BluetoothDeviceInfo deviceInfo = BluetoothDeviceInfo.parseFromBytes(bleDevice.scanRecord);
        // An unparseable scan record ends the report here: the device is neither stored in the
        // discovered map, batched nor sent to the listener.
        if (deviceInfo == null) {
            return;
        }
        SparseArrayCompat<byte[]> manufacturerData = deviceInfo.manufacturerSpecificData;
        if (manufacturerData != null && manufacturerData.size() > 0) {
            // SparseArrayCompat keeps keys in ascending order, so only the entry with the highest
            // manufacturer ID is used and any others are ignored.
            int keyAt = manufacturerData.keyAt(manufacturerData.size() - 1);
            byte[] data = manufacturerData.get(keyAt);
            if (data != null) {
                // 厂商 ID 以小端序放在数据前两个字节
                byte[] advertisBytes = new byte[data.length + 2];
                // The payload starts at index 2, leaving room for the ID; for keyAt 0x1234 and 3
                // data bytes the result is 5 bytes: 0x34, 0x12, then the data.
                System.arraycopy(data, 0, advertisBytes, 2, data.length);
                advertisBytes[0] = (byte) (keyAt & 255);
                advertisBytes[1] = (byte) ((keyAt >> 8) & 255);
                // Flag 2 is Base64.NO_WRAP, so the encoded string contains no line breaks.
                bluetoothDeviceDetail.advertisData = new String(Base64.encode(advertisBytes, 2));
            }
        }
        if (deviceInfo.serviceUuids != null) {
            for (ParcelUuid parcelUuid : deviceInfo.serviceUuids) {
                // UUIDs are upper-cased so callers can compare them as plain strings.
                bluetoothDeviceDetail.advertisServiceUUIDs.add(parcelUuid.getUuid().toString().toUpperCase());
            }
        }
        bluetoothDeviceDetail.localName = deviceInfo.deviceName;
        bluetoothDeviceDetail.serviceData = new HashMap();
        // Each service-data entry is keyed by its upper-case UUID string and its bytes are
        // Base64-encoded without line wrapping, as with the manufacturer data.
        for (Map.Entry<ParcelUuid, byte[]> entry : deviceInfo.serviceData.entrySet()) {
            bluetoothDeviceDetail.serviceData.put(entry.getKey().getUuid().toString().toUpperCase(), new String(Base64.encode(entry.getValue(), 2)));
        }
        // Only the first detail for an address is kept; later results with a newer RSSI do not
        // replace it, and a null address is never stored.
        if (bleDevice.getDeviceAddress() != null && !BluetoothApi.getDiscoveredDevices(this.bluetoothApi).containsKey(bleDevice.getDeviceAddress())) {
            BluetoothApi.getDiscoveredDevices(this.bluetoothApi).put(bleDevice.getDeviceAddress(), bluetoothDeviceDetail);
        }
        BluetoothDevices bluetoothDevices = new BluetoothDevices();
        bluetoothDevices.devices = new ArrayList();
        // With interval 0 batching is bypassed: foundDevices is left untouched, and if no listener
        // is set the detail is only kept in the discovered map.
        if (this.param.interval == 0) {
            bluetoothDevices.devices.add(bluetoothDeviceDetail);
            if (BluetoothApi.getDeviceFoundListener(this.bluetoothApi) != null) {
                BluetoothLogger.log("BLUETOOTH API", "onReceivedResult " + bluetoothDeviceDetail.toString());
                BluetoothApi.getDeviceFoundListener(this.bluetoothApi).onDeviceFound(bluetoothDevices);
                return;
            }
            return;
        }
        // The comparison is strict; with interval 1000 and lastReportTime 5000, a device at 5800
        // is batched, and one at 6200 (1200 > 1000) triggers a flush and moves lastReportTime to
        // 6200. Flushes happen only when a new result arrives, so a batch waits for the next
        // device or for onScanFinished.
        if (SystemClock.elapsedRealtime() - this.lastReportTime > this.param.interval) {
            this.lastReportTime = SystemClock.elapsedRealtime();
            bluetoothDevices.devices.addAll(this.foundDevices);
            bluetoothDevices.devices.add(bluetoothDeviceDetail);
            if (BluetoothApi.getDeviceFoundListener(this.bluetoothApi) != null) {
                BluetoothApi.getDeviceFoundListener(this.bluetoothApi).onDeviceFound(bluetoothDevices);
            }
            // The batch is cleared even when no listener is set, so those devices are dropped
            // rather than carried into the next flush.
            this.foundDevices.clear();
            return;
        }
        this.foundDevices.add(bluetoothDeviceDetail);
    }

    /**
     * 扫描出现异常
     */
    @Override
    public final void onScanFailed(Exception e) {
        // The failure goes to the request's callback as a system error, and the request no longer
        // counts as discovering.
        BluetoothApi.callbackError(this.bluetoothApi, this.callback, ErrorTips.BLUETOOTH_SYSTEM_ERROR);
        BluetoothApi.getDiscoveringIds(this.bluetoothApi).remove(this.callback.getRequest().callbackId);
    }

    /**
     * 扫描结束
     */
    @Override
    public final void onScanFinished(List<BleDevice> list) {
        // stop
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "4f2d7d4728e46805ee6f4d11f6adec21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "4f2d7d4728e46805ee6f4d11f6adec21");
            return;
        }
        // Any running discovery timer is cancelled before leftover devices are flushed.
        if (BluetoothApi.getDiscoveryTimer(this.bluetoothApi) != null) {
            BluetoothApi.getDiscoveryTimer(this.bluetoothApi).cancel();
        }
        // Devices still waiting in the batch go out in one final list; without a listener they are
        // discarded by the clear below.
        if (!this.foundDevices.isEmpty() && BluetoothApi.getDeviceFoundListener(this.bluetoothApi) != null) {
            BluetoothDevices bluetoothDevices = new BluetoothDevices();
            bluetoothDevices.devices = new ArrayList();
            bluetoothDevices.devices.addAll(this.foundDevices);
            BluetoothApi.getDeviceFoundListener(this.bluetoothApi).onDeviceFound(bluetoothDevices);
        }
        this.foundDevices.clear();
        MsiLog.log("no searched devices");
        // Removal pairs with the add in onScanStarted, so a finished scan no longer counts as
        // discovering.
        BluetoothApi.getDiscoveringIds(this.bluetoothApi).remove(this.callback.getRequest().callbackId);
    }

    /**
     * 扫描启动结果
     */
    @Override
    public final void onScanStarted(boolean success) {
        if (PatchProxy.isSupport(new Object[]{success ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "1e48a386776c7ffc8ef82c3429fdd6f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{success ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "1e48a386776c7ffc8ef82c3429fdd6f5");
            return;
        }
        // A failed start (false) is not reported from here; the request callback receives nothing
        // from this method.
        if (success) {
            // The timer is cancelled before success is reported; the callbackId is recorded only
            // after the caller has been answered.
            if (BluetoothApi.getDiscoveryTimer(this.bluetoothApi) != null) {
                BluetoothApi.getDiscoveryTimer(this.bluetoothApi).cancel();
            }
            this.callback.onSuccess(BluetoothApi.getSuccessResult(this.bluetoothApi));
            BluetoothApi.getDiscoveringIds(this.bluetoothApi).add(this.callback.getRequest().callbackId);
        }
    }

    @Override
    public final void onDeviceUpdated(@NonNull BleDevice bleDevice) {
        if (PatchProxy.isSupport(new Object[]{bleDevice}, this, changeQuickRedirect, false, "d5bff85dccdf01b2b49378c25712a6a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bleDevice}, this, changeQuickRedirect, false, "d5bff85dccdf01b2b49378c25712a6a9");
        } else {
            reportDevice(bleDevice);
        }
    }
}
