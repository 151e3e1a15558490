/*
 * Puts a permission check in front of each Bluetooth adapter call the default adapter proxy
 * offers. Every override asks its PermissionGuard2 whether the caller passed as the first argument
 * holds every key listed in that override. It then either returns a fixed fallback or hands all
 * arguments unchanged to the superclass. The check runs afresh on every call, so a key granted or
 * taken back takes effect on the next call. Each check is also written to the access history, when
 * one is kept, under a "bluetooth." name.
 */
package com.meituan.android.privacy.proxy;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.support.annotation.RequiresApi;

import com.meituan.android.privacy.interfaces.def.DefaultBluetoothAdapterProxy;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * The Bluetooth adapter a registered service factory hands out: each call runs only when the
 * caller named by its first argument holds the Bluetooth keys the call declares; a refused call
 * answers false, null, 0 or an empty set and never reaches the system.
 */
public class BluetoothAdapterImpl extends DefaultBluetoothAdapterProxy {

    /**
     * PermissionGuard2 holds no fields of its own, so one instance serves every method here
     * without calls affecting each other.
     */
    public PermissionGuard2 guard = new PermissionGuard2();

    public BluetoothAdapterImpl() {
        super();
    }

    @Override
    public boolean cancelDiscovery(String str) {
        // Unlike the other proxies, which keep a caller id from their constructor, the caller is
        // given with each call here, so one adapter can answer for many callers.
        if (!guard.isAllowed("bluetooth.cancelDiscovery", str, new String[]{"BlueTooth.admin"})) {
            return false;
        }
        return super.cancelDiscovery(str);
    }

    @Override
    public boolean disable(String str) {
        if (!guard.isAllowed("bluetooth.disable", str, new String[]{"BlueTooth.admin"})) {
            return false;
        }
        return super.disable(str);
    }

    @Override
    public boolean enable(String str) {
        // enable and disable need only "BlueTooth.admin"; a refused change never reaches the
        // system and answers false.
        if (!guard.isAllowed("bluetooth.enable", str, new String[]{"BlueTooth.admin"})) {
            return false;
        }
        return super.enable(str);
    }

    @Override
    public String getAddress(String str) {
        if (!guard.isAllowed("bluetooth.getAddress", str, new String[]{"BlueTooth"})) {
            return null;
        }
        return super.getAddress(str);
    }

    @Override
    public Set<BluetoothDevice> getBondedDevices(String str) {
        // Keys are checked in the listed order and the first refused one ends the check; a refusal
        // hands back a fresh empty mutable set, not null, so callers can iterate it straight away.
        if (!guard.isAllowed("bluetooth.getBondedDevices", str, new String[]{"BlueTooth", "BlueTooth.admin"})) {
            return new HashSet<>();
        }
        return super.getBondedDevices(str);
    }

    @Override
    public BluetoothLeAdvertiser getBluetoothLeAdvertiser(String str) {
        if (!guard.isAllowed("bluetooth.getBluetoothLeAdvertiser", str, new String[]{"BlueTooth.admin"})) {
            return null;
        }
        return super.getBluetoothLeAdvertiser(str);
    }

    @Override
    public int getProfileConnectionState(String str, int i) {
        // A refusal answers 0, the same value as BluetoothProfile.STATE_DISCONNECTED, so a refused
        // caller sees the profile as disconnected.
        if (!guard.isAllowed("bluetooth.getProfileConnectionState", str, new String[]{"BlueTooth"})) {
            return 0;
        }
        return super.getProfileConnectionState(str, i);
    }

    @Override
    public boolean getProfileProxy(String str, Context context, BluetoothProfile.ServiceListener serviceListener, int i) {
        if (!guard.isAllowed("bluetooth.getProfileProxy", str, new String[]{"BlueTooth"})) {
            return false;
        }
        return super.getProfileProxy(str, context, serviceListener, i);
    }

    @Override
    public BluetoothDevice getRemoteDevice(String str, byte[] bArr) {
        // Both "BlueTooth" and "BlueTooth.admin" must be held; the address bytes pass to the
        // superclass untouched.
        if (!guard.isAllowed("bluetooth.getRemoteDevice", str, new String[]{"BlueTooth", "BlueTooth.admin"})) {
            return null;
        }
        return super.getRemoteDevice(str, bArr);
    }

