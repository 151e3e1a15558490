/*
 * Handles the outcome of enabling notifications on a characteristic of a BLE device. On both
 * success and failure it first clears BleManager's pending-notify entry for the device and the
 * param's characteristicId, then answers the request callback, and finally calls
 * BluetoothApi.onNotifyComplete. A failure is mapped to an ErrorTips code by the exception's type.
 * Incoming characteristic values do not pass through this class, because onCharacteristicChanged
 * has an empty body.
 */
package com.meituan.msi.blelib.bluetooth;

import com.android.scancenter.scan.data.BleDevice;
import com.meituan.mobike.ble.BleManager;
import com.meituan.mobike.ble.callback.NotifyCallback;
import com.meituan.mobike.ble.exception.BleException;
import com.meituan.mobike.ble.exception.CharacteristicNotFoundException;
import com.meituan.mobike.ble.exception.PropertyNotSupportException;
import com.meituan.mobike.ble.exception.ServiceNotFoundException;
import com.meituan.msi.bean.ApiResponse;
import com.meituan.msi.constants.ErrorTips;
import com.meituan.msi.log.MsiLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NotifyCharacteristicCallback extends NotifyCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final BluetoothApi bluetoothApi;
    public final NotifyBLECharacteristicParam param;
    public final BleDevice device;
    /**
     * Receives exactly one reply per notify outcome, either the shared success result or an error
     * tip.
     */
    public final ApiResponse callback;    // 回调结果发送器

    public NotifyCharacteristicCallback(BluetoothApi api, NotifyBLECharacteristicParam paramTemp, BleDevice bleDevice, ApiResponse callback) {
        this.bluetoothApi = api;
        this.param = paramTemp;
        this.device = bleDevice;
        this.callback = callback;
    }

    @Override
    public final void onCharacteristicChanged(byte[] data) {
    }

    @Override
    public final void onNotifySuccess() {
        // success
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d7513573b5ab8309273aca0944f0c96a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d7513573b5ab8309273aca0944f0c96a");
            return;
        }
        BluetoothLogger.log("onNotifySuccess ", "characteristicId = " + this.param.characteristicId);
        // The pending entry is keyed by device and characteristicId, and it is cleared on both
        // paths before the caller is answered.
        BleManager.getInstance().clearPendingNotify(this.device, this.param.characteristicId);
        this.callback.onSuccess(BluetoothApi.getSuccessResult(this.bluetoothApi));
        // onNotifyComplete runs last on both the success and failure paths, after the reply has
        // been sent.
        BluetoothApi.onNotifyComplete(this.bluetoothApi);
    }

    @Override
    public final void onNotifyFailure(BleException exception) {
        if (PatchProxy.isSupport(new Object[]{exception}, this, changeQuickRedirect, false, "1c2ed755ee648216d7888cd01f1091b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{exception}, this, changeQuickRedirect, false, "1c2ed755ee648216d7888cd01f1091b5");
            return;
        }
        // The code and description are written both to BluetoothLogger and to MsiLog.
        BluetoothLogger.log("onNotifyFailure ", "notifyBLECharacteristicValueChange failure code = " + exception.code + " desc = " + exception.description);
        MsiLog.log("notifyBLECharacteristicValueChange failure code = " + exception.code + " desc = " + exception.description);
        BleManager.getInstance().clearPendingNotify(this.device, this.param.characteristicId);
        // The more specific exception types are checked first; any BleException that is not a
        // missing characteristic, unsupported property or missing service is reported as a system
        // error.
        if (exception instanceof CharacteristicNotFoundException) {
            BluetoothApi.callbackError(this.bluetoothApi, this.callback, ErrorTips.BLUETOOTH_NO_CHARACTERISTIC);
        } else if (exception instanceof PropertyNotSupportException) {
            BluetoothApi.callbackError(this.bluetoothApi, this.callback, ErrorTips.BLUETOOTH_PROPERTY_NOT_SUPPORT);
        } else if (exception instanceof ServiceNotFoundException) {
            BluetoothApi.callbackError(this.bluetoothApi, this.callback, ErrorTips.BLUETOOTH_NO_SERVICE);
        } else {
            BluetoothApi.callbackError(this.bluetoothApi, this.callback, ErrorTips.BLUETOOTH_SYSTEM_ERROR);
        }
        BluetoothApi.onNotifyComplete(this.bluetoothApi);
    }
}
