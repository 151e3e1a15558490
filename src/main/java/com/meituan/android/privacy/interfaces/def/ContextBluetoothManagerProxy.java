/*
 * Offers the same Bluetooth state and device queries as BluetoothManagerProxy, but for
 * BluetoothPrivacyInterface and built on ContextHolder. The superclass receives the context and
 * string first. The system BluetoothManager is then looked up from the inherited appContext field.
 * Each query returns 0 or an empty list when no manager could be obtained. As in the other
 * proxies, a Robust patch may intercept any call before the platform is reached.
 */
package com.meituan.android.privacy.interfaces.def;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.meituan.android.privacy.interfaces.BluetoothPrivacyInterface;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ContextBluetoothManagerProxy extends ContextHolder implements BluetoothPrivacyInterface {
    // Robust hotfix hook; when a patch is installed, calls are dispatched to it.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null when appContext was null, when the lookup threw, or when a patch took over the
     * constructor.
     */
    public BluetoothManager bluetoothManager;

    public ContextBluetoothManagerProxy(Context context, String str) {
        // Java requires the super call first, so ContextHolder's setup runs even when a patch then
        // takes over the rest of the constructor.
        super(context, str);
        Object[] args = {context, str};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4667598)) {
            PatchProxy.accessDispatch(args, this, redirect, 4667598);
            return;
        }
        Context appContext = this.appContext;
        // Guarding on appContext leaves the manager null instead of throwing, so all queries then
        // use their fallbacks.
        if (appContext != null) {
            try {
                this.bluetoothManager = (BluetoothManager) appContext.getSystemService(Context.BLUETOOTH_SERVICE);
            } catch (Exception unused) {
            }
        }
    }

    @Override // com.meituan.android.privacy.interfaces.BluetoothPrivacyInterface
    @SuppressLint({"MissingPermission"})
    public int getConnectionState(BluetoothDevice bluetoothDevice, int i) {
        Object[] args = {bluetoothDevice, Integer.valueOf(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13254583)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, 13254583);
        }
        BluetoothManager bluetoothManager = this.bluetoothManager;
        if (bluetoothManager != null) {
            // The platform result is returned unchanged.
            return bluetoothManager.getConnectionState(bluetoothDevice, i);
        }
        // No manager gives the fixed value 0.
        return 0;
    }

    @Override // com.meituan.android.privacy.interfaces.BluetoothPrivacyInterface
    @SuppressLint({"MissingPermission"})
    @SuppressWarnings("unchecked")
    public List<BluetoothDevice> getDevicesMatching(int i, int[] iArr) {
        Object[] args = {Integer.valueOf(i), iArr};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8956347)) {
            return (List<BluetoothDevice>) PatchProxy.accessDispatch(args, this, redirect, 8956347);
        }
        BluetoothManager bluetoothManager = this.bluetoothManager;
        // Filters by the given profile and state array. With no manager, a new empty list is
        // returned rather than null.
        return bluetoothManager == null ? new ArrayList() : bluetoothManager.getDevicesMatchingConnectionStates(i, iArr);
    }

    @Override // com.meituan.android.privacy.interfaces.BluetoothPrivacyInterface
    @SuppressLint({"MissingPermission"})
    @SuppressWarnings("unchecked")
    public List<BluetoothDevice> getDevicesByProfile(int i) {
        Object[] args = {Integer.valueOf(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2245492)) {
            return (List<BluetoothDevice>) PatchProxy.accessDispatch(args, this, redirect, 2245492);
        }
        BluetoothManager bluetoothManager = this.bluetoothManager;
        // Treats i as the profile for getConnectedDevices, with the same empty-list fallback as
        // getDevicesMatching.
        return bluetoothManager == null ? new ArrayList() : bluetoothManager.getConnectedDevices(i);
    }
}
