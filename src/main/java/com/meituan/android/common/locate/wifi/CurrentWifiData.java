/*
 * Tracks, for each access point MAC held as a long, the last seen signal strength and the
 * elapsed-realtime moment that strength last changed, so callers can ask how long a Wi-Fi reading
 * has stayed the same. setWifiLists rebuilds the whole table from each non-empty scan under
 * wifiLock and carries over entries whose strength is unchanged. getWifiAge looks a MAC up in the
 * current table and subtracts its stored time from now. One shared instance is created lazily by
 * getInstance.
 */
package com.meituan.android.common.locate.wifi;

import android.os.SystemClock;
import android.util.LongSparseArray;

import com.meituan.android.common.locate.util.WifiUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * WIFI 的最新数据
 */
public final class CurrentWifiData {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so that the double-checked lazy creation in getInstance hands other threads a fully
     * built object.
     */
    public static volatile CurrentWifiData instance;
    public static final Object lock = new Object();
    /**
     * Replaced by a freshly built table on each update rather than edited in place, so only MACs
     * from the latest non-empty scan remain.
     */
    public LongSparseArray<CurrentDataItem> lastWifiList = new LongSparseArray<>();

    public final Object wifiLock = new Object();

    public static CurrentWifiData getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (CurrentWifiData) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "");
        }
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new CurrentWifiData();
                }
            }
        }
        return instance;
    }


    public void setWifiLists(final List<IBaseData> wifiList) {
        if (PatchProxy.isSupport(new Object[]{wifiList}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{wifiList}, this, changeQuickRedirect, false, "");
            return;
        }
        // An empty scan is ignored, so the previous table and its ages survive instead of being
        // wiped.
        if (wifiList.isEmpty()) {
            return;
        }
        synchronized (wifiLock) {
            lastWifiList = updateDataLists(wifiList, lastWifiList);
        }
    }

    public long getWifiAge(final String mac) {
        if (PatchProxy.isSupport(new Object[]{mac}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{mac}, this, changeQuickRedirect, false, "")).longValue();
        }
        // WifiUtils.getMac converts the string MAC into the long key used by the table; a MAC
        // missing from the latest scan yields 0.
        return getAge(lastWifiList, WifiUtils.getMac(mac));
    }

    /**
     * 根据新的wifi列表生成数据表，新出现或信号强度变化的wifi记录当前时间
     */
    @SuppressWarnings("unchecked")
    private static LongSparseArray<CurrentDataItem> updateDataLists(List<IBaseData> wifiList, final LongSparseArray<CurrentDataItem> oldWifiList) {
        if (PatchProxy.isSupport(new Object[]{wifiList, oldWifiList}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (LongSparseArray<CurrentDataItem>) PatchProxy.accessDispatch(new Object[]{wifiList, oldWifiList}, null, changeQuickRedirect, true, "");
        }
        LongSparseArray<CurrentDataItem> wifiListsParam = new LongSparseArray<>();
        // The clock counts time since boot, so ages do not jump when the wall clock is changed.
        long curTime = SystemClock.elapsedRealtime();
        // On the first scan, when the old table is empty, every entry is created with isInit
        // false; on later scans only new or changed entries get isInit true.
        if (oldWifiList.size() != 0) {
            for (IBaseData mWifi : wifiList) {
                long mac = mWifi.getMac();
                // The old item object is reused, so an unchanged strength keeps its realTime and
                // the age keeps growing. Example: -60 seen at 1000 and again at 5000 gives an age
                // of 5000 at 6000; if the second reading were -65, realTime becomes 5000 and the
                // age at 6000 is 1000.
                CurrentDataItem dataItem = oldWifiList.get(mac);
                if (dataItem == null) {
                    dataItem = new CurrentDataItem();
                    dataItem.strength = mWifi.getStrength();
                    dataItem.realTime = curTime;
                    //原表中没有的wifi，新建数据
                    dataItem.isInit = true;
                    //遇到相同的wifi，但是strength发生变化的时候，更新数据
                } else if (dataItem.strength != mWifi.getStrength()) {
                    dataItem.strength = mWifi.getStrength();
                    dataItem.realTime = curTime;
                    dataItem.isInit = true;
                }
                // If a MAC appears twice in one scan, the later put overwrites the earlier one.
                wifiListsParam.put(mac, dataItem);
            }
        } else {
            for (IBaseData mWifi : wifiList) {
                CurrentDataItem dataItem = new CurrentDataItem();
                dataItem.strength = mWifi.getStrength();
                dataItem.realTime = curTime;
                dataItem.isInit = false;
                wifiListsParam.put(mWifi.getMac(), dataItem);
            }
        }
        return wifiListsParam;
    }

    /**
     * 获取一个item的情况，即该wifi数据自上次变化以来的时长
     */
    private static long getAge(final LongSparseArray<CurrentDataItem> wifiListsParam, final long mac) {
        if (PatchProxy.isSupport(new Object[]{wifiListsParam, Long.valueOf(mac)}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{wifiListsParam, Long.valueOf(mac)}, null, changeQuickRedirect, true, "")).longValue();
        }
        // A null or empty table and an unknown MAC all report 0, the same value as a reading that
        // changed just now.
        if (wifiListsParam == null || wifiListsParam.size() == 0) {
            return 0;
        }

        CurrentDataItem dataItem = wifiListsParam.get(mac);
        if (dataItem == null) {
            return 0;
        }
        return SystemClock.elapsedRealtime() - dataItem.realTime;
    }

    /**
     * One table entry; the private constructor means only the enclosing class creates entries.
     */
    static class CurrentDataItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        //当建立一个item的时候，realTime是当前数据；当这个item的数值发生变化的时候，重新更新这个数值
        public long realTime;
        public int strength;
        //是否在已有数据表的基础上新建或更新
        public boolean isInit;

        private CurrentDataItem() {
        }
    }
}
