/*
 * Keeps one process-wide snapshot of device conditions that location code checks: wifi, GPS,
 * network-location and Bluetooth switch states, permission grants, network type, root status and a
 * stored timestamp. getInstance lazily builds the shared instance, and its constructor binds to
 * the application context and registers a broadcast receiver that rewrites the cached status
 * fields as the system reports changes. The switch-state getters answer from those fields and
 * query the system only while a field is still STATUS_NONE. Permission, network-type and
 * scan-always checks are recomputed on every call. destroy unregisters the receiver and clears the
 * singleton, so the next getInstance starts over.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.qcsc.basesdk.app.AppLifecycleHolder;
import com.meituan.android.qcsc.business.privacy.ConfigKeys;
import com.meituan.android.qcsc.business.privacy.PrivacyGuard;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.qcs.c.android.aop.HijackPermissionCheckerOnM;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class StatusHolder {
    /**
     * These are the values getNetworkType returns, but that method returns the bare literals 0 to
     * 4, so renumbering these constants would not change its results.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int STATUS_ENABLED = 1;
    public static final int STATUS_DISABLED = 2;
    public static final int STATUS_ENABLING = 3;
    public static final int STATUS_DISABLING = 4;
    public static final int STATUS_NONE = 0;
    /**
     * These are the results of the permission getters. A null context always yields
     * PERMISSION_DENIED.
     */
    public static final int PERMISSION_DENIED = 0;
    public static final int PERMISSION_GRANTED = 1;
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    public static volatile StatusHolder sInstance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the application context taken at construction, and destroy sets it to null. After
     * that, permission, network-type and scan-always checks return denied or 0, and the lazy state
     * refreshes do nothing.
     */
    public Context context;
    public BroadcastReceiver receiver;
    /**
     * Created lazily by whichever of getWifiState and getWifiScanAlwaysState runs first, then
     * reused by both.
     */
    public WifiManager wifiManager;
    @DeviceStatus
    public int wifiStatus;
    @DeviceStatus
    public int gpsStatus;
    @DeviceStatus
    public int nlpStatus;
    @DeviceStatus
    public int bluetoothStatus;
    /**
     * Stays at -1 until setLastTimestamp is called. getInterval returns this same field.
     */
    public long lastTimestamp;
    /**
     * rooted only means something once rootChecked is true. isRootedDevice fills both on its first
     * call and never rechecks.
     */
    public boolean rooted;
    public boolean rootChecked;

    public StatusHolder() {
        // Every method here starts with this guard. When PatchProxy reports support for the method
        // id, the call goes to accessDispatch and the body below is skipped. A constructor handled
        // this way leaves the fields unset and registers no receiver.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8614162)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8614162);
            return;
        }
        this.wifiManager = null;
        this.wifiStatus = STATUS_NONE;
        this.gpsStatus = STATUS_NONE;
        this.nlpStatus = STATUS_NONE;
        this.bluetoothStatus = STATUS_NONE;
        this.lastTimestamp = -1L;
        this.rooted = false;
        this.rootChecked = false;
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Null intents and intents without an action are ignored.
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                // No provider name is read from the intent, so both the network-location and GPS
                // states are re-read on any provider change.
                if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(action)) {
                    updateNlpState();
                    updateGpsState();
                } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                    // A missing extra reads as WIFI_STATE_UNKNOWN. updateWifiState turns that into
                    // STATUS_NONE, so the next getWifiState queries WifiManager.
                    int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                    updateWifiState(state);
                } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    // Integer.MIN_VALUE matches no Bluetooth state. A missing extra therefore
                    // resets bluetoothStatus to STATUS_NONE, and the next getBluetoothStatus asks
                    // the adapter.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
                    updateBluetoothState(state);
                }
            }
        };
        // The context must be stored before registerMonitors, which skips registration when the
        // context is null. The application context ties the receiver to the process rather than to
        // a screen.
        this.context = ContextSingleton.getContext().getApplicationContext();
        registerMonitors();
    }

    // Looks for an su binary in the usual locations.
    public static boolean isRooted() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2877439)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2877439);
        }
        String[] paths = new String[]{"/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su"};
        // Stops at the first path that exists. Every call touches the file system, so
        // isRootedDevice caches the answer per instance.
        for (String path : paths) {
            File file = new File(path);
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    public static StatusHolder getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 781536)) {
            return (StatusHolder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 781536);
        }
        // The unsynchronized check keeps later calls lock-free. The second check inside the lock
        // stops two threads that both saw null from each building an instance and registering a
        // receiver.
        if (sInstance == null) {
            synchronized (StatusHolder.class) {
                if (sInstance == null) {
                    sInstance = new StatusHolder();
                }
            }
        }
        return sInstance;
    }

    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8580186)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8580186);
            return;
        }
        // unregisterReceiver throws if the receiver was never registered, for example when
        // registration failed in registerMonitors. The exception is logged and teardown continues.
        try {
            if (receiver != null && context != null) {
                this.context.unregisterReceiver(receiver);
            }
        } catch (Exception ex) {
            ErrorLogger.Instance.logException(ex, "com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.StatusHolder", "com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.StatusHolder.destroy()");
            ex.printStackTrace();
        }
        // Clearing sInstance lets the next getInstance build a fresh holder with new cached states
        // and a new receiver. Callers still holding this instance keep one with a null context.
        this.context = null;
        sInstance = null;
    }

    @PermissionStatus
    public int getBluetoothPermissionStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5577151)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5577151);
        }
        if (this.context == null) {
            return PERMISSION_DENIED;
        }
        // Any result above 0 from PrivacyGuard.checkPermission4 counts as granted. Zero or
        // negative counts as denied.
        return PrivacyGuard.checkPermission4(this.context, "BlueTooth", "wyc-565e35a44edef93e") > 0 ? PERMISSION_GRANTED : PERMISSION_DENIED;
    }

    @SuppressLint({"MissingPermission"})
    @DeviceStatus
    public int getBluetoothStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10794636)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10794636);
        }
        // The adapter is queried only while the cached state is STATUS_NONE, and later changes
        // arrive through the receiver. If createBluetoothAdapter returns null or throws, the field
        // stays 0 and the next call tries again.
        if (this.bluetoothStatus == 0) {
            try {
                MtBluetoothAdapter adapter = PrivacyGuard.createBluetoothAdapter("wyc-565e35a44edef93e");
                if (adapter != null) {
                    if (adapter.isEnabled()) {
                        this.bluetoothStatus = STATUS_ENABLED;
                    } else {
                        this.bluetoothStatus = STATUS_DISABLED;
                    }
                }
            } catch (Exception ex) {
                ErrorLogger.Instance.logException(ex, "com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.StatusHolder", "com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.StatusHolder.getBTStatus()");
                ex.printStackTrace();
            }
        }
        return this.bluetoothStatus;
    }

    @PermissionStatus
    public int getLocationPermissionStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5983621)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5983621);
        }
        if (this.context == null) {
            return PERMISSION_DENIED;
        }
        // Checks the "Locate.continuous" entry with the key from ConfigKeys.getKey(). A result
        // above 0 counts as granted.
        return PrivacyGuard.checkPermission4(this.context, "Locate.continuous", ConfigKeys.getKey()) > 0 ? PERMISSION_GRANTED : PERMISSION_DENIED;
    }

    @PermissionStatus
    public int getContinuousLocationStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12347429)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12347429);
        }
        if (this.context == null) {
            return PERMISSION_DENIED;
        }
        return PrivacyGuard.checkPermission4(this.context, "Locate.continuous", ConfigKeys.getKey()) > 0 ? PERMISSION_GRANTED : PERMISSION_DENIED;
    }

    public boolean isBaseSdkInactive() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14233788)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14233788);
        }
        // True only when a lifecycle listener exists and reports inactive. With no listener this
        // returns false, as isForeground also does, so both can be false at once.
        return AppLifecycleHolder.getListener() != null && !AppLifecycleHolder.getListener().isActive();
    }

    @DeviceStatus
    public int getGpsStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13415877)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13415877);
        }
        // Reads the provider state only while gpsStatus is STATUS_NONE. With a null context the
        // refresh does nothing, and STATUS_NONE is returned.
        if (this.gpsStatus == STATUS_NONE) {
            updateGpsState();
        }
        return this.gpsStatus;
    }

    @DeviceStatus
    public int getNlpStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6954810)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6954810);
        }
        // Lazy read, the same as getGpsStatus, but for the network provider.
        if (this.nlpStatus == STATUS_NONE) {
            updateNlpState();
        }
        return this.nlpStatus;
    }

    @NetworkType
    public int getNetworkType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14991802)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14991802);
        }
        // Every early exit returns 0, which equals NETWORK_NONE.
        if (this.context == null) {
            return 0;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService("connectivity");
        if (connectivityManager == null) {
            return 0;
        }
        NetworkInfo networkInfo;
        try {
            // Only this lookup is wrapped in try. A missing or unavailable active network, or an
            // exception, gives 0.
            networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                return 0;
            }
            if (!networkInfo.isAvailable()) {
                return 0;
            }
        } catch (Exception ex) {
            ErrorLogger.Instance.logException(ex, "com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.StatusHolder", "com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.StatusHolder.getNetworkType()");
            return 0;
        }
        // A connected network of type 1 wins over mobile and returns 1 (NETWORK_WIFI).
        NetworkInfo networkInfo2 = connectivityManager.getNetworkInfo(1);
        if (networkInfo2 != null && networkInfo2.getState() == NetworkInfo.State.CONNECTED) {
            return 1;
        }
        // Classifying mobile needs the type 0 network info. Without it the result is 0.
        NetworkInfo networkInfo3 = connectivityManager.getNetworkInfo(0);
        if (networkInfo3 == null) {
            return 0;
        }
        NetworkInfo.State mobileState = networkInfo3.getState();
        String mobileTypeName = networkInfo3.getSubtypeName();
        if (mobileState == NetworkInfo.State.CONNECTED) {
            // The generation comes from the active network's subtype, while the fallback name
            // check below uses the type 0 info's subtype name. For example, subtype 13 returns 4
            // (NETWORK_4G), subtype 7 returns 2, and an unlisted subtype named WCDMA returns 3.
            switch (networkInfo.getSubtype()) {
                case 1:
                case 2:
                case 4:
                case 7:
                case 11:
                    return 2;
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15:
                    return 3;
                case 13:
                    return 4;
                default:
                    // Names are compared ignoring case, so "wcdma" also gives 3. Any other
                    // unlisted subtype gives 0.
                    if ("TD-SCDMA".equalsIgnoreCase(mobileTypeName) || "WCDMA".equalsIgnoreCase(mobileTypeName) || "CDMA2000".equalsIgnoreCase(mobileTypeName)) {
                        return 3;
                    }
                    return 0;
            }
        }
        // A type 0 network that is not CONNECTED also yields 0.
        return 0;
    }

    @DeviceStatus
    public int getWifiScanAlwaysState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16468980)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16468980);
        }
        if (this.context == null) {
            return 0;
        }
        // Not cached. Returns 0 without a context or WifiManager, 1 (STATUS_ENABLED) when
        // isScanAlwaysAvailable is true and 2 (STATUS_DISABLED) when it is false. If the call
        // throws, it returns whatever state held at that point.
        int state = 0;
        try {
            if (this.wifiManager == null) {
                this.wifiManager = (WifiManager) this.context.getApplicationContext().getSystemService("wifi");
            }
            if (this.wifiManager != null) {
                state = this.wifiManager.isScanAlwaysAvailable() ? 1 : 2;
            }
            return state;
        } catch (Exception e) {
            ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.StatusHolder", "com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.StatusHolder.getWifiScanAlwaysAvailableState()");
            e.printStackTrace();
            return state;
        }
    }

    @DeviceStatus
    public int getWifiState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 323003)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 323003);
        }
        // Queries WifiManager only while wifiStatus is STATUS_NONE. A null manager is treated as
        // WIFI_STATE_UNKNOWN, which leaves the field at STATUS_NONE so the next call tries again.
        if (this.wifiStatus == STATUS_NONE) {
            try {
                if (this.context != null) {
                    if (this.wifiManager == null) {
                        this.wifiManager = (WifiManager) this.context.getApplicationContext().getSystemService("wifi");
                    }
                    updateWifiState(this.wifiManager != null ? this.wifiManager.getWifiState() : WifiManager.WIFI_STATE_UNKNOWN);
                }
            } catch (Exception ex) {
                ErrorLogger.Instance.logException(ex, "com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.StatusHolder", "com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.StatusHolder.getWifiState()");
                ex.printStackTrace();
            }
        }
        return this.wifiStatus;
    }

    @PermissionStatus
    public int getWifiPermissionStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1047160)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1047160);
        }
        if (this.context == null) {
            return PERMISSION_DENIED;
        }
        // checkSelfPermission returns 0 (PackageManager.PERMISSION_GRANTED) when the permission is
        // held. Anything else maps to PERMISSION_DENIED.
        return ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_WIFI_STATE") == 0 ? PERMISSION_GRANTED : PERMISSION_DENIED;
    }

    public boolean isRootedDevice() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16160170)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16160170);
        }
        // The su scan runs at most once per instance. A new instance built after destroy scans
        // again.
        if (!this.rootChecked) {
            this.rooted = isRooted();
            this.rootChecked = true;
        }
        return this.rooted;
    }

    public final void registerMonitors() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6247248)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6247248);
            return;
        }
        // One receiver covers the three actions handled in onReceive. Without a context, or if
        // registration throws, nothing is registered and the lazy getters become the only source
        // of state.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        try {
            if (this.context != null) {
                this.context.registerReceiver(this.receiver, filter);
            }
        } catch (Exception ex) {
            ErrorLogger.Instance.logException(ex, "com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.StatusHolder", "com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.StatusHolder.registerMonitors()");
            ex.printStackTrace();
        }
    }

    public final void updateBluetoothState(int state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, 10957176)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, 10957176);
            return;
        }
        // Maps BluetoothAdapter states to STATUS_* values. The literals 3 and 4 equal
        // STATUS_ENABLING and STATUS_DISABLING, and any unlisted state gives STATUS_NONE.
        switch (state) {
            case BluetoothAdapter.STATE_ON :
                this.bluetoothStatus = STATUS_ENABLED;
                return;
            case BluetoothAdapter.STATE_TURNING_ON:
                this.bluetoothStatus = 3;
                return;
            case BluetoothAdapter.STATE_TURNING_OFF:
                this.bluetoothStatus = 4;
                return;
            case BluetoothAdapter.STATE_OFF:
                this.bluetoothStatus = STATUS_DISABLED;
                return;
            default:
                this.bluetoothStatus = STATUS_NONE;
                return;
        }
    }

    public final void updateGpsState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11235546)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11235546);
            return;
        }
        // Without a context the cached value is left as it was, not reset.
        if (this.context == null) {
            return;
        }
        try {
            // The provider check goes through HijackPermissionCheckerOnM instead of calling
            // LocationManager directly. A missing service or any exception sets gpsStatus to
            // STATUS_NONE, so a later getGpsStatus retries.
            LocationManager locationManager = (LocationManager) this.context.getApplicationContext().getSystemService("location");
            if (locationManager != null) {
                if (HijackPermissionCheckerOnM.isProviderEnabled(locationManager, "gps")) {
                    this.gpsStatus = STATUS_ENABLED;
                } else {
                    this.gpsStatus = STATUS_DISABLED;
                }
            } else {
                this.gpsStatus = STATUS_NONE;
            }
        } catch (Exception ex) {
            ErrorLogger.Instance.logException(ex, "com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.StatusHolder", "com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.StatusHolder.updateGPSState()");
            this.gpsStatus = STATUS_NONE;
        }
    }

    public final void updateNlpState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10415629)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10415629);
            return;
        }
        if (this.context == null) {
            return;
        }
        try {
            // Same flow as updateGpsState, but for the "network" provider; failures also leave
            // nlpStatus at STATUS_NONE.
            LocationManager locationManager = (LocationManager) this.context.getApplicationContext().getSystemService("location");
            if (locationManager != null) {
                if (HijackPermissionCheckerOnM.isProviderEnabled(locationManager, "network")) {
                    this.nlpStatus = STATUS_ENABLED;
                } else {
                    this.nlpStatus = STATUS_DISABLED;
                }
            } else {
                this.nlpStatus = STATUS_NONE;
            }
        } catch (Exception ex) {
            ErrorLogger.Instance.logException(ex, "com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.StatusHolder", "com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.StatusHolder.updateNLPState()");
            this.nlpStatus = STATUS_NONE;
            ex.printStackTrace();
        }
    }

    public final void updateWifiState(int state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, 13962666)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, 13962666);
            return;
        }
        // Maps WifiManager states to STATUS_* values. The literals 4 and 3 equal STATUS_DISABLING
        // and STATUS_ENABLING, and unknown states give STATUS_NONE.
        switch (state) {
            case WifiManager.WIFI_STATE_DISABLING:
                this.wifiStatus = 4;
                return;
            case WifiManager.WIFI_STATE_DISABLED:
                this.wifiStatus = STATUS_DISABLED;
                return;
            case WifiManager.WIFI_STATE_ENABLING:
                this.wifiStatus = 3;
                return;
            case WifiManager.WIFI_STATE_ENABLED:
                this.wifiStatus = STATUS_ENABLED;
                return;
            default:
                this.wifiStatus = STATUS_NONE;
                return;
        }
    }

    public long getLastTimestamp() {
        return this.lastTimestamp;
    }

    public void setLastTimestamp(long lastTimestamp) {
        if (PatchProxy.isSupport(new Object[]{new Long(lastTimestamp)}, this, changeQuickRedirect, 7795686)) {
            PatchProxy.accessDispatch(new Object[]{new Long(lastTimestamp)}, this, changeQuickRedirect, 7795686);
        } else {
            this.lastTimestamp = lastTimestamp;
        }
    }

    /**
     * These three annotations carry no members and no retention or target. They only document
     * which constant group an int holds, and nothing enforces it.
     */
    public @interface DeviceStatus {

    }

    public @interface PermissionStatus {

    }

    public @interface NetworkType {

    }

    /**
     * The delivery interval of the running client in ms, -1 while it is stopped.
     */
    public long getInterval() {
        // Returns the stored lastTimestamp, so it reads -1 until setLastTimestamp has been called.
        return getLastTimestamp();
    }

    @PermissionStatus
    public int getFineLocationPermissionStatus() {
        // Delegates to getLocationPermissionStatus and its PrivacyGuard check.
        return getLocationPermissionStatus();
    }

    @PermissionStatus
    public int getCoarseLocationPermissionStatus() {
        // Delegates to getContinuousLocationStatus, which uses the same permission entry and key
        // as getLocationPermissionStatus.
        return getContinuousLocationStatus();
    }

    /**
     * True while the app lifecycle listener reports the app as active.
     */
    public boolean isForeground() {
        // With no listener registered this returns false.
        return AppLifecycleHolder.getListener() != null && AppLifecycleHolder.getListener().isActive();
    }
}
