/*
 * Keeps one receiver for the system's provider-change broadcast, registered on the application
 * context. startListening takes the current on/off state as the baseline, and after that only a
 * flip calls onLocationEnable or onLocationDisable. stopListening unregisters and clears the
 * receiver, so a later startListening can register again.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;

import com.meituan.android.singleton.ContextSingleton;

/**
 * Watches the system location switch while listening and reports each change between on and off.
 */
public abstract class LocationSwitchListener {
    public BroadcastReceiver receiver;
    public boolean locationEnabled;

    public abstract void onLocationEnable();

    public abstract void onLocationDisable();

    public void startListening() {
        // A second start while registered does nothing, so no duplicate receiver gets registered.
        if (receiver != null) {
            return;
        }
        final Context context = ContextSingleton.getContext().getApplicationContext();
        // The baseline is read before registering, so later broadcasts report only changes from
        // this state.
        locationEnabled = isLocationEnabled(context);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean enabled = isLocationEnabled(context);
                // Only a change of the switch is reported, not every provider change.
                if (enabled == locationEnabled) {
                    return;
                }
                locationEnabled = enabled;
                if (enabled) {
                    onLocationEnable();
                } else {
                    onLocationDisable();
                }
            }
        };
        IntentFilter filter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        // From Android 13 on, registration passes RECEIVER_NOT_EXPORTED; older versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void stopListening() {
        if (receiver == null) {
            return;
        }
        try {
            // Unregisters on the application context, the same context startListening registered
            // on.
            ContextSingleton.getContext().getApplicationContext().unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // already unregistered
        }
        // Cleared even when unregister threw, so startListening can run again.
        receiver = null;
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With no location service the switch counts as off.
        if (manager == null) {
            return false;
        }
        // The switch counts as on when either the GPS or the network provider is enabled.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
