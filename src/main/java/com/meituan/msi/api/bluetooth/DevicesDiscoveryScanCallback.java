/*
 * Turns each scan result into a device detail, stores the first sighting per address in the API's
 * discovered-devices map, and emits results to the script. With interval 0 each result is emitted
 * on its own; otherwise results are batched by time. `onScanStarted` replies success and records
 * the caller's request key, and `onScanFailed` replies an error. `onScanFinished` flushes any
 * pending batch, notifies the discovery emitter and drops the key. One instance exists per
 * discovery call, so `pendingDevices` and `lastReportTime` belong to that scan.
 */
package com.meituan.msi.api.bluetooth;

import android.os.ParcelUuid;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.util.SparseArrayCompat;
import android.util.Base64;

import com.android.scancenter.scan.callback.ScanCallback;
import com.android.scancenter.scan.data.BleDevice;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.blelib.bluetooth.BluetoothDeviceDetail;
import com.meituan.msi.blelib.bluetooth.BluetoothDevices;
import com.meituan.msi.blelib.bluetooth.BluetoothLogger;
import com.meituan.msi.constants.ErrorTips;
import com.meituan.msi.util.bluetooth.ScanRecord;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class  DevicesDiscoveryScanCallback extends ScanCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final BluetoothApi bluetoothApi;
    public final DevicesDiscoveryParam param;

    public final ApiResponse callback;

    public DevicesDiscoveryScanCallback(BluetoothApi bluetoothApis, DevicesDiscoveryParam param, ApiResponse callback) {
        this.bluetoothApi = bluetoothApis;
        this.param = param;
        this.callback = callback;
        pendingDevices = new ArrayList<>();
        // The report timer starts at construction, so the first batch window counts from when the
        // scan was requested.
        lastReportTime = SystemClock.elapsedRealtime();
    }

    public long lastReportTime;

    public final ArrayList<BluetoothDeviceDetail> pendingDevices;

    @Override
    public void onScanResult(@NonNull BleDevice ble) {
        // When `PatchProxy` reports support for this method, the call is handed to
        // `accessDispatch` and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{ble}, this, changeQuickRedirect, false, "cb7c90e4fbde16dbeb105f64318dcc62", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ble}, this, changeQuickRedirect, false, "cb7c90e4fbde16dbeb105f64318dcc62");
            return;
        }
        BluetoothLogger.log("onReceivedResult", "NAME =" + ble.getDeviceName() + " onReceivedResult ble = " + ble);
        BluetoothDeviceDetail deviceDetail = new BluetoothDeviceDetail();
        deviceDetail.deviceId = ble.getDeviceAddress();
        deviceDetail.name = ble.getDeviceName();
        deviceDetail.RSSI = ble.rssi;
        deviceDetail.advertisServiceUUIDs = new ArrayList<>();
        // A scan record that cannot be parsed drops the result entirely: it is neither stored nor
        // emitted.
        ScanRecord record = ScanRecord.parseFromBytes(ble.scanRecord);
        if (record == null) {
            return;
        }
        SparseArrayCompat<byte[]> data = record.manufacturerSpecificData;
        if (data != null && data.size() > 0) {
            // Only the manufacturer entry with the largest id is used, since the sparse array
            // keeps its keys in ascending order. Example: id 0x1234 with data 01 02 becomes bytes
            // 34 12 01 02, then Base64.
            int keyLast = data.keyAt(data.size() - 1);
            byte[] value = data.get(keyLast);
            if (value != null) {
                // 前两个字节为厂商 ID（小端），其后为厂商数据
                byte[] keyAdvertisData = new byte[value.length + 2];
                System.arraycopy(value, 0, keyAdvertisData, 2, value.length);
                keyAdvertisData[0] = (byte) (keyLast & 0xFF);
                keyAdvertisData[1] = (byte) (keyLast >> 8 & 0xFF);
                deviceDetail.advertisData = new String(Base64.encode(keyAdvertisData, Base64.NO_WRAP));
            }
        }

        if (record.serviceUuids != null) {
            for (ParcelUuid uuid : record.serviceUuids) {
                deviceDetail.advertisServiceUUIDs.add(uuid.getUuid().toString().toUpperCase());
            }
        }
        deviceDetail.localName = record.deviceName;
        deviceDetail.serviceData = new HashMap<>();
        // Every service-data entry is keyed by its upper-cased UUID, with the value Base64-encoded
        // without line breaks.
        for (Map.Entry<ParcelUuid, byte[]> entry : record.serviceData.entrySet()) {
            deviceDetail.serviceData.put(entry.getKey().getUuid().toString().toUpperCase(), new String(Base64.encode(entry.getValue(), Base64.NO_WRAP)));
        }
        // Only the first sighting of an address is kept; results without an address are still
        // emitted but not stored.
        if (ble.getDeviceAddress() != null && !BluetoothApi.getDiscoveredDevices(bluetoothApi).containsKey(ble.getDeviceAddress())) {
            BluetoothApi.getDiscoveredDevices(bluetoothApi).put(ble.getDeviceAddress(), deviceDetail);
        }
        BluetoothDevices res = new BluetoothDevices();
        res.devices = new ArrayList<>();
        if (param.interval == 0) {
            res.devices.add(deviceDetail);
            if (BluetoothApi.getScanModule(bluetoothApi) != null) {
                BluetoothLogger.log("BLUETOOTH API", "onReceivedResult " + deviceDetail.toString());
                BluetoothApi.getScanModule(bluetoothApi).emit(res);
            }

        } else {
            // A batch is sent only when a new result arrives after the interval has passed, or
            // when the scan stops. For example, with interval 500, results at 100, 300 and 700 ms
            // go out together at 700 ms.
            if (SystemClock.elapsedRealtime() - lastReportTime > param.interval) {
                lastReportTime = SystemClock.elapsedRealtime();
                res.devices.addAll(pendingDevices);
                res.devices.add(deviceDetail);
                if (BluetoothApi.getScanModule(bluetoothApi) != null) {
                    BluetoothApi.getScanModule(bluetoothApi).emit(res);
                }
                // Pending results are collected even when no scan emitter exists, and are cleared
                // only after a batch has been sent.
                pendingDevices.clear();
            } else {
                pendingDevices.add(deviceDetail);

            }
        }


    }

    public void onThreadReceivedResult(@NonNull BleDevice ble) {
    }

    @Override
    public void onScanStarted(List<BleDevice> devices) {
        boolean isSuccess = true;
        if (isSuccess) {
            if (BluetoothApi.getDiscoveryModule(bluetoothApi) != null) {
                BluetoothApi.getDiscoveryModule(bluetoothApi).notifyStateChanged();
            }
            callback.onSuccess(BluetoothApi.getSuccessResult(bluetoothApi));
            // The key is recorded after the reply, so `onDestroy` can stop this scan later.
            BluetoothApi.getScanningDeviceIds(bluetoothApi).add(callback.getRequestInfo().key);
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        BluetoothApi.failWithTip(bluetoothApi, callback, ErrorTips.BLUETOOTH_SYSTEM_ERROR);
        // Dropping the key keeps `onDestroy` from stopping a scan that never ran.
        BluetoothApi.getScanningDeviceIds(bluetoothApi).remove(callback.getRequestInfo().key);
    }

    @Override
    public void onScanFinished() {
        // Results still waiting in the batch are sent when the scan ends, so a short scan still
        // delivers everything it saw.
        if (!pendingDevices.isEmpty() && BluetoothApi.getScanModule(bluetoothApi) != null) {
            BluetoothDevices res = new BluetoothDevices();
            res.devices = new ArrayList<>(pendingDevices);
            BluetoothApi.getScanModule(bluetoothApi).emit(res);
        }
        pendingDevices.clear();
        // The scan's finds are the devices discovered since the adapter was opened.
        java.util.Collection<BluetoothDeviceDetail> results = BluetoothApi.getDiscoveredDevices(bluetoothApi).values();
        if (BluetoothApi.getDiscoveryModule(bluetoothApi) != null) {
            BluetoothApi.getDiscoveryModule(bluetoothApi).notifyStateChanged();
        }
        // Emptiness is judged on every device discovered since the adapter was last reset, and an
        // empty set replies `NO_DEVICE` through the discovery call's callback.
        if (results == null || results.isEmpty()) {
            BluetoothApi.failWithTip(bluetoothApi, callback, ErrorTips.BLUETOOTH_NO_DEVICE);
        }

        BluetoothApi.getScanningDeviceIds(bluetoothApi).remove(callback.getRequestInfo().key);
    }

}
