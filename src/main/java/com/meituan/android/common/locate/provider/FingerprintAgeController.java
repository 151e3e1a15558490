/*
 * Tracks how long each Wi-Fi access point and cell tower has been seen with an unchanged signal,
 * and turns that into ages in seconds. The update methods merge a fresh scan with the previous
 * cache, carrying earlier timestamps forward when the signal strength matches, then save the
 * result as JSON in shared preferences. The constructor reloads those caches, so ages can outlive
 * the process. The getters measure ages against SystemClock.elapsedRealtime(), and flags from
 * ReporterConfig choose between the new and old age formulas. Cache reads and writes lock on
 * WifiCache.class or CellCache.class.
 */
package com.meituan.android.common.locate.provider;

import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.SystemClock;

import com.meituan.android.common.locate.model.MTCellInfo;
import com.meituan.android.common.locate.util.ContainerHostCallbacks;
import com.meituan.android.common.locate.util.GsonHolder;
import com.meituan.android.common.locate.util.PrefsHelper;
import com.meituan.android.common.locate.wifi.LoginContract;
import com.meituan.android.common.locate.reporter.ReporterConfig;
import com.meituan.android.common.locate.platform.logs.LocateLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * wifi和cell的年龄新逻辑都在此管理
 */
public class FingerprintAgeController {
    public static volatile FingerprintAgeController instance;
    public SharedPreferences prefs;

    /**
     * Restores both caches from preferences; if parsing throws, the failure is logged and any
     * cache not yet assigned stays null, so the first update starts from scratch. The Wi-Fi flag
     * is read once here and not re-read later.
     */
    public FingerprintAgeController() {
        prefs = PrefsHelper.a("fingerprint_age");

        try {
            String wifiJson = prefs.getString("wifi_cache", null);
            String cellJson = prefs.getString("cell_cache", null);
            if (wifiJson != null) {
                wifiCache = GsonHolder.a().fromJson(wifiJson, WifiCache.class);
            }
            if (cellJson != null) {
                cellCache = GsonHolder.a().fromJson(cellJson, CellCache.class);
            }
        } catch (Exception e) {
            LocateLogger.a(
                    "FingerprintAgeController::parseFinger:e=" + e.getLocalizedMessage());
        }

        wifiNewAgeOpen = ReporterConfig.a().i();
        LocateLogger.a("FingerprintAgeController::isOpenWifiNewAge:" + wifiNewAgeOpen, 1);
    }

    /**
     * Double-checked locking; the volatile field makes sure a thread that sees a non-null instance
     * also sees its constructed state.
     */
    public static FingerprintAgeController getInstance() {
        if (instance == null) {
            synchronized (FingerprintAgeController.class) {
                if (instance == null) {
                    instance = new FingerprintAgeController();
                }
            }
        }
        return instance;
    }

    public WifiCache wifiCache;

    public CellCache cellCache;

    /**
     * Smallest createTimeStamp seen across all cell updates; 0 means no cell has been processed
     * yet.
     */
    public long earliestCellTime;

    public WifiInfo lastWifiInfo;
    public long lastWifiTime;
    public boolean wifiNewAgeOpen;

    /**
     * The caller's cache is used only when the new-age flag is on and it is non-null; otherwise
     * the controller's own cache applies. ScanResult.timestamp is in microseconds since boot, so
     * dividing by 1000 puts it on the elapsedRealtime millisecond clock.
     */
    public int getScanResultAge(ScanResult sr, WifiCache newWifiCache) {

        WifiCache mewCache = wifiCache;
        if (wifiNewAgeOpen) {
            if (newWifiCache != null) {
                mewCache = newWifiCache;
            }
        }
        synchronized (WifiCache.class) {
            long wifiAgeInterval;
            if (mewCache == null) {
                wifiAgeInterval = SystemClock.elapsedRealtime() - sr.timestamp / 1000;
            } else {
                MtWifiInfo info = mewCache.getWifiInfo(sr.BSSID);
                if (info == null) {
                    wifiAgeInterval = SystemClock.elapsedRealtime() - sr.timestamp / 1000;
                } else {
                    // Example: elapsedRealtime 100,000 ms and createTime 40,000 ms give 60,000 ms,
                    // which is 60 seconds.
                    wifiAgeInterval = SystemClock.elapsedRealtime() - info.createTime;
                }
            }
            int wifiAge = (int) (wifiAgeInterval / 1000);
            // A negative age means the cached createTime is ahead of now, so the age falls back to
            // the scan's own timestamp.
            if (wifiAge < 0) {
                wifiAge = (int) ((SystemClock.elapsedRealtime() - sr.timestamp / 1000) / 1000);
            }
            return wifiAge;
        }
    }

