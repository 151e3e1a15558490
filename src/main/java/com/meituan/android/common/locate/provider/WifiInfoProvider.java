package com.meituan.android.common.locate.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import com.meituan.android.common.locate.locator.GearsLocatorV3;
import com.meituan.android.common.locate.locator.WifiBroadcastListener;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.PermissionConst;
import com.meituan.android.common.locate.util.WifiUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Wi-Fi seen by the phone: the connected one, the scan results strongest first, a new scan
 * when the results are old, and the Wi-Fi part of a locate request.
 */
public class WifiInfoProvider {
    /** Scan results older than this ask for a new scan. */
    public static final long WIFI_MAX_AGE_MILLIS = 30 * 1000L;
    private static final int MAX_WIFI_COUNT = 15;
    private static volatile WifiInfoProvider sInstance;
    private final Context mContext;
    private final WifiManager mWifiManager;
    private final CopyOnWriteArrayList<WifiBroadcastListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile List<ScanResult> mLastWifiList = new ArrayList<>();
    private BroadcastReceiver mScanReceiver;

    private WifiInfoProvider(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiInfoProvider getSingleton(Context context) {
        if (sInstance == null) {
            synchronized (WifiInfoProvider.class) {
                if (sInstance == null) {
                    sInstance = new WifiInfoProvider(context);
                }
            }
        }
        return sInstance;
    }

    /** The connected Wi-Fi, null when the phone is not on Wi-Fi. */
    public WifiInfo getConnectedWifiInfo() {
        try {
            if (mWifiManager == null || !WifiUtils.wifiConnected(mContext)) {
                return null;
            }
            return mWifiManager.getConnectionInfo();
        } catch (Throwable t) {
            LogUtils.log(WifiInfoProvider.class, t);
            return null;
        }
    }

    /** Asks for a new scan when forced or when the newest result is older than the max age. */
    public void checkWifiAge(boolean force) {
        try {
            if (mWifiManager == null || !mWifiManager.isWifiEnabled()) {
                return;
            }
            if (force || getNewestAgeMillis(getRawScanResults()) > WIFI_MAX_AGE_MILLIS) {
                mWifiManager.startScan();
            }
        } catch (Throwable t) {
            LogUtils.log(WifiInfoProvider.class, t);
        }
    }

    /** The scan results with a valid mac, strongest first. */
    public List<ScanResult> getWifiInfos() {
        List<ScanResult> valid = new ArrayList<>();
        for (ScanResult result : getRawScanResults()) {
            if (result != null && WifiUtils.isValidMac(result.BSSID)) {
                valid.add(result);
            }
        }
        List<ScanResult> sorted = getSortedWifis(valid);
        mLastWifiList = sorted;
        return sorted;
    }

    /** The list that getWifiInfos gave last, empty before its first call. */
    public List<ScanResult> getLastWifiList() {
        return new ArrayList<>(mLastWifiList);
    }

    /**
     * True when the scan holds a mac that the records don't, or the other way round; a null side
     * counts as empty.
     */
    public boolean wifiChanged(List<GearsLocatorV3.GearsInfo.MyScanResult> records, List<ScanResult> scanResults) {
        Set<String> recorded = new HashSet<>();
        if (records != null) {
            for (GearsLocatorV3.GearsInfo.MyScanResult record : records) {
                if (record != null && record.BSSID != null) {
                    recorded.add(record.BSSID);
                }
            }
        }
        Set<String> scanned = new HashSet<>();
        if (scanResults != null) {
            for (ScanResult result : scanResults) {
                if (result != null && result.BSSID != null) {
                    scanned.add(result.BSSID);
                }
            }
        }
        return !recorded.equals(scanned);
    }

    /** An id of the Wi-Fi around: the same macs give the same id, 0 when none is seen. */
    public long getWifiID() {
        List<String> macs = new ArrayList<>();
        for (ScanResult result : getWifiInfos()) {
            macs.add(result.BSSID);
        }
        if (macs.isEmpty()) {
            return 0;
        }
        Collections.sort(macs);
        long id = 17;
        for (String mac : macs) {
            id = id * 31 + mac.hashCode();
        }
        return id;
    }

    /** The mac of the connected Wi-Fi, empty when the phone is not on Wi-Fi. */
    public String getSmacbssid() {
        WifiInfo connected = getConnectedWifiInfo();
        if (connected == null || connected.getBSSID() == null) {
            return "";
        }
        return connected.getBSSID();
    }

    /** Milliseconds since the newest scan result; Long.MAX_VALUE when there is none. */
    public long getWifiAge() {
        return getNewestAgeMillis(getRawScanResults());
    }

    /** The first listener starts listening for new scan results. */
    public synchronized void addListener(WifiBroadcastListener listener) {
        if (listener == null || mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
        if (mScanReceiver == null) {
            mScanReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    for (WifiBroadcastListener wifiListener : mListeners) {
                        try {
                            wifiListener.onNotifyChange();
                        } catch (Throwable t) {
                            LogUtils.log(WifiInfoProvider.class, t);
                        }
                    }
                }
            };
            try {
                mContext.registerReceiver(mScanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            } catch (Throwable t) {
                LogUtils.log(WifiInfoProvider.class, t);
            }
        }
    }

    /** The last listener gone stops listening. */
    public synchronized void removeListener(WifiBroadcastListener listener) {
        mListeners.remove(listener);
        if (mListeners.isEmpty() && mScanReceiver != null) {
            try {
                mContext.unregisterReceiver(mScanReceiver);
            } catch (Throwable t) {
                LogUtils.log(WifiInfoProvider.class, t);
            }
            mScanReceiver = null;
        }
    }

    public static List<ScanResult> getSortedWifis(List<ScanResult> scanResults) {
        List<ScanResult> sorted = scanResults == null ? new ArrayList<ScanResult>() : new ArrayList<>(scanResults);
        Collections.sort(sorted, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult o1, ScanResult o2) {
                return o2.level - o1.level;
            }
        });
        return sorted;
    }

    /** Puts the Wi-Fi list under "wifi_towers" (at most 15) and their number into count[0]. */
    public void addWifiInfoForLocate(JSONObject holder, List<ScanResult> scanResults, int[] count) throws Exception {
        JSONArray towers = new JSONArray();
        if (scanResults != null) {
            long now = SystemClock.elapsedRealtime();
            for (ScanResult result : scanResults) {
                if (towers.length() >= MAX_WIFI_COUNT) {
                    break;
                }
                JSONObject tower = new JSONObject();
                tower.put("mac_address", result.BSSID);
                tower.put("ssid", WifiUtils.getRightSsid(result));
                tower.put("signal_strength", result.level);
                tower.put("age", Math.max(0, now - result.timestamp / 1000));
                towers.put(tower);
            }
        }
        holder.put("wifi_towers", towers);
        if (count != null && count.length > 0) {
            count[0] = towers.length();
        }
    }

    private List<ScanResult> getRawScanResults() {
        try {
            if (mWifiManager == null || !(LocationUtils.checkPermissionsNews(mContext, PermissionConst.FINE_PERMS)
                    || LocationUtils.checkPermissionsNews(mContext, PermissionConst.COARSE_PERMS))) {
                return new ArrayList<>();
            }
            List<ScanResult> results = mWifiManager.getScanResults();
            return results == null ? new ArrayList<ScanResult>() : results;
        } catch (Throwable t) {
            LogUtils.log(WifiInfoProvider.class, t);
            return new ArrayList<>();
        }
    }

    private static long getNewestAgeMillis(List<ScanResult> results) {
        long newest = 0;
        for (ScanResult result : results) {
            newest = Math.max(newest, result.timestamp / 1000);
        }
        return newest == 0 ? Long.MAX_VALUE : SystemClock.elapsedRealtime() - newest;
    }
}
