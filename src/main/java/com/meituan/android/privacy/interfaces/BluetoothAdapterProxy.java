/*
 * Declares a Bluetooth adapter wrapper whose calls mirror android.bluetooth.BluetoothAdapter:
 * reading adapter state and name, discovery and LE scans, getting bonded or remote devices and
 * profile proxies, and opening RFCOMM server sockets. Most methods take a leading String before
 * the platform arguments. Many carry RequiresPermission labels naming the Bluetooth, admin,
 * location or phone-read access they depend on. Implementations come from
 * PrivacyServiceFactory.getBluetoothAdapterProxy.
 */
package com.meituan.android.privacy.interfaces;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.support.annotation.RequiresApi;

import java.io.IOException;
import java.util.Set;
import java.util.UUID;

public interface BluetoothAdapterProxy {
    @RequiresPermission("BlueTooth.admin")
    boolean cancelDiscovery(String str);

    /**
     * checkBluetoothAddress, closeProfileProxy, isLe2MPhySupported and
     * isOffloadedScanBatchingSupported carry no permission label.
     */
    boolean checkBluetoothAddress(String str);

    void closeProfileProxy(int i, BluetoothProfile bluetoothProfile);

    @RequiresPermission("BlueTooth.admin")
    boolean disable(String str);

    @RequiresPermission("BlueTooth.admin")
    boolean enable(String str);

    @RequiresPermission("BlueTooth")
    String getAddress(String str);

    @RequiresPermission(allOf = {"BlueTooth", "BlueTooth.admin"})
    Set<BluetoothDevice> getBondedDevices(String str);

    @RequiresPermission("BlueTooth.admin")
    BluetoothLeAdvertiser getBluetoothLeAdvertiser(String str);

    /**
     * Gated on API level 21 rather than on a permission label, and returns a BleScannerGuard
     * instead of a platform type.
     */
    @RequiresApi(api = 21)
    BleScannerGuard getBluetoothProfileProxy(String str);

    @RequiresPermission("BlueTooth")
    int getProfileConnectionState(String str, int i);

    @RequiresPermission("BlueTooth")
    boolean getProfileProxy(String str, Context context, BluetoothProfile.ServiceListener serviceListener, int i);

    /**
     * There are two remote-device lookups: one takes a byte array after the leading String and the
     * other takes a second String, and both need the Bluetooth and admin labels.
     */
    @RequiresPermission(allOf = {"BlueTooth", "BlueTooth.admin"})
    BluetoothDevice getRemoteDevice(String str, byte[] bArr);

    @RequiresPermission(allOf = {"BlueTooth", "BlueTooth.admin"})
    BluetoothDevice getRemoteDeviceByName(String str, String str2);

    @RequiresPermission("BlueTooth")
    int getScanMode(String str);

    @RequiresPermission("BlueTooth")
    boolean isAdapterEnabled(String str);

    @RequiresPermission("BlueTooth")
    boolean isBluetoothEnabled(String str);

    boolean isLe2MPhySupported();

    boolean isOffloadedScanBatchingSupported();

    @RequiresPermission(allOf = {"BlueTooth", "Phone.read"})
    String getName(String str);

    /**
     * Both listen methods take a name string and a UUID after the leading String, and they declare
     * IOException, which callers must handle.
     */
    @RequiresPermission("BlueTooth")
    BluetoothServerSocket listenUsingInsecureRfcomm(String str, String str2, UUID uuid) throws IOException;

    @RequiresPermission("BlueTooth")
    BluetoothServerSocket listenUsingRfcommWithServiceRecord(String str, String str2, UUID uuid) throws IOException;

    /**
     * The three scan-start methods share one label set, adding Locate.once to Bluetooth and admin,
     * while stopLeScan needs only the admin label.
     */
    @RequiresPermission(allOf = {"BlueTooth", "BlueTooth.admin", "Locate.once"})
    boolean startDiscovery(String str);

    @RequiresPermission(allOf = {"BlueTooth", "BlueTooth.admin", "Locate.once"})
    boolean startLeScan(String str, BluetoothAdapter.LeScanCallback leScanCallback);

    @RequiresPermission(allOf = {"BlueTooth", "BlueTooth.admin", "Locate.once"})
    boolean startLeScanWithUuids(String str, UUID[] uuidArr, BluetoothAdapter.LeScanCallback leScanCallback);

    @RequiresPermission("BlueTooth.admin")
    void stopLeScan(String str, BluetoothAdapter.LeScanCallback leScanCallback);
}
