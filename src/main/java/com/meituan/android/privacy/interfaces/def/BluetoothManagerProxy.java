/*
 * Answers connection-state and connected-device queries for BluetoothManagerInterface callers
 * through the system BluetoothManager. A Robust patch can take over each call first. The
 * constructor fetches the manager from the given Context once. The query methods read it and fall
 * back to 0 or an empty list when it is null.
 */
package com.meituan.android.privacy.interfaces.def;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.meituan.android.privacy.interfaces.BluetoothManagerInterface;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class BluetoothManagerProxy implements BluetoothManagerInterface {
    // Robust hotfix hook; when a patch is installed, calls are dispatched to it.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null when the service lookup threw or the system gave no Bluetooth service; each query
     * checks it before use.
     */
    public BluetoothManager bluetoothManager;

    public BluetoothManagerProxy(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1717058)) {
            PatchProxy.accessDispatch(args, this, redirect, 1717058);
            return;
        }
        try {
            // Exceptions are swallowed, including a NullPointerException for a null context, so
            // construction never fails here.
            this.bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        } catch (Exception unused) {
        }
    }

    @Override // com.meituan.android.privacy.interfaces.BluetoothManagerInterface
    @SuppressLint({"MissingPermission"})
    public int getConnectionState(String str, BluetoothDevice bluetoothDevice, int i) {
        Object[] args = {str, bluetoothDevice, Integer.valueOf(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5430355)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, 5430355);
        }
        BluetoothManager bluetoothManager = this.bluetoothManager;
        if (bluetoothManager != null) {
            // The device and profile go to the platform query as given.
            return bluetoothManager.getConnectionState(bluetoothDevice, i);
        }
        // Fallback when no manager exists: a fixed 0 instead of a real state.
        return 0;
    }

    @Override // com.meituan.android.privacy.interfaces.BluetoothManagerInterface
    @SuppressLint({"MissingPermission"})
    @SuppressWarnings("unchecked")
    public List<BluetoothDevice> getDevicesMatchingConnectionStates(String str, int i, int[] iArr) {
        Object[] args = {str, Integer.valueOf(i), iArr};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6182932)) {
            return (List<BluetoothDevice>) PatchProxy.accessDispatch(args, this, redirect, 6182932);
        }
        BluetoothManager bluetoothManager = this.bluetoothManager;
        // Without a manager, a new modifiable ArrayList is built on each call, so this path never
        // returns null and callers may change the list freely.
        return bluetoothManager == null ? new ArrayList() : bluetoothManager.getDevicesMatchingConnectionStates(i, iArr);
    }

    @Override // com.meituan.android.privacy.interfaces.BluetoothManagerInterface
    @SuppressLint({"MissingPermission"})
    @SuppressWarnings("unchecked")
    public List<BluetoothDevice> getConnectedDevices(String str, int i) {
        Object[] args = {str, Integer.valueOf(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 61782)) {
            return (List<BluetoothDevice>) PatchProxy.accessDispatch(args, this, redirect, 61782);
        }
        BluetoothManager bluetoothManager = this.bluetoothManager;
        // i is passed straight through as the profile; the empty-list fallback matches the method
        // above.
        return bluetoothManager == null ? new ArrayList() : bluetoothManager.getConnectedDevices(i);
    }
}
