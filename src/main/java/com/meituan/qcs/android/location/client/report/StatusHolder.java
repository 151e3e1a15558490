/*
 * Keeps one shared snapshot of device conditions that matter for locating: location providers,
 * Wi-Fi, Bluetooth and network state, permission grants and root status, plus a timestamp, ready
 * flag and info provider set by callers. getInstance creates the single object, and its
 * constructor registers a BroadcastReceiver for Wi-Fi, location-provider and Bluetooth changes.
 * The receiver pushes new states into cached int fields through the static helpers. Most getters
 * return the cached value and query the system service only while it is still 0. Nearly every
 * method first asks PatchProxy whether a replacement is installed in changeQuickRedirect and, if
 * so, returns that result instead of running its own body.
 */
package com.meituan.qcs.android.location.client.report;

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
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.meituan.qcs.android.location.client.CacheEntry;
import com.meituan.qcs.android.location.client.MonitorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class StatusHolder {
    /**
     * Set from outside; when PatchProxy.isSupport accepts it, each guarded method hands its
     * arguments to PatchProxy.accessDispatch and skips the rest of its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked locking in getInstance never publishes a reference before the
     * constructor's writes are visible to other threads.
     */
    private static volatile StatusHolder instance;
    /**
     * Built by initJoinPoints during class initialization; it describes a call of
     * Context.unregisterReceiver taking one BroadcastReceiver argument.
     */
    private static JoinPoint.StaticPart unregisterReceiverJp;
    /**
     * Source for getInfoMap; until setInfoProvider runs it is null and getInfoMap returns null.
     */
    private CacheEntry infoProvider;
    /**
     * Created in the constructor and registered only when a context was available; after the first
     * query it is the only thing that moves the cached states.
     */
    private BroadcastReceiver receiver;
    private boolean ready;
    /**
     * Result of the su file scan; only meaningful once rootChecked is true.
     */
    private boolean rooted;
    /**
     * Latches on the first isRooted call so later calls return rooted without touching the file
     * system.
     */
    private boolean rootChecked;
    /**
     * Stays -1 until setTimestamp stores a value.
     */
    private long timestamp;
    /**
     * Read from MonitorReporter.getContext at construction; when null, permission getters return
     * 0, getNetworkType returns 0 and the location and Wi-Fi lookups are skipped.
     */
    private Context context;
    /**
     * Wi-Fi state in the DeviceStatus coding (0 unknown, 1 enabled, 2 disabled, 3 enabling, 4
     * disabling), written only by updateWifiState.
     */
    @DeviceStatus
    private int wifiState;
    /**
     * Fetched lazily by getWifiState or getWifiScanStatus, whichever runs first, and then reused
     * by both.
     */
    private WifiManager wifiManager;
    @DeviceStatus
    private int gpsStatus;
    @DeviceStatus
    private int networkLocationStatus;
    @DeviceStatus
    private int bluetoothStatus;

    /**
     * Uses AspectJ's Factory to build the static join point for a Context.unregisterReceiver call
     * and stores it in unregisterReceiverJp.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("StatusHolder.java", StatusHolder.class);
        unregisterReceiverJp = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "unregisterReceiver", "android.content.Context",
                "android.content.BroadcastReceiver", "arg0", "", "void"), 483);
    }

    /**
     * Static bridge the receiver uses to re-read the network location provider into the given
     * instance.
     */
    public static void refreshNetworkStatus(final StatusHolder statusHolder) {
        statusHolder.updateNetworkLocationStatus();
    }

    /**
     * Static bridge from the broadcast's wifi_state extra to updateWifiState; the
     * WIFI_STATE_UNKNOWN default ends up stored as 0.
     */
    public static void handleWifiState(final StatusHolder statusHolder, final int wifiManagerWifiState) {
        statusHolder.updateWifiState(wifiManagerWifiState);
    }

    /**
     * Static bridge the receiver uses to re-read the gps provider into the given instance.
     */
    public static void refreshGpsStatus(final StatusHolder statusHolder) {
        statusHolder.updateGpsStatus();
    }

    /**
     * Maps a BluetoothAdapter state onto the same DeviceStatus coding used for Wi-Fi, so across
     * both 1 means on and 2 means off.
     */
    public static void handleBluetoothState(final StatusHolder statusHolder, final int bluetoothAdapterState) {
        final ChangeQuickRedirect changeQuickRedirect = StatusHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[] { new Integer(bluetoothAdapterState) }, statusHolder, changeQuickRedirect, false, "60abf1e616a0e3d8c326f74bfabadfcc", 4611686018427387904L, new Class[] { Integer.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { new Integer(bluetoothAdapterState) }, statusHolder, changeQuickRedirect, false, "60abf1e616a0e3d8c326f74bfabadfcc", new Class[] { Integer.TYPE }, Void.TYPE);
            return;
        }
        // For example STATE_TURNING_ON stores 3; the ERROR default supplied by the receiver falls
        // to 0, which makes the next getBluetoothStatus call query the adapter again.
        switch (bluetoothAdapterState) {
            case BluetoothAdapter.STATE_OFF:
                statusHolder.bluetoothStatus = 2;
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                statusHolder.bluetoothStatus = 3;
                break;
            case BluetoothAdapter.STATE_ON:
                statusHolder.bluetoothStatus = 1;
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                statusHolder.bluetoothStatus = 4;
                break;
            default:
                statusHolder.bluetoothStatus = 0;
                break;
        }
    }

    /**
     * Sets every status to 0, builds the receiver and registers it for three broadcast actions;
     * the states themselves are filled later by getters or broadcasts.
     */
    public StatusHolder() {
        if (PatchProxy.isSupport(new Object[0], this, StatusHolder.changeQuickRedirect, false, "9c1111b84e7b950204fff3794d05693a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, StatusHolder.changeQuickRedirect, false, "9c1111b84e7b950204fff3794d05693a", new Class[0], Void.TYPE);
            return;
        }
        // All DeviceStatus fields start at 0 so that each getter queries the system on first use.
        this.wifiManager = null;
        this.wifiState = 0;
        this.gpsStatus = 0;
        this.networkLocationStatus = 0;
        this.bluetoothStatus = 0;
        this.timestamp = -1L;
        this.ready = false;
        this.rooted = false;
        this.rootChecked = false;
        // Routes each action to the matching static helper; it holds StatusHolder.this, so it
        // updates the instance that registered it.
        this.receiver = new BroadcastReceiver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceive(final Context paramContext, final Intent intent) {
                ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[]{paramContext, intent}, this, changeQuickRedirect, false, "2fbf7a80d8c71d85637c824262602b7b", 4611686018427387904L, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{paramContext, intent}, this, changeQuickRedirect, false, "2fbf7a80d8c71d85637c824262602b7b", new Class[]{Context.class, Intent.class}, Void.TYPE);
                    return;
                }
                // A null intent or an empty action is ignored rather than treated as a state
                // change.
                if (intent == null) {
                    return;
                }
                final String action = intent.getAction();
                if (!TextUtils.isEmpty((CharSequence)action)) {
                    // A provider change may concern either location provider, so both are re-read;
                    // they write separate fields, so their order does not matter.
                    if ("android.location.PROVIDERS_CHANGED".equals(action)) {
                        refreshNetworkStatus(StatusHolder.this);
                        refreshGpsStatus(StatusHolder.this);
                    }
                    else if ("android.net.wifi.WIFI_STATE_CHANGED".equals(action)) {
                        // A missing extra yields WIFI_STATE_UNKNOWN, which updateWifiState turns
                        // into 0.
                        handleWifiState(StatusHolder.this, intent.getIntExtra("wifi_state", WifiManager.WIFI_STATE_UNKNOWN));
                    }
                    else if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(action)) {
                        // A missing extra yields BluetoothAdapter.ERROR, which
                        // handleBluetoothState maps to 0.
                        handleBluetoothState(StatusHolder.this, intent.getIntExtra("android.bluetooth.adapter.extra.STATE", BluetoothAdapter.ERROR));
                    }
                }
            }
        };
        // A null context here leaves the receiver unregistered, so the cached fields then change
        // only through the getters' own queries.
        this.context = MonitorReporter.getContext();
        // Second patch point: when a patch handles it, the constructor returns after building the
        // receiver and reading the context, and the registration below does not run.
        final ChangeQuickRedirect changeQuickRedirect = StatusHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2fe35deaafdcbba788c105efb195890e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2fe35deaafdcbba788c105efb195890e", new Class[0], Void.TYPE);
            return;
        }
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.location.PROVIDERS_CHANGED");
        intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        // Registration errors are printed and swallowed so construction still yields an object
        // whose getters query the system themselves.
        try {
            if (this.context != null) {
                this.context.registerReceiver(this.receiver, intentFilter);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The first unsynchronized read skips locking once the instance exists; the second read inside
     * the lock stops two threads from both constructing an instance and registering two receivers.
     */
    public static StatusHolder getInstance() {
        final ChangeQuickRedirect changeQuickRedirect = StatusHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "462e51144272603eb78f4e95a9bde90c", 4611686018427387904L, new Class[0], StatusHolder.class)) {
            return (StatusHolder)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "462e51144272603eb78f4e95a9bde90c", new Class[0], StatusHolder.class);
        }
        if (StatusHolder.instance == null) {
            synchronized (StatusHolder.class) {
                if (StatusHolder.instance == null) {
                    StatusHolder.instance = new StatusHolder();
                }
            }
        }
        return StatusHolder.instance;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Plain store with no range check, so any long, including -1, is kept as given.
     */
    public final void setTimestamp(long currentTimeMillis) {
        final ChangeQuickRedirect changeQuickRedirect = StatusHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Long(currentTimeMillis)}, this, changeQuickRedirect, false, "c51e34b32f58a161318a883f5d1e93a9", 4611686018427387904L, new Class[] { Long.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(currentTimeMillis)}, this, changeQuickRedirect, false, "c51e34b32f58a161318a883f5d1e93a9", new Class[] { Long.TYPE }, Void.TYPE);
            return;
        }
        this.timestamp = currentTimeMillis;
    }

    public final void setReady(final boolean ready) {
        this.ready = ready;
    }

    public final boolean isReady() {
        return this.ready;
    }

    public final void setInfoProvider(@NonNull final CacheEntry infoProvider) {
        this.infoProvider = infoProvider;
    }

    /**
     * Calls the provider's toMap on every call, so the map reflects the provider's state at that
     * moment.
     */
    public final Map<String, String> getInfoMap() {
        final ChangeQuickRedirect changeQuickRedirect = StatusHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0dc2d549bbbf566e81fa2b1dcab0fc90", 4611686018427387904L, new Class[0], Map.class)) {
            return (Map<String, String>)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0dc2d549bbbf566e81fa2b1dcab0fc90", new Class[0], Map.class);
        }
        return (this.infoProvider == null) ? null : this.infoProvider.toMap();
    }

    /**
     * checkSelfPermission returns 0 (PERMISSION_GRANTED) when the permission is held, so this
     * yields 1 for granted and 0 for denied or for a null context; the three getters below use the
     * same rule.
     */
    @PermissionStatus
    public final int getCoarseLocationPermission() {
        final ChangeQuickRedirect changeQuickRedirect = StatusHolder.changeQuickRedirect;
        return (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4b1cb569520241f93f6289511a864ab4", 4611686018427387904L, new Class[0], Integer.TYPE)) ? ((int)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4b1cb569520241f93f6289511a864ab4", new Class[0], Integer.TYPE)) : ((this.context != null && ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_COARSE_LOCATION") == 0) ? 1 : 0);
    }

    @PermissionStatus
    public final int getFineLocationPermission() {
        final ChangeQuickRedirect changeQuickRedirect = StatusHolder.changeQuickRedirect;
        return (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0d8b41e8185dcef6ef920aa3e2684554", 4611686018427387904L, new Class[0], Integer.TYPE)) ? ((int)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0d8b41e8185dcef6ef920aa3e2684554", new Class[0], Integer.TYPE)) : ((this.context != null && ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") == 0) ? 1 : 0);
    }

    @PermissionStatus
    public final int getWifiStatePermission() {
        final ChangeQuickRedirect changeQuickRedirect = StatusHolder.changeQuickRedirect;
        return (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eafbf50e1e74e508f2a9d3c441433367", 4611686018427387904L, new Class[0], Integer.TYPE)) ? ((int)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eafbf50e1e74e508f2a9d3c441433367", new Class[0], Integer.TYPE)) : ((this.context != null && ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_WIFI_STATE") == 0) ? 1 : 0);
    }

    @PermissionStatus
    public final int getBluetoothPermission() {
        final ChangeQuickRedirect changeQuickRedirect = StatusHolder.changeQuickRedirect;
        return (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c9a6672eb3424a172b940c6cc9d3b4d8", 4611686018427387904L, new Class[0], Integer.TYPE)) ? ((int)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c9a6672eb3424a172b940c6cc9d3b4d8", new Class[0], Integer.TYPE)) : ((this.context != null && ContextCompat.checkSelfPermission(this.context, "android.permission.BLUETOOTH") == 0) ? 1 : 0);
    }

    /**
     * Classifies connectivity: 0 for none or unknown, 1 when Wi-Fi is connected, and 2, 3 or 4 for
     * mobile generations chosen by subtype.
     */
    @NetworkType
    public final int getNetworkType() {
        final ChangeQuickRedirect changeQuickRedirect = StatusHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7695f67a734fe190556a11861c65637f", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return (int)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7695f67a734fe190556a11861c65637f", new Class[0], Integer.TYPE);
        }
        if (this.context == null) {
            return 0;
        }
        final ConnectivityManager connectivityManager = (ConnectivityManager)this.context.getSystemService("connectivity");
        if (connectivityManager == null) {
            return 0;
        }
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network, or one that is not available, the result is 0 before Wi-Fi or
        // mobile are checked.
        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
            return 0;
        }
        // Type 1 is ConnectivityManager.TYPE_WIFI; a connected Wi-Fi network wins over mobile even
        // when both are up.
        final NetworkInfo networkInfo = connectivityManager.getNetworkInfo(1);
        if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
            return 1;
        }
        // Type 0 is TYPE_MOBILE; without mobile network info the result is 0.
        final NetworkInfo networkInfo2 = connectivityManager.getNetworkInfo(0);
        if (networkInfo2 == null) {
            return 0;
        }
        final NetworkInfo.State state = networkInfo2.getState();
        final String subtypeName = networkInfo2.getSubtypeName();
        if (state != NetworkInfo.State.CONNECTED) {
            return 0;
        }
        // The subtype comes from the active network while subtypeName comes from the mobile one;
        // these are TelephonyManager network types, e.g. 1 (GPRS) gives 2, 3 (UMTS) gives 3 and 13
        // (LTE) gives 4.
        switch (activeNetworkInfo.getSubtype()) {
            // 2G
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return 2;
            // 3G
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
            // 4G
            case 13:
                return 4;
            default:
                // Unlisted subtypes are matched by name, ignoring case, so a name of "wcdma" still
                // yields 3; any other subtype, such as 20, yields 0.
                if ("TD-SCDMA".equalsIgnoreCase(subtypeName) || "WCDMA".equalsIgnoreCase(subtypeName) || "CDMA2000".equalsIgnoreCase(subtypeName)) {
                    return 3;
                }
                return 0;
        }
    }

    /**
     * Returns the cached Wi-Fi state and queries WifiManager only while it is 0; because an
     * unknown state also maps to 0, such a device is queried again on every call.
     */
    @DeviceStatus
    public final int getWifiState() {
        final ChangeQuickRedirect changeQuickRedirect = StatusHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7616f95aaee0a2c4070e6ad21c78a393", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return (int)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7616f95aaee0a2c4070e6ad21c78a393", new Class[0], Integer.TYPE);
        }
        if (this.wifiState == 0) {
            try {
                if (this.context != null) {
                    if (this.wifiManager == null) {
                        this.wifiManager = (WifiManager)this.context.getSystemService("wifi");
                    }
                    // Without a WifiManager, 4 (WIFI_STATE_UNKNOWN) is passed, which
                    // updateWifiState turns into 0.
                    this.updateWifiState((this.wifiManager != null) ? this.wifiManager.getWifiState() : 4);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return this.wifiState;
    }

    /**
     * Not cached: each call asks isScanAlwaysAvailable, giving 1 when scanning stays available
     * with Wi-Fi off, 2 when not, and 0 for a null context, a missing manager, API below 18 or an
     * exception.
     */
    @DeviceStatus
    public final int getWifiScanStatus() {
        final ChangeQuickRedirect changeQuickRedirect = StatusHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "43cfd26e143fe64666780ddb83c39438", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return (int)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "43cfd26e143fe64666780ddb83c39438", new Class[0], Integer.TYPE);
        }
        if (this.context != null) {
            try {
                // isScanAlwaysAvailable exists from API 18, so older devices go straight to 0.
                if (Build.VERSION.SDK_INT >= 18) {
                    if (this.wifiManager == null) {
                        this.wifiManager = (WifiManager)this.context.getSystemService("wifi");
                    }
                    return (this.wifiManager != null) ? (this.wifiManager.isScanAlwaysAvailable() ? 1 : 2) : 0;
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Translates a WifiManager state constant into the DeviceStatus coding; e.g.
     * WIFI_STATE_ENABLED (3) becomes 1, WIFI_STATE_DISABLING (0) becomes 4, and anything else,
     * including UNKNOWN (4), becomes 0.
     */
    private void updateWifiState(final int n) {
        final ChangeQuickRedirect changeQuickRedirect = StatusHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[] { new Integer(n) }, this, changeQuickRedirect, false, "58c8f6a67f992cd7cc8525faf32b0df8", 4611686018427387904L, new Class[] { Integer.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { new Integer(n) }, this, changeQuickRedirect, false, "58c8f6a67f992cd7cc8525faf32b0df8", new Class[] { Integer.TYPE }, Void.TYPE);
            return;
        }
        switch (n) {
            default:
                this.wifiState = 0;
                break;

            case 2: {
                this.wifiState = 3;
                break;
            }
            case 3: {
                this.wifiState = 1;
                break;
            }
            case 0: {
                this.wifiState = 4;
                break;
            }
            case 1: {
                this.wifiState = 2;
                break;
            }
        }
    }

    /**
     * A non-zero value is kept current by PROVIDERS_CHANGED broadcasts; while it is 0 the provider
     * is re-read on each call.
     */
    @DeviceStatus
    public final int getNetworkLocationStatus() {
        final ChangeQuickRedirect changeQuickRedirect = StatusHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "00095367b454cac951646835968a0d5f", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return (int)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "00095367b454cac951646835968a0d5f", new Class[0], Integer.TYPE);
        }
        if (this.networkLocationStatus == 0) {
            this.updateNetworkLocationStatus();
        }
        return this.networkLocationStatus;
    }

    /**
     * Stores 1 or 2 from isProviderEnabled("network"), or 0 when there is no LocationManager or
     * the query throws; with a null context the field keeps its previous value.
     */
    private void updateNetworkLocationStatus() {
        final ChangeQuickRedirect changeQuickRedirect = StatusHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "71443c9eaa4bdcf0ec9318141f2d077b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "71443c9eaa4bdcf0ec9318141f2d077b", new Class[0], Void.TYPE);
            return;
        }
        if (this.context != null) {
            try {
                final LocationManager locationManager = (LocationManager)this.context.getSystemService("location");
                if (locationManager != null) {
                    if (locationManager.isProviderEnabled("network")) {
                        this.networkLocationStatus = 1;
                    }
                    else {
                        this.networkLocationStatus = 2;
                    }
                }
                else {
                    this.networkLocationStatus = 0;
                }
            }
            catch (Exception ex) {
                this.networkLocationStatus = 0;
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns the cached gps status and refreshes it only while it is 0.
     */
    @DeviceStatus
    public final int getGpsStatus() {
        final ChangeQuickRedirect changeQuickRedirect = StatusHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "23e5164491ff8e583aec9103e7daa370", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return (int)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "23e5164491ff8e583aec9103e7daa370", new Class[0], Integer.TYPE);
        }
        if (this.gpsStatus == 0) {
            this.updateGpsStatus();
        }
        return this.gpsStatus;
    }

    /**
     * Same steps as updateNetworkLocationStatus for the "gps" provider, except that an exception
     * resets the field to 0 without printing.
     */
    private void updateGpsStatus() {
        final ChangeQuickRedirect changeQuickRedirect = StatusHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5bb3aa526235b73bf495d4398c24c5d3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5bb3aa526235b73bf495d4398c24c5d3", new Class[0], Void.TYPE);
            return;
        }
        if (this.context != null) {
            try {
                final LocationManager locationManager = (LocationManager)this.context.getSystemService("location");
                if (locationManager != null) {
                    if (locationManager.isProviderEnabled("gps")) {
                        this.gpsStatus = 1;
                    }
                    else {
                        this.gpsStatus = 2;
                    }
                }
                else {
                    this.gpsStatus = 0;
                }
            }
            catch (Exception ex) {
                this.gpsStatus = 0;
            }
        }
    }

    /**
     * Checks BluetoothAdapter only while the cache is 0; without an adapter the field stays 0 and
     * is checked again on every call. isEnabled gives only 1 or 2, so the values 3 and 4 come only
     * from broadcasts.
     */
    @SuppressLint({ "MissingPermission" })
    @DeviceStatus
    public final int getBluetoothStatus() {
        final ChangeQuickRedirect changeQuickRedirect = StatusHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9424c4360967231e86205a2a2df2c7e7", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return (int)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9424c4360967231e86205a2a2df2c7e7", new Class[0], Integer.TYPE);
        }
        if (this.bluetoothStatus == 0) {
            try {
                final BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                if (defaultAdapter != null) {
                    if (defaultAdapter.isEnabled()) {
                        this.bluetoothStatus = 1;
                    }
                    else {
                        this.bluetoothStatus = 2;
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return this.bluetoothStatus;
    }

    // Looks for an su binary in the usual locations; the result is cached after the first check.
    public final boolean isRooted() {
        final ChangeQuickRedirect changeQuickRedirect = StatusHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "69839272edc1892568e70521b4e22c9c", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return (boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "69839272edc1892568e70521b4e22c9c", new Class[0], Boolean.TYPE);
        }
        if (!this.rootChecked) {
            this.rooted = false;
            // A patch may supply the answer itself; otherwise the listed paths are probed in
            // order, and the first one that exists sets rooted and ends the loop.
            if (!PatchProxy.isSupport(new Object[0], null, StatusHolder.changeQuickRedirect, true, "9bc392e095285ce271a482194b42e866", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
                for (final String s : new String[] { "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su" }) {
                    if (new File(s).exists()) {
                        this.rooted = true;
                        break;
                    }
                }
            }
            else {
                this.rooted = (boolean)PatchProxy.accessDispatch(new Object[0], null, StatusHolder.changeQuickRedirect, true, "9bc392e095285ce271a482194b42e866", new Class[0], Boolean.TYPE);
            }
            // Set after either branch, so a false result is kept too and later calls return it
            // directly.
            this.rootChecked = true;
        }
        return this.rooted;
    }

    static {
        // Runs at class load: when a patch handles it, the patch replaces the join-point setup;
        // otherwise initJoinPoints fills unregisterReceiverJp.
        if (PatchProxy.isSupport(new Object[0], null, StatusHolder.changeQuickRedirect, true, "2f6e1b82ae57ca1627fa7d5206e5fdc3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, StatusHolder.changeQuickRedirect, true, "2f6e1b82ae57ca1627fa7d5206e5fdc3", new Class[0], Void.TYPE);
        } else {
            initJoinPoints();
        }
    }

    /**
     * Marks getNetworkType results: 0 none or unknown, 1 Wi-Fi, and 2, 3 or 4 for mobile
     * generations.
     */
    public @interface NetworkType {
    }

    /**
     * Marks the permission getters' results: 1 granted, 0 not granted or no context.
     */
    public @interface PermissionStatus {
    }

    /**
     * Marks device states: 0 unknown, 1 on, 2 off, 3 turning on, 4 turning off; getWifiScanStatus
     * uses only 0, 1 and 2.
     */
    public @interface DeviceStatus {
    }
}
