/*
 * Wraps the system BluetoothManager so that each query runs as an action handed to a
 * PermissionGuard2, tagged with a key, the caller id and the permission names it needs. The
 * constructor fetches the manager once from the application context. Each method returns 0 or an
 * empty list when the manager is absent; otherwise its result comes from the guard's execute call.
 */
package com.meituan.android.privacy.proxy;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.privacy.interfaces.BluetoothDeviceGuard;

import java.util.ArrayList;
import java.util.List;

public class BluetoothManagerProxy implements BluetoothDeviceGuard {

    /**
     * Null when the service lookup threw or returned nothing; all three query methods check it
     * before going to the guard.
     */
    public BluetoothManager bluetoothManager;

    public PermissionGuard2 guard;

    public BluetoothManagerProxy(@NonNull final Context context){
        this.guard = new PermissionGuard2();
        try{
            // An exception here is caught below and leaves bluetoothManager null, so each method
            // then falls back to its default result.
            bluetoothManager = (BluetoothManager)context.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
        }
        catch (Exception e){
            e.toString();
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public int setDeviceConfig(String callerId, final BluetoothDevice device, final int profile) {

        if(bluetoothManager ==null){
            return 0;
        }

        // The connection state is read only inside the action; execute may return null, which is
        // turned into 0 on return.
        Integer state = this.guard.execute("bluetooth.gCState", callerId, new String[]{"BlueTooth"}, new PermissionGuard2.Action<Integer>() {
            @Override
            public Integer call() {
                return getBluetoothManager().getConnectionState(device, profile);
            }
        }, false);

        return (null != state)?state:0;
    }

    @SuppressLint("MissingPermission")
    @Override
    public List<BluetoothDevice> getConnectedDevices2(String callerId, final int profile, final int[] states) {

        if(bluetoothManager ==null){
            return new ArrayList<>();
        }

        // Asks for both BlueTooth and BlueTooth.admin, unlike the single name used for the
        // connection state; the guard's result is returned as is.
        return this.guard.execute("bluetooth.gDMCStates", callerId, new String[]{"BlueTooth", "BlueTooth.admin"}, new PermissionGuard2.Action<List<BluetoothDevice>>() {
            @Override
            public List<BluetoothDevice> call() {
                return getBluetoothManager().getDevicesMatchingConnectionStates(profile, states);
            }
        }, false);
    }

    @SuppressLint("MissingPermission")
    @Override
    public List<BluetoothDevice> getDevicesByState(String callerId, final int profile) {

        if(bluetoothManager ==null){
            return new ArrayList<>();
        }

        // Same two permission names as getConnectedDevices2 but its own key.
        return guard.execute("bluetooth.gCDevices", callerId, new String[]{"BlueTooth", "BlueTooth.admin"}, new PermissionGuard2.Action<List<BluetoothDevice>>() {
            @Override
            public List<BluetoothDevice> call() {
                return getBluetoothManager().getConnectedDevices(profile);
            }
        }, false);
    }

    /**
     * The actions read the field through this when they run, not when they are created.
     */
    private BluetoothManager getBluetoothManager(){
        return bluetoothManager;
    }
}
