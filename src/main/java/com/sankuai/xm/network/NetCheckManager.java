/*
 * Tracks the device's network type and tells registered listeners when it changes. init stores a
 * context and registers a connectivity broadcast receiver and, on the newest platform levels, a
 * network callback. Each event from either one calls checkNetworkState, which reads the active
 * network, compares its type with lastNetType and, only on a change, records it in NetworkUtils
 * and passes the NetworkInfo to notifyListeners. Listeners are called from a snapshot of the list
 * through the thread scheduler. release undoes the registrations and empties the list.
 */
package com.sankuai.xm.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.net.NetworkUtils;
import com.sankuai.xm.threadpool.scheduler.JarvisThreadScheduler;

import java.util.ArrayList;

public class NetCheckManager {
    /**
     * Created lazily by getInstance; volatile so that the double-checked creation publishes a
     * fully built object.
     */
    public static volatile NetCheckManager instance;
    /**
     * Guarded by locking on the list itself, not on this; duplicates are allowed, and each copy is
     * notified.
     */
    public ArrayList<NetStateListener> listeners;
    /**
     * Null until the first check, so the first check always notifies; release leaves it unchanged.
     */
    public volatile Integer lastNetType;
    public Context appContext;
    public static ChangeQuickRedirect changeQuickRedirect;
    public NetworkReceiver networkReceiver;
    public ConnectivityCallback networkCallback;
    public NetCheckManager() {
        // When PatchProxy reports support for this call, it handles the call and the body is
        // skipped; the same pattern opens the methods below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14667744)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14667744);
            return;
        }
        listeners = new ArrayList<>();
        lastNetType = null;
    }

    public static NetCheckManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8254064)) {
            return (NetCheckManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8254064);
        }
        // Double-checked locking: the unlocked test skips the lock once the instance is set, and
        // the locked test stops two threads from creating two instances.
        if (instance == null) {
            synchronized (NetCheckManager.class) {
                if (instance == null) {
                    instance = new NetCheckManager();
                }
            }
        }
        return instance;
    }


    public final void checkNetworkState(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 14950004)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 14950004);
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Serializes checks coming from the receiver and the callback, so reading, comparing and
        // writing lastNetType happen as one step.
        synchronized (this) {
            NetworkInfo networkInfo = null;
            try {
                networkInfo = cm.getActiveNetworkInfo();
            } catch (Exception ex) {
                // On failure networkInfo stays null, and that null is passed on to getNetType and
                // to the listeners.
                NetLog.error(ex.getMessage());
            }
            int newNetType = NetworkUtils.getNetType(networkInfo);
            // The Integer is unboxed here, so values are compared, not identities. On newer
            // platforms one change can arrive through both the callback and the receiver. If both
            // report the same new type, the second call finds that type already stored and does
            // nothing.
            if (lastNetType == null || lastNetType != newNetType) {
                lastNetType = newNetType;
                NetLog.info("NetCheckManager:: checkNetworkState: netType %d", newNetType);
                NetworkUtils.setCurrentNetType(newNetType);
                notifyListeners(networkInfo);
            }
        }
    }

    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 9190036)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 9190036);
            return;
        }
        // Kept for the callback and for release; a null context makes registration and release
        // return at once.
        appContext = context;
        registerNetworkListeners();
    }

    public final void registerNetworkListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8551002)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8551002);
            return;
        }
        if (appContext == null) return;

        // One try covers both steps, so an exception while registering the callback also skips the
        // receiver, and the exception is only logged.
        try {
            // The callback is added only from UPSIDE_DOWN_CAKE on; the broadcast receiver is
            // registered on every level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(
                        Context.CONNECTIVITY_SERVICE
                );

                // Unregistering the previous callback first stops repeated init calls from
                // stacking registrations.
                if (networkCallback != null) {
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                }

                networkCallback = new ConnectivityCallback();
                connectivityManager.registerNetworkCallback(
                        new NetworkRequest.Builder().build(), networkCallback
                );
            }

            // As with the callback, an earlier receiver is removed before a new one replaces it.
            if (networkReceiver != null) {
                appContext.unregisterReceiver(networkReceiver);
            }

            networkReceiver = new NetworkReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            appContext.registerReceiver(networkReceiver, intentFilter);
        } catch (Exception ex) {
            NetLog.error(ex.getMessage());
        }
    }

    public void addListener(NetStateListener stateListener) {
        if (PatchProxy.isSupport(new Object[]{stateListener}, this, changeQuickRedirect, 16699319)) {
            PatchProxy.accessDispatch(new Object[]{stateListener}, this, changeQuickRedirect, 16699319);
            return;
        }
        synchronized (listeners) {
            listeners.add(stateListener);
        }
    }

    /**
     * Unregisters the broadcast receiver and the connectivity callback and drops every listener. A
     * failed unregister is logged and cleanup continues.
     */
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3024797)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3024797);
            return;
        }
        if (appContext == null) return;

        try {
            appContext.unregisterReceiver(networkReceiver);
        } catch (Exception ex) {
            NetLog.error(ex.getMessage());
        }
        // the receiver is no longer registered, so a later init must not unregister it again
        networkReceiver = null;
        if (networkCallback != null) {
            try {
                ((ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .unregisterNetworkCallback(networkCallback);
            } catch (Exception ex) {
                NetLog.error(ex.getMessage());
            }
            networkCallback = null;
        }
        synchronized (listeners) {
            // lastNetType is not reset, so after a later init listeners hear only of a type that
            // differs from the last one recorded.
            listeners.clear();
        }
    }

    public void removeListener(NetStateListener stateListener) {
        if (PatchProxy.isSupport(new Object[]{stateListener}, this, changeQuickRedirect, 3316480)) {
            PatchProxy.accessDispatch(new Object[]{stateListener}, this, changeQuickRedirect, 3316480);
            return;
        }
        synchronized (listeners) {
            // Removes only the first matching entry when the same listener was added more than
            // once.
            listeners.remove(stateListener);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public class ConnectivityCallback extends ConnectivityManager.NetworkCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ConnectivityCallback() {
            // Unlike the other methods, this does not return after dispatch, so construction
            // continues either way.
            if (PatchProxy.isSupport(new Object[]{NetCheckManager.this}, this, changeQuickRedirect, 292017)) {
                PatchProxy.accessDispatch(new Object[]{NetCheckManager.this}, this, changeQuickRedirect, 292017);
            }
        }

        @Override
        public void onAvailable(@NonNull Network network) {
            if (PatchProxy.isSupport(new Object[]{network}, this, changeQuickRedirect, 13755770)) {
                PatchProxy.accessDispatch(new Object[]{network}, this, changeQuickRedirect, 13755770);
                return;
            }
            NetLog.info("NetworkReceiver::onReceive onAvailable");
            // The Network argument is ignored; the whole active state is read again through the
            // stored appContext.
            checkNetworkState(appContext);
        }

        @Override
        public void onLost(@NonNull Network network) {
            if (PatchProxy.isSupport(new Object[]{network}, this, changeQuickRedirect, 2842756)) {
                PatchProxy.accessDispatch(new Object[]{network}, this, changeQuickRedirect, 2842756);
                return;
            }
            NetLog.info("NetworkReceiver::onReceive onLost");
            // Another network may still be active after one is lost, so the new type comes from
            // the active network, not from the lost one.
            checkNetworkState(appContext);
        }
    }

    public interface NetStateListener {
        /**
         * Called from the runnable queued by notifyListeners, outside the listeners lock;
         * networkInfo may be null.
         */
        void onNetworkChanged(NetworkInfo networkInfo);
    }

    public final void notifyListeners(final NetworkInfo networkInfo) {
        if (PatchProxy.isSupport(new Object[]{networkInfo}, this, changeQuickRedirect, 591502)) {
            PatchProxy.accessDispatch(new Object[]{networkInfo}, this, changeQuickRedirect, 591502);
            return;
        }
        // Listener calls are handed to the scheduler instead of being made inside
        // checkNetworkState's lock.
        JarvisThreadScheduler.getInstance().execute(32, new Runnable() {
            @Override
            public void run() {
                ArrayList<NetStateListener> currentListeners;
                synchronized (listeners) {
                    // Copying under the lock keeps the lock short and lets listeners add or remove
                    // themselves during the loop without disturbing the iteration.
                    currentListeners = new ArrayList<>(listeners);
                }
                for (NetStateListener networkStateListener : currentListeners) {
                    networkStateListener.onNetworkChanged(networkInfo);
                }
            }
        });
    }

    /**
     * Static, so it reaches the manager through getInstance and checks with the context the
     * broadcast supplies, not with appContext.
     */
    public static class NetworkReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, 8470621)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, 8470621);
                return;
            }
            NetLog.info("NetworkReceiver::onReceive intent = %s", intent);
            NetCheckManager.getInstance().checkNetworkState(context);
        }
    }
}
