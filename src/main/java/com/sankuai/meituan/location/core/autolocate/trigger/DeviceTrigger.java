/*
 * Watches Wi-Fi and cellular connectivity and reports each network becoming available or lost to
 * native code as a boolean. A single lazily created instance registers two ConnectivityManager
 * callbacks, one per transport, and finalize unregisters them. The registed flag keeps a start
 * from running twice without a stop in between, and a stop from running twice without a start. As
 * elsewhere, each method first dispatches to a PatchProxy replacement when one is registered.
 */
package com.sankuai.meituan.location.core.autolocate.trigger;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.api.MTLocationManager;
import com.sankuai.meituan.location.core.logs.LocateLog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 监听设备变化的发起方
 */
public final class DeviceTrigger {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static DeviceTrigger deviceTrigger;
    /**
     * True from the end of startNetworkTrigger until stopNetworkTrigger finishes; both methods
     * check it first and return early on a repeat call.
     */
    public AtomicBoolean registed;
    public ConnectivityManager connectivityManager;
    public NetworkRequest networkRequest;
    public ConnectivityManager.NetworkCallback networkCallback;
    public NetworkRequest cellRequest;
    public ConnectivityManager.NetworkCallback cellCallback;

    public DeviceTrigger() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4513340)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4513340);
            return;
        }
        registed = new AtomicBoolean(false);
    }

    public static DeviceTrigger instance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12561128)) {
            return (DeviceTrigger) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12561128);
        }
        // Same double-checked lazy creation as the other singletons. The inner check inside the
        // lock stops two racing threads from each creating an instance.
        if (deviceTrigger == null) {
            synchronized (DeviceTrigger.class) {
                if (deviceTrigger == null) {
                    deviceTrigger = new DeviceTrigger();
                }
            }
        }
        return deviceTrigger;
    }

    private static native void nativeCellStatusChange(boolean available);

    private static native void nativeWifiStatusChange(boolean available);

    private void startNetworkTrigger() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 313417)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 313417);
            return;
        }
        if (registed.get()) {
            return;
        }
        // The system service is taken from the context held by MTLocationManager, so that context
        // must be available before start runs.
        connectivityManager = (ConnectivityManager) MTLocationManager.instance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // Callbacks are registered only on Android N and above. Below that, nothing is registered,
        // yet registed is still set to true further down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                networkRequest = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
                networkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        // Callbacks pass native code only true on available and false on lost;
                        // which Network changed is not forwarded.
                        nativeWifiStatusChange(true);
                    }

                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        nativeWifiStatusChange(false);
                    }
                };
                connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
                cellRequest = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build();
                cellCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        nativeCellStatusChange(true);
                    }

                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        nativeCellStatusChange(false);
                    }
                };
                connectivityManager.registerNetworkCallback(cellRequest, cellCallback);
            } catch (Throwable e) {
                LocateLog.log(Log.INFO, e.toString(), true);
                LocateLog.reportException(DeviceTrigger.class.getName(), e);
            }
        }
        // Set even when the SDK check skipped registration or registration threw, so a further
        // start does nothing until stop runs.
        registed.set(true);

    }

    private void stopNetworkTrigger() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10919039)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10919039);
            return;
        }
        if (!registed.get()) {
            return;
        }
        try {
            // Each callback is nulled after it is unregistered, so a later stop skips it. If the
            // first unregister throws, the second is skipped, but registed is still cleared below.
            if (networkCallback != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
                networkCallback = null;
            }
            if (cellCallback != null) {
                connectivityManager.unregisterNetworkCallback(cellCallback);
                cellCallback = null;
            }
        } catch (Throwable e) {
            LocateLog.log(Log.INFO, e.toString(), true);
            LocateLog.reportException(DeviceTrigger.class.getName(), e);
        }
        registed.set(false);
    }

    @Override
    public void finalize() throws Throwable {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9121365)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9121365);
            return;
        }
        // Within this class, finalize is the only caller of stopNetworkTrigger, so unregistering
        // happens when the instance is finalized.
        stopNetworkTrigger();
        super.finalize();
    }

}
