package com.meituan.msi.blelib.event;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.meituan.mobike.ble.BleManager;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.blelib.bluetooth.BluetoothAdapterStateChangeEvent;
import com.meituan.msi.dispather.Dispatcher2;

/**
 * "onBluetoothAdapterStateChange": while registered, each change of the system's Bluetooth state
 * is sent with whether the adapter is on and whether the opening call's scan runs.
 */
public class DiscoveryEventEmitter extends EventEmitter {
    public final ApiResponse apiResponse;
    public final String sceneToken;
    public Context context;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            BluetoothAdapterStateChangeEvent event = new BluetoothAdapterStateChangeEvent();
            event.available = state == BluetoothAdapter.STATE_ON;
            event.discovering = event.available && BleManager.getInstance().isScanning(apiResponse.getRequestInfo().key);
            emit(event);
        }
    };

    public DiscoveryEventEmitter(ApiResponse apiResponse, String sceneToken) {
        super("onBluetoothAdapterStateChange");
        this.apiResponse = apiResponse;
        this.sceneToken = sceneToken;
    }

    /** Sends the adapter's state now: whether it is on and whether the opening call's scan runs. */
    public void notifyStateChanged() {
        BluetoothAdapterStateChangeEvent event = new BluetoothAdapterStateChangeEvent();
        event.available = BleManager.getInstance().getBluetoothState(sceneToken) != 0;
        event.discovering = event.available && BleManager.getInstance().isScanning(apiResponse.getRequestInfo().key);
        emit(event);
    }

    @Override
    public void register(Context context, Dispatcher2 dispatcher) {
        super.register(context, dispatcher);
        if (context != null && this.context == null) {
            this.context = context;
            context.registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }
    }

    @Override
    public void unregister(Context context) {
        super.unregister(context);
        if (this.context != null) {
            this.context.unregisterReceiver(receiver);
            this.context = null;
        }
    }
}
