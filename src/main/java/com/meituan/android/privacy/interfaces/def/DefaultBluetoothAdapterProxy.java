/*
 * Passes Bluetooth adapter calls to the platform default adapter, which is fetched once in the
 * constructor. When no adapter could be got, each call that needs it gives a neutral answer
 * instead: false, null, an empty set, a disconnected or no-scan state, or it does nothing.
 * Exceptions from the platform calls themselves reach the caller.
 */
package com.meituan.android.privacy.interfaces.def;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;

import com.meituan.android.privacy.interfaces.BleScannerGuard;
import com.meituan.android.privacy.interfaces.BluetoothAdapterProxy;

import java.io.IOException;
import java.util.Collections;
import java.util.Set;
import java.util.UUID;

/**
 * The Bluetooth adapter handed out while no service factory is registered: each call goes to the
 * default adapter. On a device without Bluetooth the calls answer false, null, 0 or nothing.
 * The first String of each call is the caller's tag.
 */
@SuppressLint("MissingPermission")
public class DefaultBluetoothAdapterProxy implements BluetoothAdapterProxy {

    /**
     * Null when the device has no Bluetooth or the lookup threw; the methods that use it check for
     * null first.
     */
    public BluetoothAdapter adapter;

    public DefaultBluetoothAdapterProxy() {
        // An exception from the lookup is caught and leaves the adapter null, so the proxy can
        // still be built.
        try {
            adapter = BluetoothAdapter.getDefaultAdapter();
        } catch (Exception e) {
            adapter = null;
        }
    }

    @Override
    public boolean cancelDiscovery(String str) {
        // The && short-circuits, so with no adapter the answer is false and the platform call is
        // skipped; the other boolean methods follow the same pattern.
        return adapter != null && adapter.cancelDiscovery();
    }

    @Override
    public boolean checkBluetoothAddress(String str) {
        // A static platform check that needs no adapter; here the String is the address being
        // checked.
        return BluetoothAdapter.checkBluetoothAddress(str);
    }

    @Override
    public void closeProfileProxy(int i, BluetoothProfile bluetoothProfile) {
        if (adapter != null) {
            adapter.closeProfileProxy(i, bluetoothProfile);
        }
    }

    @Override
    public boolean disable(String str) {
        return adapter != null && adapter.disable();
    }

    @Override
    public boolean enable(String str) {
        return adapter != null && adapter.enable();
    }

    @Override
    public String getAddress(String str) {
        return adapter != null ? adapter.getAddress() : null;
    }

    @Override
    public Set<BluetoothDevice> getBondedDevices(String str) {
        if (adapter == null) {
            // Returns an empty set rather than null, so callers can iterate over the result
            // without checking it.
            return Collections.emptySet();
        }
        return adapter.getBondedDevices();
    }

    @Override
    public BluetoothLeAdvertiser getBluetoothLeAdvertiser(String str) {
        return adapter != null ? adapter.getBluetoothLeAdvertiser() : null;
    }

    /**
     * The LE scanner of the default adapter, for the same tag.
     */
    @Override
    public BleScannerGuard getBluetoothProfileProxy(String str) {
        // Builds a new scanner guard on each call, whether or not an adapter exists.
        return new DefaultBleScannerGuard(str);
    }

    @Override
    public int getProfileConnectionState(String str, int i) {
        // With no adapter this reports STATE_DISCONNECTED.
        return adapter != null ? adapter.getProfileConnectionState(i) : BluetoothProfile.STATE_DISCONNECTED;
    }

    @Override
    public boolean getProfileProxy(String str, Context context, BluetoothProfile.ServiceListener serviceListener, int i) {
        return adapter != null && adapter.getProfileProxy(context, serviceListener, i);
    }

    @Override
    public BluetoothDevice getRemoteDevice(String str, byte[] bArr) {
        // Looks the device up by its raw address bytes.
        return adapter != null ? adapter.getRemoteDevice(bArr) : null;
    }

    @Override
    public BluetoothDevice getRemoteDeviceByName(String str, String str2) {
        // The second String goes to getRemoteDevice as the device address.
        return adapter != null ? adapter.getRemoteDevice(str2) : null;
    }

    @Override
    public int getScanMode(String str) {
        // With no adapter this reports SCAN_MODE_NONE.
        return adapter != null ? adapter.getScanMode() : BluetoothAdapter.SCAN_MODE_NONE;
    }

    @Override
    public boolean isAdapterEnabled(String str) {
        return adapter != null && adapter.isEnabled();
    }

    @Override
    public boolean isBluetoothEnabled(String str) {
        // Makes the same platform check as isAdapterEnabled.
        return adapter != null && adapter.isEnabled();
    }

    @Override
    public boolean isLe2MPhySupported() {
        return adapter != null && adapter.isLe2MPhySupported();
    }

    @Override
    public boolean isOffloadedScanBatchingSupported() {
        return adapter != null && adapter.isOffloadedScanBatchingSupported();
    }

    @Override
    public String getName(String str) {
        return adapter != null ? adapter.getName() : null;
    }

    @Override
    public BluetoothServerSocket listenUsingInsecureRfcomm(String str, String str2, UUID uuid) throws IOException {
        // With no adapter this returns null instead of a socket; the platform call can still throw
        // IOException.
        return adapter != null ? adapter.listenUsingInsecureRfcommWithServiceRecord(str2, uuid) : null;
    }

    @Override
    public BluetoothServerSocket listenUsingRfcommWithServiceRecord(String str, String str2, UUID uuid) throws IOException {
        return adapter != null ? adapter.listenUsingRfcommWithServiceRecord(str2, uuid) : null;
    }

    @Override
    public boolean startDiscovery(String str) {
        return adapter != null && adapter.startDiscovery();
    }

    @Override
    public boolean startLeScan(String str, BluetoothAdapter.LeScanCallback leScanCallback) {
        return adapter != null && adapter.startLeScan(leScanCallback);
    }

    @Override
    public boolean startLeScanWithUuids(String str, UUID[] uuidArr, BluetoothAdapter.LeScanCallback leScanCallback) {
        // Limits the scan to devices that advertise the given service UUIDs.
        return adapter != null && adapter.startLeScan(uuidArr, leScanCallback);
    }

    @Override
    public void stopLeScan(String str, BluetoothAdapter.LeScanCallback leScanCallback) {
        if (adapter != null) {
            // With no adapter nothing is stopped and nothing is reported.
            adapter.stopLeScan(leScanCallback);
        }
    }
}
