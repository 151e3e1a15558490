/*
 * Collects a device fingerprint and returns it as an encrypted JSON string. The fingerprint
 * combines the connected Wi-Fi network, up to five of the strongest scanned networks, and a
 * location supplied by a FingerprintHook. init stores the hook, creates a privacy-wrapped Wi-Fi
 * manager and schedules a refresh. A refresh is posted to the main thread and collects Wi-Fi data
 * on a Jarvis executor through an AsyncTask. Back on the main thread, it adds a location and
 * stores the result in fingerprint. buildFingerprintJson schedules another refresh on each call
 * but serializes the snapshot already stored, so it returns null until a first refresh has
 * finished.
 */
package com.meituan.qcs.fingerprint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 用户设备指纹
 */
public class FingerprintManager2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "QcsFingerprintManager";
    /**
     * Passed with the application context to Privacy.createWifiManager.
     */
    public static final String APP_KEY = "YOUR_PRIVACY_TOKEN";

    public FingerprintHook hook;
    /**
     * Latest completed snapshot; written in onPostExecute on the main thread and read by
     * buildFingerprintJson.
     */
    public FingerprintInfo fingerprint;
    public MtWifiManager wifiManager;
    public Gson gson;
    /**
     * Read and written only on the main thread: in executeRefresh, onPostExecute and onCancelled.
     */
    public boolean loading = false;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public static FingerprintManager2 getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15914446)) {
            return (FingerprintManager2) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15914446);
        }
        return ManagerHolder.getInstance();
    }

    public FingerprintManager2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5212166)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5212166);
        }
    }

    /**
     * Registers the hook again: the same as init, which takes a new hook each call.
     */
    public void registerHook(FingerprintHook hook) {
        init(hook);
    }

    public void init(FingerprintHook hook) {
        if (PatchProxy.isSupport(new Object[]{hook}, this, changeQuickRedirect, 7307067)) {
            PatchProxy.accessDispatch(new Object[]{hook}, this, changeQuickRedirect, 7307067);
            return;
        }
        // A hook that returns a null context still fails, with a NullPointerException on the next
        // line.
        if (hook == null) {
            throw new IllegalArgumentException("fingerprint hook can not be null");
        }
        this.hook = hook;
        Context context = this.hook.getContext();
        Context appContext = context.getApplicationContext();
        // If creation fails, wifiManager keeps its previous value, null on a first init. The Wi-Fi
        // collectors then return an empty WifiMac and an empty list.
        try {
            wifiManager = Privacy.createWifiManager(appContext, APP_KEY);
        } catch (Exception e) {
        }
        scheduleRefresh();
    }

    public final void scheduleRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10755241)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10755241);
            return;
        }
        // Posted instead of called directly, so executeRefresh runs on the main thread whatever
        // thread requested it.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                executeRefresh();
            }
        });
    }

    @MainThread
    public final void executeRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6821227)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6821227);
            return;
        }
        // A refresh already in flight makes this request a no-op; requests are dropped, not
        // queued.
        if (loading) {
            return;
        }
        AsyncTask<Void, Void, FingerprintInfo> task = new AsyncTask<Void, Void, FingerprintInfo>() {
            @Override
            public FingerprintInfo doInBackground(Void... voids) {
                return collectWifiFingerprint();
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
                loading = false;
            }

            @Override
            public void onPostExecute(FingerprintInfo info) {
                super.onPostExecute(info);
                // info is null when no hook has been set yet
                if (info != null) {
                    // The location is taken on the main thread after the background Wi-Fi work. A
                    // non-null info implies a hook was set, so collectLocation does not return
                    // null here.
                    info.location = collectLocationFingerprint().location;
                    fingerprint = info;
                }
                loading = false;
            }
        };
        task.executeOnExecutor(Jarvis.obtainExecutor());
        // Setting the flag after starting is fine: onPostExecute runs later on this same thread,
        // so it cannot clear the flag before it is set.
        loading = true;
    }

    public synchronized String buildFingerprintJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6042211)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6042211);
        }
        scheduleRefresh();
        // Snapshots are only stored after a hook was set, so hook is non-null below.
        if (fingerprint == null) {
            return null;
        }
        // Overwrites the stored snapshot's location on every call, so the JSON carries the current
        // location even when the Wi-Fi data is older.
        fingerprint.location = collectLocation();
        // A Gson from the hook wins and drops the cached default. Otherwise a default Gson is
        // built once and reused.
        Gson gsonProvided = hook.getGson();
        if (gsonProvided != null) {
            gson = null;
        } else {
            if (gson == null) {
                gson = new GsonBuilder().create();
            }
            gsonProvided = gson;
        }
        String origin = gsonProvided.toJson(fingerprint);
        return hook.encrypt(origin);
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    @WorkerThread
    public final FingerprintInfo collectWifiFingerprint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12529797)) {
            return (FingerprintInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12529797);
        }
        // No hook yet: the null result makes onPostExecute keep the previous snapshot.
        if (hook == null) {
            return null;
        }
        FingerprintInfo info = new FingerprintInfo();
        // If the list step throws, wifiMacList stays unset and the partial info is still returned.
        try {
            info.wifiMac = collectWifiMac();
            info.wifiMacList = collectWifiMacList();
        } catch (Exception ignored) {
        }
        return info;
    }

    @SuppressLint({"HardwareIds"})
    @MainThread
    public final FingerprintInfo collectLocationFingerprint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4064515)) {
            return (FingerprintInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4064515);
        }
        FingerprintInfo info = new FingerprintInfo();
        try {
            info.location = collectLocation();
        } catch (Exception ignored) {
        }
        return info;
    }

    public final FingerprintInfo.WifiMac collectWifiMac() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2703051)) {
            return (FingerprintInfo.WifiMac) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2703051);
        }
        FingerprintInfo.WifiMac wifiMac = new FingerprintInfo.WifiMac();
        try {
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // A null connection info throws here and is caught, leaving both fields unset.
                wifiMac.bssid = wifiInfo.getBSSID();
                wifiMac.ssid = wifiInfo.getSSID();
            }
        } catch (Exception ignored) {
        }
        return wifiMac;
    }

    public final List<FingerprintInfo.WifiMac> collectWifiMacList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5537731)) {
            return (List<FingerprintInfo.WifiMac>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5537731);
        }
        List<ScanResult> results;
        try {
            // A null wifiManager throws here and falls back to an empty list, so the result is
            // empty.
            results = wifiManager.getScanResults();
        } catch (Exception e) {
            results = new ArrayList<>();
        }
        // Sorts by signal level in descending order, then keeps the first five. Example: levels
        // -90, -70, -40 sort as -40, -70, -90.
        Collections.sort(results, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult wifi1, ScanResult wifi2) {
                // Signal levels are small negative dBm values, so the subtraction cannot overflow.
                return wifi2.level - wifi1.level;
            }
        });
        List<FingerprintInfo.WifiMac> list = new ArrayList<>(5);
        // Keeps at most five entries; three scan results give three.
        for (int i = 0; i < Math.min(5, results.size()); i++) {
            ScanResult scanResult = results.get(i);
            FingerprintInfo.WifiMac wifiMac = new FingerprintInfo.WifiMac();
            wifiMac.bssid = scanResult.BSSID;
            wifiMac.ssid = scanResult.SSID;
            list.add(wifiMac);
        }
        return list;
    }

    public final FingerprintInfo.Location2 collectLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5733220)) {
            return (FingerprintInfo.Location2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5733220);
        }
        // Before init there is no hook, so the location is null rather than empty.
        if (hook == null) {
            return null;
        }
        FingerprintInfo.Location2 location = new FingerprintInfo.Location2();
        try {
            // Any failure from the hook, including a null return, leaves a Location2 with default
            // fields instead of null.
            FingerprintInfo.Location2 locationFromHook = hook.getLocation();
            location.latitude = locationFromHook.latitude;
            location.longitude = locationFromHook.longitude;
            location.timestamp = locationFromHook.timestamp;
        } catch (Exception e) {
        }
        return location;
    }

    /**
     * The JVM creates INSTANCE once, when ManagerHolder is first initialized, which getInstance
     * triggers.
     */
    public static class ManagerHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        public static FingerprintManager2 INSTANCE = new FingerprintManager2();

        public static FingerprintManager2 getInstance() {
            return INSTANCE;
        }
    }
}
