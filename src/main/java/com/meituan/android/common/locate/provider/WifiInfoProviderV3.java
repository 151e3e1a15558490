/*
 * Builds the wifi part of a locate request as a JSON array, and forwards every other call to a
 * shared WifiInfoProvider that the constructor obtains. If the connected access point's BSSID
 * passes the MAC check, it goes first with connected=true. Valid scan results follow in order of
 * descending signal level, up to 30 entries in total. Each entry carries bssid, ssid and a clamped
 * rssi, and scanned entries on API 17 and above also get an age in seconds. The connected entry's
 * stability time is tracked across calls in mWifiInfo and lastMainWifiTime, so the singleton keeps
 * that state between requests.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.meituan.android.common.locate.locator.GearsLocatorV3;
import com.meituan.android.common.locate.locator.WifiBroadcastListener;
import com.meituan.android.common.locate.platform.logs.LocateLogUtil;
import com.meituan.android.common.locate.reporter.ConfigCenter;
import com.meituan.android.common.locate.reporter.WifiConfig;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.WifiUtils;
import com.meituan.android.common.locate.wifi.CurrentWifiData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WifiInfoProviderV3 {

    public static final String TAG = "WifiInfoProviderV3 ";

    /**
     * Created lazily by getSingleton with double-checked locking; volatile so other threads see
     * the fully constructed instance.
     */
    public static volatile WifiInfoProviderV3 mInstance;

    public Context mContext;

    /**
     * Set to true by the constructor and never reset in this class.
     */
    public static boolean initialized = false;

    /**
     * Last connected WifiInfo seen by calculateMainWifiAge; together with lastMainWifiTime it
     * measures how long the connected BSSID and RSSI have stayed unchanged.
     */
    public WifiInfo mWifiInfo;

    /**
     * Wall-clock milliseconds from System.currentTimeMillis at the moment mWifiInfo was last
     * replaced.
     */
    public long lastMainWifiTime;

    /**
     * Scan lists, the connected network, ages and listeners all come from this shared provider.
     */
    public WifiInfoProvider wifiInfoProvider;

    public WifiInfoProviderV3(Context context) {
        this.mContext = context;
        wifiInfoProvider = WifiInfoProvider.getSingleton(context
                .getApplicationContext());
        initialized = true;
    }

    /**
     * The first caller's context creates the instance and later arguments are ignored; context
     * must not be null on that first call.
     */
    public static WifiInfoProviderV3 getSingleton(Context context) {

        if (mInstance == null) {
            synchronized (WifiInfoProvider.class) {
                if (mInstance == null) {
                    mInstance = new WifiInfoProviderV3(
                            context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    public static List<ScanResult> getSortedWifis(List<ScanResult> scanResults) {
        return WifiInfoProvider.getSortedWifis(scanResults);
    }

    public boolean wifiChanged(List<GearsLocatorV3.GearsInfo.MyScanResult> wifiInfoRecords, List<ScanResult> scanResults) {
        return wifiInfoProvider.wifiChanged(wifiInfoRecords, scanResults);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean addWifiInfoForLocate(JSONObject jo) {
	    // Uses the provider's cached last scan list without asking for a fresh one.
	    addWifiInfoForLocate(jo, wifiInfoProvider.getLastWifiList());
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void addWifiInfoForLocate(JSONObject jo, GearsLocatorV3.RequestRecord record) {
        List<ScanResult> lastWifiList = record.getRawWifiScanResult();
        wifiInfoProvider.checkWifiAge(false);
        // The list read from the record is overwritten by the provider's current list, which is
        // then stored back into the record, so the record matches what goes into the JSON.
        lastWifiList = getWifiInfos();
        LogUtils.d(TAG + "get now wifiage");
        LogUtils.showWifiListLog(TAG, lastWifiList);
        record.setRawWifiScanResult(lastWifiList);
        addWifiInfoForLocate(jo, lastWifiList);
    }

    public void addWifiInfoForLocate(JSONObject jo, List<ScanResult> scanResults) {
        WifiInfo connectedWifi = getConnectedWifiInfo();
        String connectedWifiName = "";
        // Defaults to 30 minutes in ms; the stored preference is in seconds, so 600 gives 600000
        // ms. If reading preferences throws, these defaults stay and filtering is off.
        long SUB_WIFI_AGE_5M = 30 * 60 * 1000L;
        SharedPreferences sp = ConfigCenter.getSharePreference();
        boolean isFilterInvalidWifi = false;

        try {
            SUB_WIFI_AGE_5M = sp.getLong("subwifiage_filter_time", 30 * 60) * 1000L;
            isFilterInvalidWifi = sp.getBoolean("is_filter_invalid_wifi", false);
            LogUtils.d(TAG + "subwifiage default is: " + SUB_WIFI_AGE_5M + " filter invalid wifi: " + isFilterInvalidWifi);
        } catch (Exception e) {
            LogUtils.log(e);
        }

        JSONObject joWifi0 = null;

        if (connectedWifi != null) {
            try {
                // The connected entry is built only for a non-empty BSSID that passes
                // WifiUtils.isValidMac; otherwise connectedWifiName stays empty and no connected
                // entry is written.
                if (!TextUtils.isEmpty(connectedWifi.getBSSID()) && WifiUtils.isValidMac(connectedWifi.getBSSID())) {
                    connectedWifiName = connectedWifi.getBSSID();
                    joWifi0 = new JSONObject();
                    joWifi0.put("bssid", connectedWifi.getBSSID());
                    joWifi0.put("ssid", WifiUtils.getRightSsid(connectedWifi));
                    // An RSSI outside -127..1 is sent as -127, so both -128 and 5 become -127.
                    joWifi0.put("rssi",
                            connectedWifi.getRssi() > -128 && connectedWifi.getRssi() < 2 ? connectedWifi
                                    .getRssi() : -127);
                    joWifi0.put("connected", true);
                    // Milliseconds the BSSID and RSSI pair has stayed unchanged. The loop below
                    // replaces this with the scan age in seconds if the same BSSID appears in the
                    // scan on API 17 and above.
                    joWifi0.put("age", calculateMainWifiAge(connectedWifi));
                    LogUtils.d(TAG + "connecting wifi ssid is:" + connectedWifi.getBSSID());
                }
            } catch (Exception e) {
                LogUtils.d(TAG + "addWifiInfoForLocate getConnectedWifiInfo exception: " + e.getMessage());
            }
        }
        // Null entries, null BSSIDs and BSSIDs failing the MAC check are dropped before sorting.
        List<ScanResult> scanResultVaild = new ArrayList<ScanResult>();
        if (scanResults != null && scanResults.size() > 0) {
            for (ScanResult result : scanResults) {
                if (result == null) {
                    continue;
                }
                if (result.BSSID != null) {
                    if (WifiUtils.isValidMac(result.BSSID)) {
                        scanResultVaild.add(result);
                    }
                }
            }
        }
        // 避免出现获取不到wifi的情况
        if (scanResultVaild.size() == 0 && TextUtils.isEmpty(connectedWifiName)) {
            // Returns without touching jo, so the request gets no wifi_towers key.
            LogUtils.d(TAG + "error:no wifi has been connected and scanned");
            LocateLogUtil.log2Logan("locatesdk " + " no wifi has been connected and scanned");
            return;
        }

        // strongest signal first
        Collections.sort(scanResultVaild, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult o1, ScanResult o2) {
                // A higher level sorts first, so -40 comes before -70. Collections.sort is stable,
                // so equal levels keep their scan order.
                if (o1.level < o2.level) {
                    return 1;
                } else if (o1.level > o2.level) {
                    return -1;
                }
                return 0;
            }
        });
        JSONArray arrayWifi = new JSONArray();
        // Counts entries in arrayWifi, including the connected one, to cap the total at 30.
        int insertCount = 0;

        if (!TextUtils.isEmpty(connectedWifiName)) {
            arrayWifi.put(joWifi0);
            insertCount++;
        }
        for (ScanResult entry : scanResultVaild) {
            if (entry.BSSID == null) {
                continue;
            }
            // Once 30 entries are in, the loop still runs but adds nothing more.
            if (insertCount < 30) {
                try {
                    if (connectedWifiName.equals(entry.BSSID)) {
                        // 连接的wifi存在于扫描结果中，直接跳过不加入这里
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            // The connected entry's millisecond stability time is swapped for the
                            // scan age in whole seconds; a negative age becomes 0.
                            joWifi0.remove("age");
                            long validWifiAge = 0L;
                            long age = getScanAgeMillis(entry);
                            if (age >= 0) {
                                // Integer division truncates, so 4500 ms becomes 4 s.
                                validWifiAge = age / 1000L;
                            }

                            joWifi0.put("age", validWifiAge);
                        }
                        continue;
                    }
                    JSONObject joWifi = new JSONObject();
                    joWifi.put("bssid", entry.BSSID);
                    joWifi.put("ssid", WifiUtils.getRightSsid(entry));
                    joWifi.put("rssi", entry.level > -128 && entry.level < 2 ? entry.level : -127);

                    // Below API 17, scanned entries carry no age key at all.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        LogUtils.d(TAG + "no subwifiage because os version");
                    } else {
                        try {
                            long validWifiAge = 0L;
                            long age = getScanAgeMillis(entry);

                            // An entry older than the configured limit is dropped only when
                            // filtering is on, and a dropped entry does not count towards the 30.
                            if (age > SUB_WIFI_AGE_5M && isFilterInvalidWifi) {
                                LogUtils.d(TAG + "subwifiage too large");
                                continue;
                            }
                            if (age >= 0) {
                                validWifiAge = age / 1000L;
                            }

                            joWifi.put("age", validWifiAge);
                        } catch (Throwable e) {
                            LogUtils.log(getClass(), e);
                        }
                    }
                    arrayWifi.put(joWifi);
                    insertCount++;
                } catch (Exception e) {
                    LogUtils.d(TAG + "getConnectedWifiInfo exception: " + e.getMessage());
                }
            }
        }

        try {
            // jo gets wifi_towers only when at least one entry was built, but the array is logged
            // either way.
            if (arrayWifi.length() > 0) {
                jo.put("wifi_towers", arrayWifi);
            }
            LocateLogUtil.log2Logan(arrayWifi, "wifi infoprovider");
        } catch (Exception e) {
            LogUtils.d(TAG + "addWifiInfoForLocate putWifiArray exception: " + e.getMessage());
        }
    }

    /**
     * The age of a scan entry in milliseconds: from CurrentWifiData under the new strategy,
     * otherwise from the scan timestamp, which is in microseconds since boot.
     */
    private long getScanAgeMillis(ScanResult entry) {
        // Dividing the microsecond timestamp by 1000 gives milliseconds, so a timestamp of
        // 10000000 at 12000 ms uptime yields an age of 2000 ms.
        return WifiConfig.getInstance(mContext).isNewWifiStrategy() ? CurrentWifiData.getInstance().getWifiAge(entry.BSSID) : SystemClock.elapsedRealtime() - entry.timestamp / 1000L;
    }

    /**
     * Returns the milliseconds during which the connected BSSID and RSSI have stayed the same, and
     * 0 on the first call or after any change. For example, the same BSSID and RSSI 5000 ms after
     * the timer was set gives 5000. An RSSI change resets the timer and stores the new WifiInfo.
     * Values above Integer.MAX_VALUE wrap when cast to int.
     */
    private int calculateMainWifiAge(WifiInfo wifiInfo) {

        long now = System.currentTimeMillis();

        if (mWifiInfo == null) {
            mWifiInfo = wifiInfo;
            lastMainWifiTime = now;
            return 0;
        }

        // getBSSID() is non-null here because the only caller checks it with TextUtils.isEmpty
        // first.
        if (wifiInfo.getBSSID().equals(mWifiInfo.getBSSID())) {
            if (wifiInfo.getRssi() == mWifiInfo.getRssi()) {
                return (int) (now - lastMainWifiTime);
            } else {
                // A same-BSSID RSSI change restarts the timer, so the next identical reading
                // measures from now.
                lastMainWifiTime = now;
                mWifiInfo = wifiInfo;
            }
        } else {
            lastMainWifiTime = now;
            mWifiInfo = wifiInfo;
        }

        return 0;
    }

    public long getWifiID() {
        return wifiInfoProvider.getWifiID();
    }

    public List<ScanResult> getWifiInfos() {
        return wifiInfoProvider.getWifiInfos();
    }

    public WifiInfo getConnectedWifiInfo() {
        return wifiInfoProvider.getConnectedWifiInfo();
    }

    public String getSmacbssid() {
        return wifiInfoProvider.getSmacbssid();
    }

    public long getWifiAge() {
        return wifiInfoProvider.getWifiAge();
    }

    /**
     * Listeners are registered with the shared provider, not stored here; pair each call with
     * removeListener on the same object.
     */
    public void addListener(WifiBroadcastListener wifiBroadcastListener) {
        if (wifiInfoProvider != null) {
            LogUtils.d(TAG + "v3 addListener");
            wifiInfoProvider.addListener(wifiBroadcastListener);
        }
    }

    public void removeListener(WifiBroadcastListener wifiBroadcastListener) {
        if (wifiInfoProvider != null) {
            LogUtils.d(TAG + "v3 removeListener");
            wifiInfoProvider.removeListener(wifiBroadcastListener);
        }
    }

}
