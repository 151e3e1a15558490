/*
 * Tracks the last known code for named device statuses (screen, gps, wifi, cell, foreground) and
 * logs each change. Static check helpers read system services or permissions, turn the result into
 * a code and description, and pass it to updateStatus. updateStatus stores the code in a shared
 * map only when it differs from the stored one. A nested broadcast receiver turns screen,
 * location-provider, wifi-state and connectivity broadcasts into these calls through its manager
 * field, and setForeground reports foreground state directly. Most methods first ask PatchProxy
 * whether a redirect exists for them and, if so, dispatch there instead of running their own body.
 */
package com.meituan.qcs.android.location.client.status;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.meituan.qcs.android.location.client.util.CallerVerifier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class StatusManager {
    /**
     * Read by every PatchProxy.isSupport check in this class, together with the per-method key
     * string passed beside it.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Describes a call to Context.unregisterReceiver; it stays null until ajc$preClinit runs
     * during class initialization.
     */
    private static JoinPoint.StaticPart unregisterReceiverJoinPoint = null;
    /**
     * Application context.
     */
    private Context appContext;

    /**
     * listeners
     */
    private List<Object> listeners;


    /**
     * Last code reported per status name, such as "wifi" mapped to 6; updateStatus compares
     * against it so that a repeated equal code is ignored.
     */
    private Map<String, Integer> statusCodes;



    static {
        // When a redirect is registered for class initialization, it runs instead of
        // ajc$preClinit, and the join point field then keeps its null value.
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "b7195bf28241dd3778b2ec431319b3f8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "b7195bf28241dd3778b2ec431319b3f8", new Class[0], Void.TYPE);
        } else {
            ajc$preClinit();
        }
    }



    private static void ajc$preClinit() {
        Factory factory = new Factory("StatusManager.java", StatusManager.class);
        unregisterReceiverJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "unregisterReceiver", "android.content.Context", "android.content.BroadcastReceiver", "arg0", "", "void"), 66);
    }


    /**
     * Only the application context is kept, so the manager does not hold on to an activity or
     * service that was passed in.
     */
    public StatusManager(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "0eddc8b21f8d52c891c5b0594cac1a1c", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "0eddc8b21f8d52c891c5b0594cac1a1c", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Both collections must exist before any status update, because updateStatus reads
        // statusCodes on every call.
        listeners = new ArrayList();
        statusCodes = new HashMap();
        appContext = context.getApplicationContext();
    }

    /**
     * Reports code 1 or 0 for the gps provider; isProviderEnabled returns false on any failure, so
     * an exception also yields 0.
     */
    public static void checkGpsStatus(StatusManager statusManager) {
        if (PatchProxy.isSupport(new Object[0], statusManager, patchRedirect, false, "a649925aa0174fd4ce6c599efb3220eb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], statusManager, patchRedirect, false, "a649925aa0174fd4ce6c599efb3220eb", new Class[0], Void.TYPE);
        } else {
            boolean isProviderEnabled = statusManager.isProviderEnabled("gps");
            statusManager.updateStatus("gps", isProviderEnabled ? 1 : 0, isProviderEnabled ? "gps enabled" : "gps disable");
        }
    }

    /**
     * Static route the receiver uses to reach the private updateStatus; it forwards the arguments
     * unchanged and has no redirect check.
     */
    public static void reportStatus(StatusManager statusManager, String str, int i, String str2) {
        statusManager.updateStatus(str, i, str2);
    }

    /**
     * Order of precedence: if scanning is always available, the code is 6 even with wifi off;
     * otherwise a denied coarse location permission gives 2; otherwise 0. Example: wifi switched
     * off on API 18 or later with always-on scanning gives 6 "wifi scan enabled".
     */
    public static void checkWifiStatus(StatusManager statusManager) {
        if (PatchProxy.isSupport(new Object[0], statusManager, patchRedirect, false, "45b3df22fda5e0d89bda96767894ba6e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], statusManager, patchRedirect, false, "45b3df22fda5e0d89bda96767894ba6e", new Class[0], Void.TYPE);
            return;
        }
        boolean z = false;
        // This inline scan check has its own redirect key, so it can be replaced apart from the
        // rest of the method.
        if (PatchProxy.isSupport(new Object[0], statusManager, patchRedirect, false, "9cf9f05000fb5c38b42547fd09a0fb72", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            z = ((Boolean) PatchProxy.accessDispatch(new Object[0], statusManager, patchRedirect, false, "9cf9f05000fb5c38b42547fd09a0fb72", new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            WifiManager wifiManager = (WifiManager) statusManager.appContext.getApplicationContext().getSystemService("wifi");
            // isScanAlwaysAvailable exists only from API level 18, so older devices always fall
            // through to the permission check.
            if (wifiManager != null && Build.VERSION.SDK_INT >= 18 && wifiManager.isScanAlwaysAvailable()) {
                z = true;
            }
        }
        if (z) {
            statusManager.updateStatus("wifi", 6, "wifi scan enabled");
        } else if (statusManager.isCoarseLocationDenied()) {
            statusManager.updateStatus("wifi", 2, "permission denied");
        } else {
            statusManager.updateStatus("wifi", 0, "wifi disable");
        }
    }

    /**
     * Gives the receiver the stored application context for its connectivity lookup.
     */
    public static Context getContext(StatusManager statusManager) {
        return statusManager.appContext;
    }

    /**
     * Never reports code 1; it is reached when the mobile network is not connected, and only
     * separates a denied permission (2) from plain disabled (0).
     */
    public static void checkCellStatus(StatusManager statusManager) {
        if (PatchProxy.isSupport(new Object[0], statusManager, patchRedirect, false, "e2187b967912896198d621704bac2d35", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], statusManager, patchRedirect, false, "e2187b967912896198d621704bac2d35", new Class[0], Void.TYPE);
        } else if (statusManager.isCoarseLocationDenied()) {
            statusManager.updateStatus("cell", 2, "permission denied");
        } else {
            statusManager.updateStatus("cell", 0, "cell disabled");
        }
    }

    /**
     * Updates the screen, gps, wifi and cell status from system broadcasts.
     */
    private class StatusBroadCastReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Every branch of onReceive passes this field to a static StatusManager method, so it must
         * point to a manager before a broadcast arrives.
         */
        public StatusManager manager;

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, patchRedirect, false, "937dc2c82aa51f58c4336fc426dcc412", 4611686018427387904L, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, patchRedirect, false, "937dc2c82aa51f58c4336fc426dcc412", new Class[]{Context.class, Intent.class}, Void.TYPE);
            } else if (intent != null) {
                String action = intent.getAction();
                // A null or empty action is ignored, as is any action not matched below.
                if (!TextUtils.isEmpty(action)) {
                    if ("android.intent.action.SCREEN_ON".equals(action)) {
                        StatusManager.reportStatus(this.manager, "screen", 1, "screen no");
                    } else if ("android.intent.action.SCREEN_OFF".equals(action)) {
                        StatusManager.reportStatus(this.manager, "screen", 0, "screen off");
                    } else if ("android.location.PROVIDERS_CHANGED".equals(action)) {
                        StatusManager.checkGpsStatus(this.manager);
                    } else if ("android.net.wifi.WIFI_STATE_CHANGED".equals(action)) {
                        if (PatchProxy.isSupport(new Object[]{intent}, this, patchRedirect, false, "a13a00f82b75d527c1b0d118ce7a0c0b", 4611686018427387904L, new Class[]{Intent.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{intent}, this, patchRedirect, false, "a13a00f82b75d527c1b0d118ce7a0c0b", new Class[]{Intent.class}, Void.TYPE);
                            return;
                        }
                        // The state defaults to 0 when the extra is missing. Per the WifiManager
                        // constants, 1 is WIFI_STATE_DISABLED and 3 is WIFI_STATE_ENABLED; the
                        // enabling, disabling and unknown states are ignored.
                        int intExtra = intent.getIntExtra("wifi_state", 0);
                        CallerVerifier.log("wifiState: " + intExtra);
                        switch (intExtra) {
                            case 1:
                                // Wifi off does not map straight to 0, because scanning may still
                                // be available or the permission may be missing, so the code is
                                // derived again.
                                StatusManager.checkWifiStatus(this.manager);
                                return;
                            case 3:
                                StatusManager.reportStatus(this.manager, "wifi", 1, "wifi enabled");
                                return;
                            default:
                                return;
                        }
                    } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2a79b40a5ed914f23cb95e6bcadae537", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2a79b40a5ed914f23cb95e6bcadae537", new Class[0], Void.TYPE);
                            return;
                        }
                        ConnectivityManager connectivityManager = (ConnectivityManager) StatusManager.getContext(this.manager).getSystemService("connectivity");
                        // Type 0 is ConnectivityManager.TYPE_MOBILE; the result is null when there
                        // is no connectivity service or no such network.
                        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getNetworkInfo(0) : null;
                        if (networkInfo == null || !networkInfo.isConnected()) {
                            StatusManager.checkCellStatus(this.manager);
                        } else {
                            StatusManager.reportStatus(this.manager, "cell", 1, "cell enabled");
                        }
                    }
                }
            }
        }
    }

    /**
     * A first report for a name, or a changed code, is logged when logging is on and then stored.
     * An equal code is dropped even if the description differs. Example: with "wifi" stored as 0,
     * a new 0 does nothing, while a new 2 is logged and stored.
     */
    private void updateStatus(String str, int i, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, new Integer(i), str2}, this, patchRedirect, false, "0dcfdd112a725d016fdd045b5a30d095", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, new Integer(i), str2}, this, patchRedirect, false, "0dcfdd112a725d016fdd045b5a30d095", new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        Integer num = this.statusCodes.get(str);
        if (num == null || num.intValue() != i) {
            if (CallerVerifier.isLogEnabled()) {
                CallerVerifier.log("status change: name=" + str + " code=" + i + " desc=" + str2);
            }
            this.statusCodes.put(str, Integer.valueOf(i));
            // iterates a snapshot of the listeners without notifying them
            for (Object listener : new ArrayList<>(this.listeners)) {}
        }
    }

    /**
     * Foreground is stored as 1 and background as 0, under the same repeat filter as the other
     * statuses.
     */
    public final void setForeground(boolean z) {
        // The boolean is boxed as a Byte of 1 or 0 for the redirect argument array.
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, patchRedirect, false, "9be4ee613d0567dfe27a812ca4c9d129", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, patchRedirect, false, "9be4ee613d0567dfe27a812ca4c9d129", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (z) {
            updateStatus("foreground", 1, "foreground");
        } else {
            updateStatus("foreground", 0, "background");
        }
    }

    /**
     * Returns false when there is no LocationManager or when the lookup throws, so a failure reads
     * the same as a disabled provider.
     */
    private boolean isProviderEnabled(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, patchRedirect, false, "8ce55a1806d31192463048626d147984", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, this, patchRedirect, false, "8ce55a1806d31192463048626d147984", new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        try {
            LocationManager locationManager = (LocationManager) this.appContext.getSystemService("location");
            if (locationManager == null || !locationManager.isProviderEnabled(str)) {
                return false;
            }
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    private boolean isCoarseLocationDenied() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "61b2da8b8c0a852badc8cea31064081e", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "61b2da8b8c0a852badc8cea31064081e", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // checkSelfPermission returns -1 (PackageManager.PERMISSION_DENIED) when the permission is
        // not granted and 0 when it is; only coarse location is checked.
        if (ContextCompat.checkSelfPermission(this.appContext, "android.permission.ACCESS_COARSE_LOCATION") == -1) {
            return true;
        }
        return false;
    }
}
