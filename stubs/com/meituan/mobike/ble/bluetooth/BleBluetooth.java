// Stands in for the BLE library's connection (com.meituan.mobike.ble): only the members msi's Bluetooth API uses.
package com.meituan.mobike.ble.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.android.scancenter.scan.data.BleDevice;
import com.meituan.mobike.ble.BleManager;
import com.meituan.mobike.ble.callback.BleGattCallback;
import com.meituan.mobike.ble.callback.BleResultCallback;
import com.meituan.mobike.ble.callback.RssiCallback;
import com.meituan.mobike.ble.exception.BleException;

/**
 * The GATT connection to one device: the platform's callbacks go to the connection callback and
 * to the callback of the operation under way (RSSI, MTU, write, descriptor write).
 */
public class BleBluetooth {
    public final BleDevice bleDevice;
    public final BleManager manager;
    public volatile BluetoothGatt gatt;
    public volatile boolean connected;
    public volatile BleGattCallback connectCallback;
    public volatile RssiCallback rssiCallback;
    public volatile BleResultCallback mtuCallback;
    public volatile BleResultCallback writeCallback;
    public volatile BleResultCallback descriptorCallback;

    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                boolean wasConnected = connected;
                connected = false;
                manager.remove(BleBluetooth.this);
                g.close();
                BleGattCallback callback = connectCallback;
                if (callback == null) {
                    return;
                }
                if (wasConnected) {
                    callback.onDisConnected(false, bleDevice, g, status);
                } else {
                    callback.onConnectFail(bleDevice, new BleException(BleException.CODE_GATT, "connect failed, status " + status));
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BleGattCallback callback = connectCallback;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                connected = true;
                if (callback != null) {
                    callback.onConnectSuccess(bleDevice, g, status);
                }
            } else {
                manager.remove(BleBluetooth.this);
                g.disconnect();
                g.close();
                if (callback != null) {
                    callback.onConnectFail(bleDevice, new BleException(BleException.CODE_GATT, "discover services failed, status " + status));
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            BleGattCallback callback = connectCallback;
            if (callback != null) {
                callback.onCharacteristicRead(g, characteristic, status);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            BleResultCallback result = writeCallback;
            writeCallback = null;
            finish(result, status);
            BleGattCallback callback = connectCallback;
            if (callback != null) {
                callback.onCharacteristicWrite(g, characteristic, status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            BleGattCallback callback = connectCallback;
            if (callback != null) {
                callback.onCharacteristicChanged(g, characteristic);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            BleResultCallback result = descriptorCallback;
            descriptorCallback = null;
            finish(result, status);
            BleGattCallback callback = connectCallback;
            if (callback != null) {
                callback.onDescriptorWrite(g, descriptor, status);
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            RssiCallback callback = rssiCallback;
            if (callback == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                callback.onRssiSuccess(rssi);
            } else {
                callback.onRssiFailure(new BleException(BleException.CODE_GATT, "read rssi failed, status " + status));
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            BleResultCallback callback = mtuCallback;
            if (callback == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                callback.onSuccess(mtu);
            } else {
                callback.onFailure(new BleException(BleException.CODE_GATT, "set mtu failed, status " + status));
            }
        }
    };

    public BleBluetooth(BleDevice bleDevice, BleManager manager) {
        this.bleDevice = bleDevice;
        this.manager = manager;
    }

    static void finish(BleResultCallback callback, int status) {
        if (callback == null) {
            return;
        }
        if (status == BluetoothGatt.GATT_SUCCESS) {
            callback.onSuccess(status);
        } else {
            callback.onFailure(new BleException(BleException.CODE_GATT, "gatt status " + status));
        }
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    /** Closes this connection, as BleManager.disconnect does for its address. */
    public void disconnect() {
        manager.disconnect(bleDevice.getDeviceAddress());
    }

    public void setConnectCallback(BleGattCallback callback) {
        connectCallback = callback;
    }

    public void removeConnectCallback() {
        connectCallback = null;
    }

    public void setRssiCallback(RssiCallback callback) {
        rssiCallback = callback;
    }

    public void removeRssiCallback() {
        rssiCallback = null;
    }

    /** The characteristic of the service, both named by UUID in any case; null when absent. */
    public BluetoothGattCharacteristic findCharacteristic(String serviceId, String characteristicId) {
        BluetoothGattService service = findService(serviceId);
        if (service == null) {
            return null;
        }
        for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
            if (characteristic.getUuid().toString().equalsIgnoreCase(characteristicId)) {
                return characteristic;
            }
        }
        return null;
    }

    /** The first service named by the UUID in any case; null when absent or not connected. */
    public BluetoothGattService findService(String serviceId) {
        if (gatt == null) {
            return null;
        }
        for (BluetoothGattService service : gatt.getServices()) {
            if (service.getUuid().toString().equalsIgnoreCase(serviceId)) {
                return service;
            }
        }
        return null;
    }
}
