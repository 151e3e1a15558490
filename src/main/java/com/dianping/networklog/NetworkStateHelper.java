/*
 * Reports whether the active network is Wi-Fi through a ConnectivityManager looked up lazily from
 * the stored context. isWifi calls getActiveNetworkInfo, which calls getConnectivityManager. Each
 * step turns a missing manager or network into null or false instead of throwing.
 */
package com.dianping.networklog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetworkStateHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    /**
     * Cached after the first successful lookup and stays null while lookups fail.
     */
    public ConnectivityManager connectivityManager;

    public NetworkStateHelper(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9813915)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9813915);
            return;
        }
        this.context = context;
    }

    public ConnectivityManager getConnectivityManager() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7462769)) {
            return (ConnectivityManager) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7462769);
        }
        if (connectivityManager == null) {
            // A failing lookup, including one on a null context, is swallowed and leaves the cache
            // null, so the next call tries again. There is no locking, so concurrent first calls
            // may each do the lookup.
            try {
                connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            } catch (Exception e) {
            }
        }

        return connectivityManager;
    }

    public NetworkInfo getActiveNetworkInfo() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16395306)) {
            return (NetworkInfo) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16395306);
        }
        ConnectivityManager connectivityManager = getConnectivityManager();
        if (connectivityManager == null) {
            return null;
        }
        // A null result here means there is no active network.
        return connectivityManager.getActiveNetworkInfo();
    }

    public boolean isWifi() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7983332)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7983332);
        }
        try {
            NetworkInfo info = getActiveNetworkInfo();
            if (info == null) {
                return false;
            }

            // Only TYPE_WIFI counts: mobile, ethernet and any other type give false, as does an
            // exception thrown while querying.
            return (info.getType() == ConnectivityManager.TYPE_WIFI);
        } catch (Exception e) {
            return false;
        }
    }
}