    @Override
    public BluetoothDevice getRemoteDeviceByName(String str, String str2) {
        if (!guard.isAllowed("bluetooth.getRemoteDeviceByName", str, new String[]{"BlueTooth", "BlueTooth.admin"})) {
            return null;
        }
        return super.getRemoteDeviceByName(str, str2);
    }

    @Override
    public int getScanMode(String str) {
        if (!guard.isAllowed("bluetooth.getScanMode", str, new String[]{"BlueTooth"})) {
            return 0;
        }
        return super.getScanMode(str);
    }

    @Override
    public boolean isAdapterEnabled(String str) {
        if (!guard.isAllowed("bluetooth.isAdapterEnabled", str, new String[]{"BlueTooth"})) {
            return false;
        }
        return super.isAdapterEnabled(str);
    }

    @Override
    public boolean isBluetoothEnabled(String str) {
        if (!guard.isAllowed("bluetooth.isBluetoothEnabled", str, new String[]{"BlueTooth"})) {
            return false;
        }
        return super.isBluetoothEnabled(str);
    }

    @Override
    public String getName(String str) {
        // The adapter name also needs "Phone.read", a key from outside the Bluetooth group,
        // checked after "BlueTooth".
        if (!guard.isAllowed("bluetooth.getName", str, new String[]{"BlueTooth", "Phone.read"})) {
            return null;
        }
        return super.getName(str);
    }

    @Override
    public BluetoothServerSocket listenUsingInsecureRfcomm(String str, String str2, UUID uuid) throws IOException {
        // The check comes before the system call, so any IOException the system throws still
        // reaches the caller, while a refusal answers null without an exception.
        if (!guard.isAllowed("bluetooth.listenUsingInsecureRfcomm", str, new String[]{"BlueTooth"})) {
            return null;
        }
        return super.listenUsingInsecureRfcomm(str, str2, uuid);
    }

    @Override
    public BluetoothServerSocket listenUsingRfcommWithServiceRecord(String str, String str2, UUID uuid) throws IOException {
        if (!guard.isAllowed("bluetooth.listenUsingRfcommWithServiceRecord", str, new String[]{"BlueTooth"})) {
            return null;
        }
        return super.listenUsingRfcommWithServiceRecord(str, str2, uuid);
    }

    @Override
    public boolean startDiscovery(String str) {
        // Example: if "BlueTooth" is granted but the check for "BlueTooth.admin" returns 0, the
        // loop stops there and "Locate.once" is never asked. The refusal is logged and recorded,
        // and false comes back.
        if (!guard.isAllowed("bluetooth.startDiscovery", str, new String[]{"BlueTooth", "BlueTooth.admin", "Locate.once"})) {
            return false;
        }
        return super.startDiscovery(str);
    }

    @Override
    public boolean startLeScan(String str, BluetoothAdapter.LeScanCallback leScanCallback) {
        if (!guard.isAllowed("bluetooth.startLeScan", str, new String[]{"BlueTooth", "BlueTooth.admin", "Locate.once"})) {
            return false;
        }
        return super.startLeScan(str, leScanCallback);
    }

    @Override
    public boolean startLeScanWithUuids(String str, UUID[] uuidArr, BluetoothAdapter.LeScanCallback leScanCallback) {
        if (!guard.isAllowed("bluetooth.startLeScanWithUuids", str, new String[]{"BlueTooth", "BlueTooth.admin", "Locate.once"})) {
            return false;
        }
        return super.startLeScanWithUuids(str, uuidArr, leScanCallback);
    }

    @Override
    public void stopLeScan(String str, BluetoothAdapter.LeScanCallback leScanCallback) {
        // Stopping a scan needs only "BlueTooth.admin", not the "BlueTooth" and "Locate.once" keys
        // that the start calls also ask for.
        if (!guard.isAllowed("bluetooth.stopLeScan", str, new String[]{"BlueTooth.admin"})) {
            return;
        }
        super.stopLeScan(str, leScanCallback);
    }
}
