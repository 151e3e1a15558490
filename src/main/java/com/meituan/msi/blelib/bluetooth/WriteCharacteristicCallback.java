/*
 * Reports the result of a characteristic write back to the request callback and tells BluetoothApi
 * via onWriteComplete after every write callback. Success is answered only when the reported
 * progress is complete. A failure is mapped by exception type to an ErrorTips code, using the same
 * mapping as notify failures.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.mobike.ble.callback.WriteCallback;
import com.meituan.mobike.ble.exception.BleException;
import com.meituan.mobike.ble.exception.CharacteristicNotFoundException;
import com.meituan.mobike.ble.exception.PropertyNotSupportException;
import com.meituan.mobike.ble.exception.ServiceNotFoundException;
import com.meituan.msi.bean.ApiResponse;
import com.meituan.msi.constants.ErrorTips;
import com.meituan.msi.log.MsiLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class WriteCharacteristicCallback extends WriteCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final BluetoothApi bluetoothApi;
    public final ApiResponse callback;    // 回调结果发送器

    public WriteCharacteristicCallback(BluetoothApi api, ApiResponse callback) {
        this.bluetoothApi = api;
        this.callback = callback;
    }

    @Override
    public final void onWriteSuccess(int current, int total, byte[] data) {
        // success
        if (PatchProxy.isSupport(new Object[]{current, total, data}, this, changeQuickRedirect, false, "21454fa9ad46abe1ba6e07995adbc032", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{current, total, data}, this, changeQuickRedirect, false, "21454fa9ad46abe1ba6e07995adbc032");
            return;
        }
        MsiLog.log("writeBLECharacteristicValue onWriteSuccess current  " + current + " total = " + total);
        // Success is sent once, on the call where current equals total; with total 3, a call with
        // current 2 sends nothing and a call with current 3 sends the success result.
        if (total == current) {
            this.callback.onSuccess(BluetoothApi.getSuccessResult(this.bluetoothApi));
        }
        // onWriteComplete runs on every success call, including partial ones where no reply was
        // sent.
        BluetoothApi.onWriteComplete(this.bluetoothApi);
    }

    @Override
    public final void onWriteFailure(BleException exception) {
        if (PatchProxy.isSupport(new Object[]{exception}, this, changeQuickRedirect, false, "c4389cfde4282e263abb05bd6d8f21f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{exception}, this, changeQuickRedirect, false, "c4389cfde4282e263abb05bd6d8f21f1");
            return;
        }
        MsiLog.log("writeBLECharacteristicValue Failure code  " + exception.code + " description = " + exception.description);
        // Exception types are tested from most specific to the fallback, so any other BleException
        // becomes a system error.
        if (exception instanceof CharacteristicNotFoundException) {
            BluetoothApi.callbackError(this.bluetoothApi, this.callback, ErrorTips.BLUETOOTH_NO_CHARACTERISTIC);
        } else if (exception instanceof PropertyNotSupportException) {
            BluetoothApi.callbackError(this.bluetoothApi, this.callback, ErrorTips.BLUETOOTH_PROPERTY_NOT_SUPPORT);
        } else if (exception instanceof ServiceNotFoundException) {
            BluetoothApi.callbackError(this.bluetoothApi, this.callback, ErrorTips.BLUETOOTH_NO_SERVICE);
        } else {
            BluetoothApi.callbackError(this.bluetoothApi, this.callback, ErrorTips.BLUETOOTH_SYSTEM_ERROR);
        }
        // The completion notice follows the error reply, matching the order used on the success
        // path.
        BluetoothApi.onWriteComplete(this.bluetoothApi);
    }
}