    /**
     * Uses wall-clock time rather than elapsedRealtime. The age grows only while both BSSID and
     * RSSI match the previous call; any change restarts it at 0 and remembers the new connection.
     */
    public int getConnectedWifiAge(WifiInfo wifiInfo) {
        long currentTime = System.currentTimeMillis();

        if (lastWifiInfo == null) {
            lastWifiInfo = wifiInfo;
            lastWifiTime = currentTime;
            return 0;
        }

        if (wifiInfo.getBSSID().equals(lastWifiInfo.getBSSID()) && wifiInfo.getRssi() == lastWifiInfo
                .getRssi()) {
            return (int) (currentTime - lastWifiTime) / 1000;
        } else {
            lastWifiTime = currentTime;
            lastWifiInfo = wifiInfo;
            return 0;
        }
    }

    /**
     * With the new-age flag on, the age is counted from createTimeStamp; otherwise the accumulated
     * cgiage in milliseconds is converted to seconds.
     */
    public int getCellAge(MTCellInfo chosenCell) {
        if (ReporterConfig.a().g()) {
            return (int) ((SystemClock.elapsedRealtime() - chosenCell.createTimeStamp) / 1000);
        } else {
        return chosenCell.cgiage / 1000;
        }
    }

    /**
     * Writes both the timestamp-based and accumulated first-seen ages into target for comparison,
     * then returns the one the flag selects.
     */
    public int putSecondaryCellAge(MTCellInfo secondCell, JSONObject target) {
        int newSecondCellAge = (int) ((SystemClock.elapsedRealtime() - secondCell.firstTimeStamp) / 1000);
        int oldSecondCellAge = (int) (secondCell.firstAge / 1000);
        try {
            target.put("new_s_age", newSecondCellAge);
            target.put("old_s_age", oldSecondCellAge);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return getFirstCellAge(secondCell);
    }

    public void updateWifiCache(LoginContract loginContract) {
        if (loginContract == null) {
            return;
        }

        List<ScanResult> scanResultList = loginContract.b();
        if (scanResultList == null || scanResultList.isEmpty()) {
            return;
        }

        // A new cache is built for each scan; refreshTime starts at 0 so the Math.max below ends
        // up as the latest createTime among the entries.
        WifiCache wifiCache = new WifiCache();
        wifiCache.mtWifiInfos = new ArrayList<>(scanResultList.size());

        synchronized (WifiCache.class) {
            long currentTime = SystemClock.elapsedRealtime();

            for (int i = 0; i < scanResultList.size(); i++) {
                ScanResult sr = scanResultList.get(i);
                MtWifiInfo mtWifiInfo;
                if (this.wifiCache == null) {
                    mtWifiInfo = new MtWifiInfo(sr);
                } else {
                    // Known access points reuse the cached object itself, so an unchanged RSSI
                    // keeps its old createTime and its age keeps growing.
                    mtWifiInfo = this.wifiCache.getWifiInfo(sr.BSSID);
                    long timeSinceRefresh = SystemClock.elapsedRealtime() - this.wifiCache.refreshTime;
                    if (mtWifiInfo == null) {
                        mtWifiInfo = new MtWifiInfo(sr);
                        // The ReporterConfig c() value sets how old the previous refresh may be
                        // before new or changed entries get the scan's own timestamp instead of
                        // now.
                        if (timeSinceRefresh <= ReporterConfig.a().c()) {
                            mtWifiInfo.createTime = currentTime;
                        }
                    } else if (mtWifiInfo.rssi != sr.level) {
                        mtWifiInfo.rssi = sr.level;
                        if (timeSinceRefresh > ReporterConfig.a().c()) {
                            mtWifiInfo.createTime = sr.timestamp / 1000;
                        } else {
                            mtWifiInfo.createTime = currentTime;
                        }
                    }
                }

                // a create time in the future is invalid; fall back to the scan result timestamp
                if (SystemClock.elapsedRealtime() < mtWifiInfo.createTime) {
                    mtWifiInfo.createTime = sr.timestamp / 1000;
                }

                wifiCache.mtWifiInfos.add(mtWifiInfo);
                wifiCache.refreshTime = Math.max(wifiCache.refreshTime, mtWifiInfo.createTime);
            }

            if (prefs != null) {
                prefs.edit().putString("wifi_cache", GsonHolder.a().toJson(wifiCache)).apply();
            }

            // The new cache replaces the old one only after it has been saved, and the same object
            // is handed back to the contract for later age and refresh-time lookups.
            this.wifiCache = wifiCache;
            loginContract.a(wifiCache);
        }

    }

    public void updateCellCache(List<MTCellInfo> cellInfos) {
        if (cellInfos == null || cellInfos.size() == 0) {
            return;
        }

        synchronized (CellCache.class) {
            long currentTime = SystemClock.elapsedRealtime();

            for (MTCellInfo cell : cellInfos) {
                MTCellInfo cachedCellInfo = null;

                if (this.cellCache != null) {
                    cachedCellInfo = this.cellCache.getMatchedCellInfo(cell);
                }

                if (cachedCellInfo != null) {
                    // Milliseconds since the previous cell refresh; a negative value means the
                    // saved refresh time lies ahead of now, and both ages are reset to 0.
                    int deviation = (int) (currentTime - this.cellCache.refreshTime);

                    // Example: cached cgiage 5,000 ms, deviation 3,000 ms and an equal rss give
                    // 8,000 ms; a different rss gives 0. firstAge keeps accumulating whatever the
                    // rss.
                    cell.cgiage = (cell.rss != cachedCellInfo.rss || deviation < 0)
                            ? 0
                            : (cachedCellInfo.cgiage + deviation);
                    cell.firstAge = (deviation < 0)
                            ? 0
                            : (cachedCellInfo.firstAge + deviation);

                    // The cached creation time is kept only for an unchanged rss with a positive
                    // saved value; otherwise the cell's own time, divided down to milliseconds, is
                    // used.
                    cell.createTimeStamp = (cell.rss != cachedCellInfo.rss || cachedCellInfo.createTimeStamp <= 0)
                            ? cell.nanoTimeStamp / 1000000
                            : cachedCellInfo.createTimeStamp;
                    cell.firstTimeStamp = cachedCellInfo.firstTimeStamp > 0
                            ? cachedCellInfo.firstTimeStamp
                            : cell.createTimeStamp;
                    // timestamps in the future are invalid; reset them to the cell's own event time
                    if (cell.createTimeStamp > currentTime || cell.firstTimeStamp > currentTime) {
                        cell.firstTimeStamp = cell.createTimeStamp =
                                cell.nanoTimeStamp / 1000000;
                    }
                } else {
                    // An unmatched cell starts fresh, with its first-seen time equal to its
                    // creation time.
                    cell.cgiage = 0;
                    cell.createTimeStamp = cell.nanoTimeStamp / 1000000;
                    cell.firstTimeStamp = cell.createTimeStamp;
                }

                // Only ever moves earlier; a zero value is treated as unset.
                earliestCellTime = earliestCellTime > 0
                        ? Math.min(earliestCellTime, cell.createTimeStamp)
                        : cell.createTimeStamp;
            }

            if (this.cellCache == null) {
                this.cellCache = new CellCache();
            }
            // Stores the caller's list itself, so the cells changed above become the cached
            // entries.
            this.cellCache.cellInfos = cellInfos;
            this.cellCache.refreshTime = currentTime;
            if (prefs != null) {
                prefs.edit().putString("cell_cache", GsonHolder.a().toJson(this.cellCache)).apply();
            }
        }

    }

    /**
     * Chooses between the timestamp-based and accumulated first-seen age using the same flag as
     * getCellAge.
     */
    public int getFirstCellAge(MTCellInfo cellInfo) {
        if (ReporterConfig.a().g()) {
            return (int) ((SystemClock.elapsedRealtime() - cellInfo.firstTimeStamp) / 1000);
        }
        return (int) (cellInfo.firstAge / 1000);
    }

    /**
     * Records both cell-age variants and the flag in target, then returns the value getCellAge
     * selects.
     */
    public int putCellAge(MTCellInfo chosenCell, JSONObject target) {
        int newCellAge = (int) ((SystemClock.elapsedRealtime() - chosenCell.createTimeStamp) / 1000);
        int oldCellAge = (int) (chosenCell.cgiage / 1000);
        boolean openNew = ReporterConfig.a().g();
        try {
            target.put("new_age", newCellAge);
            target.put("old_age", oldCellAge);
            target.put("isOpenCellNewAge", openNew);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getCellAge(chosenCell);
    }

    public long getEarliestCellTime() {
        return earliestCellTime;
    }

    /**
     * Prefers the contract's cache under the same rule as getScanResultAge; returns 0 when no
     * cache exists.
     */
    public long getWifiCacheRefreshTime(LoginContract loginContract) {
        WifiCache newCache = wifiCache;
        if (wifiNewAgeOpen) {
            if (loginContract != null && loginContract.a() != null) {
                newCache = loginContract.a();
            }
        }
        synchronized (WifiCache.class) {
            return newCache == null ? 0 : newCache.refreshTime;
        }
    }

    public static class CellCache {
        public long refreshTime;
        public List<MTCellInfo> cellInfos;

        public CellCache() {
        }

        /**
         * Returns the first cached cell that MTCellInfo.compareCellEqual matches, or null for an
         * empty or missing list.
         */
        public MTCellInfo getMatchedCellInfo(MTCellInfo matcher) {
            if (cellInfos != null && cellInfos.size() > 0) {
                for (MTCellInfo cell : cellInfos) {
                    if (MTCellInfo.compareCellEqual(matcher, cell)) {
                        return cell;
                    }
                }
            }
            return null;
        }
    }

    public static class WifiCache {
        public long refreshTime;
        public List<MtWifiInfo> mtWifiInfos;

        /**
         * Converts the BSSID with the same ContainerHostCallbacks.b call the MtWifiInfo
         * constructor uses, then returns the first entry whose mac matches.
         */
        public MtWifiInfo getWifiInfo(String bssid) {
            if (mtWifiInfos == null || mtWifiInfos.isEmpty()) {
                return null;
            }
            long bssidLong = ContainerHostCallbacks.b(bssid);
            for (int i = 0; i < mtWifiInfos.size(); i++) {
                MtWifiInfo mtWifiInfo = mtWifiInfos.get(i);
                if (mtWifiInfo.mac == bssidLong) {
                    return mtWifiInfo;
                }
            }

            return null;
        }
    }

    public static class MtWifiInfo {

        public long mac;
        public int rssi;
        public long createTime;
        public long systemCreateTime;

        public MtWifiInfo(ScanResult sr) {
            this.mac = ContainerHostCallbacks.b(sr.BSSID);
            this.rssi = sr.level;
            // Both times start at the scan timestamp in milliseconds; later updates change only
            // createTime.
            createTime = systemCreateTime = sr.timestamp / 1000;
        }
    }
}
