/*
 * Binds a fixed caller id to a BluetoothDeviceGuard so callers can query devices without passing
 * the id each time. Each method forwards to the delegate, or returns 0 or an empty list when there
 * is none.
 */
package com.meituan.android.privacy.proxy;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.privacy.interfaces.BluetoothDeviceGuard;
import com.meituan.android.privacy.interfaces.BluetoothProfileGuard;

import java.util.ArrayList;
import java.util.List;

public class BluetoothProxy implements BluetoothProfileGuard {

    public String callerId;

    /**
     * Null only if the constructor was given a null context despite the annotation.
     */
    public BluetoothDeviceGuard delegate;

    public BluetoothProxy(@NonNull final Context context, @NonNull final String callerId) {
        this.callerId = callerId;
        if (context != null) {
            this.delegate = new BluetoothManagerProxy(context);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public int setDeviceState(BluetoothDevice device, int profile) {
        // setDeviceState maps to the delegate's setDeviceConfig, adding the stored caller id.
        return (delegate != null) ? delegate.setDeviceConfig(callerId, device, profile) : 0;
    }

    @SuppressLint("MissingPermission")
    @Override
    public List<BluetoothDevice> getDevicesMatching(int profile, int[] states) {
        // A new empty list is made on each call without a delegate, so callers never share it.
        return (delegate == null) ? new ArrayList<BluetoothDevice>() : delegate.getConnectedDevices2(callerId, profile, states);
    }

    @SuppressLint("MissingPermission")
    @Override
    public List<BluetoothDevice> getDevicesByProfile(int profile) {
        // With the BluetoothManagerProxy delegate this yields the devices connected on the given
        // profile.
        return (delegate == null) ? new ArrayList<BluetoothDevice>() : delegate.getDevicesByState(callerId, profile);
    }
}
