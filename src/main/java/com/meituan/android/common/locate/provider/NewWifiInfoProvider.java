/*
 * Periodically triggers Wi-Fi scans and keeps the latest results in two lists: a raw copy, and a
 * copy sorted by signal strength with bad BSSIDs dropped. onStart scans at once and posts
 * MESSAGE_START_SCAN, whose handler callback rescans and reposts itself until onStop clears the
 * running flag and the queue. Callers report broadcasts through updateReceiveResultTime,
 * setWifiStateChanged and updateReceiveNewResultTime, then call updateScanResult. Under a static
 * lock, updateScanResult fetches system results only when the receive time moved or the data is
 * stale, then rebuilds the sorted list. Readers get copies through the clone methods.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.common.locate.platform.logs.LocateLogUtil;
import com.meituan.android.common.locate.platform.sniffer.SnifferPreProcessReport;
import com.meituan.android.common.locate.reporter.ConfigCenter;
import com.meituan.android.common.locate.reporter.WifiConfig;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.PermissionConst;
import com.meituan.android.common.locate.util.WeakRefHandler;
import com.meituan.android.common.locate.util.WifiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class NewWifiInfoProvider {

    public static final String TAG = "NewWifiInfoProvider [wifi] ";
    /**
     * Rebuilt only by compareWifiList, with the strongest signal first and entries with a null,
     * empty or invalid BSSID removed.
     */
    public List<ScanResult> mSortedScanResults;
    public ArrayList<ScanResult> mScanResults;
    public WifiManager mWifiManager;
    //用来判断wifi状态是否改变
    public boolean mIsWifiStateChange = false;
    public Handler mHandler;
    /**
     * BSSID to timestamp map of the last accepted result list; getScanResults compares each new
     * list against it.
     */
    public HashMap<String, Long> mMapTimeHashMap = new HashMap<>(36);
    //收到scan结果广播的时间
    public long mReceiveResultTime = 0L;
    //上一次更新扫描结果时对应的接收时间
    public long mLastUpdateTime;
    /**
     * Elapsed-realtime ms at which a changed result list was last obtained; getResultUpdateTime
     * exposes it.
     */
    public long mGetResultSuccessTime = 0L;
    public Context mContext;
    public WifiConfig mWifiConfig;
    public long mReceiveNewResultTime;
    /**
     * Delays in ms between scans on API 28+, walked cyclically by mIndex and replaced from config
     * in initScan; with these values the gaps would be 15s, 15s, 30s, 60s, then 15s again.
     */
    public long[] mScanArr = new long[]{15000, 15000, 30000, 60000};
    /**
     * The callback checks this, so a message delivered after onStop does not restart the cycle.
     */
    public boolean mIsRunning = false;
    public int mIndex = 0;
    public static final int MESSAGE_START_SCAN = 0x1;
    public long mLastGetScanResultTime = 0;

    public NewWifiInfoProvider(Context context) {
        mSortedScanResults = new ArrayList<>();
        mScanResults = new ArrayList<>();
        // Field initializers run before the constructor body, so mCallback is already assigned
        // here.
        mHandler = new WeakRefHandler(mCallback);
        // If this throws, mWifiManager and mWifiConfig stay null; startScan and getScanResults
        // check mWifiManager before use.
        try {
            mContext = context.getApplicationContext();
            mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            mWifiConfig = WifiConfig.getInstance(context);
        } catch (Exception e) {
            LogUtils.d(TAG + "init exception: " + e.getMessage());
        }
    }

    public void onStart() {
        LogUtils.d(TAG + " onStart");
        LocateLogUtil.log2Logan(" NewWifiInfoProvider::onStart");
        mIsRunning = true;
        initScan();
    }

    public void onStop() {
        LogUtils.d(TAG + " onStop");
        LocateLogUtil.log2Logan(" NewWifiInfoProvider::onStop");
        mIsRunning = false;
        if (mHandler != null) {
            // A null token removes every pending message and callback, which ends the scan loop.
            mHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Returns a new list, so later clears of the field do not change what the caller holds; the
     * ScanResult objects themselves are shared.
     */
    public final ArrayList<ScanResult> cloneSortedScanResult() {
        if (mSortedScanResults == null) {
            return new ArrayList<>();
        }
        ArrayList<ScanResult> scanResults = new ArrayList<>();
        if (!mSortedScanResults.isEmpty()) {
            scanResults.addAll(mSortedScanResults);
        }
        LogUtils.showWifiListLog(TAG + " cloneSortedScanResult ", mSortedScanResults);
        return scanResults;
    }

    public final ArrayList<ScanResult> cloneScanResult() {
        if (mScanResults == null) {
            return new ArrayList<>();
        }
        ArrayList<ScanResult> scanResults = new ArrayList<>();
        if (!mScanResults.isEmpty()) {
            scanResults.addAll(mScanResults);
        }
        LogUtils.showWifiListLog(TAG + " cloneScanResult ", mScanResults);
        return scanResults;
    }

    public final void updateScanResult() {
        LogUtils.d(TAG + "updateScanResult start");
        boolean isReceiveTimeLong = false;
        synchronized (mLock) {
            onWifiStateChange();
            // mReceiveResultTime moves through updateReceiveResultTime or the retry below; equal
            // values mean this receive time was already fetched.
            if(mLastUpdateTime != mReceiveResultTime){
                //如果更新过就不再更新
                LogUtils.d(TAG + "updateScanResult receive new result,getScanResult");
                List<ScanResult> list = null;
                try{
                    list = getScanResults();
                }catch(Exception e){
                    LogUtils.d(TAG + " getScanResults exception");
                }

                // Recorded even when the fetch failed or returned nothing, so this branch does not
                // refetch; the empty check below retries instead.
                mLastUpdateTime = mReceiveResultTime;
                mScanResults.clear();
                LogUtils.d(TAG + "updateScanResult clear and add new result");
                if (list != null && !list.isEmpty()) {
                    mScanResults.addAll(list);
                }
            }

            // For example, a last receive at 100000 ms and a current time of 125000 ms gives
            // 25000, which exceeds 20000, so results are fetched again.
            if(getCurrentTime() - mReceiveResultTime > 20 * 1000L){
                //距上次收到结果超过20s，需要重新获取
                LogUtils.d(TAG + "updateScanResult get new,because receive time is long");
                isReceiveTimeLong = true;
            }

            if (mScanResults.isEmpty() || isReceiveTimeLong) {
                LogUtils.d(TAG + "updateScanResult result is empty,getScanResult again");
                //如果没拿到wifi,就再次尝试拿一次
                mReceiveResultTime = getCurrentTime();
                List<ScanResult> list = getScanResults();
                if (list != null && !list.isEmpty()) {
                    mScanResults.clear();
                    mScanResults.addAll(list);
                }
            }
            // The copy is shallow, so the level clamping in the comparator writes into the same
            // ScanResult objects that mScanResults holds.
            compareWifiList(cloneScanResult());
        }
    }

    private void compareWifiList(List<ScanResult> lastList) {
        LogUtils.d(TAG + "compareWifiList start");
        if (lastList == null || lastList.isEmpty()) {
            return;
        }

        Collections.sort(lastList, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult scanResult, ScanResult scanResult2) {
                // Levels outside -127..1 are clamped to -127 before comparing. For example, a
                // level of 5 becomes -127 and sorts with the weakest entries.
                scanResult.level = scanResult.level > -128 && scanResult.level < 2 ? scanResult.level : -127;
                scanResult2.level = scanResult2.level > -128 && scanResult2.level < 2 ? scanResult2.level : -127;
                return compareTo(scanResult.level, scanResult2.level);
            }
        });


        mSortedScanResults.clear();

        for (int i = 0; i < lastList.size(); i++) {
            ScanResult scanResult = lastList.get(i);
            // Skipped entries leave no gap, so the sorted list can be shorter than the raw one.
            if (scanResult == null || TextUtils.isEmpty(scanResult.BSSID) || !WifiUtils.isValidMac(scanResult.BSSID)) {
                continue;
            }

            mSortedScanResults.add(scanResult);
        }

        LogUtils.d(TAG + "compareWifiList show sorted wifi list");
        LogUtils.showWifiListLog(TAG, mSortedScanResults);
    }

    /**
     * Returns an empty list when there is no manager or neither fine nor coarse permission. It can
     * return null when the system list is null, and callers check for that.
     */
    private List<ScanResult> getScanResults() {
        LogUtils.d(TAG + "getScanResults start");
        boolean hasPermission = LocationUtils.checkPermissions(mContext, PermissionConst.FINE_PERMS) || LocationUtils.checkPermissions(mContext, PermissionConst.COARSE_PERMS);
        if (mWifiManager == null || !hasPermission) {
            return new ArrayList<>();
        }
        try {
            mLastGetScanResultTime = SystemClock.elapsedRealtime();
            List<ScanResult> list = mWifiManager.getScanResults();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(" NewWifiInfoProvider function: getScanResults ");
            if (list != null) {
                stringBuilder.append(list.toString());
            } else {
                stringBuilder.append(" scan results = null ");
            }
            LocateLogUtil.log2Logan(stringBuilder.toString());
            // ScanResult.timestamp exists only from API 17, so older versions count every fetch as
            // a success.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mGetResultSuccessTime = getCurrentTime();
                return list;
            }
            //按BSSID记录时间戳，列表未变化时不更新成功时间
            HashMap<String, Long> timeHashMap = new HashMap<>(36);
            if (list != null) {
                for (ScanResult scanResult : list) {
                    timeHashMap.put(scanResult.BSSID, scanResult.timestamp);
                }
            }
            // The empty-map check makes the first fetch always count. Identical BSSIDs with
            // identical timestamps mean a repeated list, so the success time stays put. Duplicate
            // BSSIDs collapse, and the last timestamp wins.
            if (!mMapTimeHashMap.isEmpty() && mMapTimeHashMap.equals(timeHashMap)) {
                return list;
            }

            mMapTimeHashMap = timeHashMap;
            mGetResultSuccessTime = getCurrentTime();
            LogUtils.d(TAG + "getScanResults success");
            return list;
        } catch (SecurityException ex) {
            LocateLogUtil.log2Logan("NewWifiProvider::getScanResults::SecurityException = " + ex.getMessage());
            LogUtils.d(TAG + " getScanResults  SecurityException");
        } catch (Exception throwable) {
            LocateLogUtil.log2Logan("NewWifiProvider::getScanResults::Exception = " + throwable.getMessage());
            LogUtils.d(TAG + " getScanResults Throwable");
        }
        return new ArrayList<>();
    }

    /**
     * Scans immediately, then schedules the next scan. API 28+ waits mScanArr[0], while older
     * versions use the single configured interval. Both require a non-empty array, or nothing is
     * scheduled.
     */
    private void initScan() {
        LogUtils.d(TAG + "init scan");
        startScan();
        mIndex = 0;
        mScanArr = mWifiConfig.getScanInternelArr();
        if (mScanArr != null && mScanArr.length > 0) {
            if (Build.VERSION.SDK_INT >= 28) {
                mHandler.sendEmptyMessageDelayed(MESSAGE_START_SCAN, mScanArr[mIndex]);
            } else {
                mHandler.sendEmptyMessageDelayed(MESSAGE_START_SCAN, mWifiConfig.getScanInternel());
            }
        } else {
            LocateLogUtil.log2Logan(" NewWifiProvider::initScan:: mScanArr empty ");
        }
    }

    public boolean startScan() {
        if (mWifiManager == null) {
            LogUtils.d(TAG + " wifimananger is null");
            return false;
        }

        boolean isSuccess = false;
        try {
            LogUtils.d(TAG + " startScan");
            // Scans run in the main process, as reported by ProcessInfoProvider, and in other
            // processes only below API 26; otherwise this returns false without scanning.
            boolean isMainProcess = mContext != null && ProcessInfoProvider.getInstance(mContext).isInMainProcess();
            if (isMainProcess) {
                LogUtils.d(TAG + " main process,real startScan");
                isSuccess = mWifiManager.startScan();
                LocateLogUtil.log2Logan(" NewWifiInfoProvider::startScan isSuccess= " + isSuccess);
                SnifferPreProcessReport.startScanWifi(WifiConfig.getInstance(mContext).isNewWifiStrategy());
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                LogUtils.d(TAG + " version lower than 26,real startScan");
                //<android o 后台扫描
                isSuccess = mWifiManager.startScan();
                LocateLogUtil.log2Logan(" NewWifiInfoProvider::startScan <Android o isSuccess = " + isSuccess);
                SnifferPreProcessReport.startScanWifi(WifiConfig.getInstance(mContext).isNewWifiStrategy());
            }
        } catch (Exception e) {
            LocateLogUtil.log2Logan(" NewWifiInfoProvider::startScan Exceptionn e = " + e.getMessage());
            LogUtils.d(TAG + "startScan wifi exception: " + e.getMessage());
        }
        return isSuccess;
    }


    /**
     * Static, so every instance shares it; updateScanResult holds it for the whole fetch and sort.
     */
    public static final Object mLock = new Object();

    /**
     * Consumes the flag set by setWifiStateChanged and only logs the state; the initial value is
     * what gets logged if getWifiState throws.
     */
    private void onWifiStateChange() {
        LogUtils.d(TAG + "onWifiStateChange ");

        if (!mIsWifiStateChange) {
            return;
        }
        mIsWifiStateChange = false;
        if (mWifiManager != null) {
            int wifiState = 4;
            try {
                wifiState = mWifiManager.getWifiState();
            }catch (Exception e){
                LogUtils.d(TAG + " getWifiState exception");
            }

            LogUtils.d(TAG + "onWifiStateChange wifi changed:" + wifiState);
        }
    }

    /**
     * elapsedRealtime keeps counting through sleep and ignores wall-clock changes, so the time
     * differences in this class stay monotonic.
     */
    private static long getCurrentTime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Clears only the raw list; the sorted list keeps its entries until the next updateScanResult.
     */
    public final void clear() {
        mScanResults.clear();
    }

    public void setWifiStateChanged() {
        mIsWifiStateChange = true;
    }

    public void updateReceiveResultTime() {
        // Debounces broadcasts. With receives at 10000 and 13000 ms, only the first moves the time
        // (3000 is not over 4900), while one at 15000 ms does move it (5000).
        if (SystemClock.elapsedRealtime() - mReceiveResultTime > 4900) {
            mReceiveResultTime = getCurrentTime();
        }
    }

    public long getResultUpdateTime() {
        return mGetResultSuccessTime;
    }

    public void updateReceiveNewResultTime() {
        mReceiveNewResultTime = getCurrentTime();
        SharedPreferences sharedPreferences = ConfigCenter.getSharePreference();
        if (sharedPreferences != null) {
            // apply writes asynchronously, so the stored "wifiAge" may lag briefly behind the
            // field.
            sharedPreferences.edit().putLong("wifiAge", mReceiveNewResultTime).apply();
        }
    }

    /**
     * Returning false for any other message lets the Handler fall back to its own handleMessage.
     */
    public Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MESSAGE_START_SCAN) {
                if (!mIsRunning) {
                    LogUtils.d(TAG + "scan has stoped");
                    return true;
                }
                LogUtils.d(TAG + "scan is running,received msg and start scan");
                startScan();
                if (Build.VERSION.SDK_INT >= 28) {
                    mIndex++;
                    // The array is reread on every tick, so config changes take effect from the
                    // next delay.
                    mScanArr = mWifiConfig.getScanInternelArr();
                    if (mScanArr != null) {

                        int size = mScanArr.length;
                        // Wraps to the start after the last delay, giving a repeating cycle.
                        if (mIndex >= size) {
                            mIndex = 0;
                        }
                        // An empty configured array fails this check with mIndex 0, and a null
                        // array skips this block, so no message is posted and periodic scanning
                        // stops.
                        if (mScanArr.length > mIndex) {
                            LogUtils.d(TAG + "system version >= 28,send next scan message");
                            mHandler.sendEmptyMessageDelayed(MESSAGE_START_SCAN, mScanArr[mIndex]);
                        }
                    }
                } else {
                    LogUtils.d(TAG + "system version < 28,send next scan message");
                    mHandler.sendEmptyMessageDelayed(MESSAGE_START_SCAN, mWifiConfig.getScanInternel());
                }
            } else {
                LocateLogUtil.log2Logan(" NewWifiInfoProvider::handleMessage else MESSAGE_START_SCAN");
                return false;
            }
            return true;
        }
    };

    /**
     * Reversed ordering: a higher level returns -1, so for example -40 sorts before -70 and the
     * list runs strongest first.
     */
    private int compareTo(int a, int b) {
        if (a < b) {
            return 1;
        } else if (a > b) {
            return -1;
        } else {
            return 0;
        }
    }

}
