/*
 * Runs one Bluetooth LE scan at a time and adds each advertisement it hears to the shared
 * BleInfoUploadManager.plainBles list, trimmed to the 50 newest. Before scanning, start checks for
 * fine or coarse location permission, an enabled adapter and a scanner; stop ends the scan. Both
 * methods are synchronized and guarded by mScanning, so repeated calls do nothing. The scan
 * callback turns each result into a PlainBle holding the current time, RSSI, device name, MAC
 * address and the raw scan record as hex.
 */
package com.meituan.android.common.locate.provider;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.meituan.android.common.locate.reporter.BleInfoUploadManager;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.PermissionConst;

import java.util.List;

/**
 * Scans Bluetooth LE advertisements and keeps the latest ones for the upload manager. The scan
 * starts only with Bluetooth on and location permission granted.
 */
public class BLEInfoProvider {
    /**
     * Cap on plainBles; the oldest entries are dropped first.
     */
    private static final int MAX_BLE_COUNT = 50;
    private static volatile BLEInfoProvider sInstance;
    private final Context mContext;
    private BluetoothLeScanner mScanner;
    /**
     * Volatile because onScanFailed writes it outside the synchronized start and stop.
     */
    private volatile boolean mScanning;

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onBleFound(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            if (results != null) {
                for (ScanResult result : results) {
                    onBleFound(result);
                }
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            LogUtils.d("BLEInfoProvider scan failed " + errorCode);
            // A failed scan counts as stopped, so the next start call tries again.
            mScanning = false;
        }
    };

    private BLEInfoProvider(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static BLEInfoProvider getInstance(Context context) {
        if (sInstance == null) {
            synchronized (BLEInfoProvider.class) {
                if (sInstance == null) {
                    sInstance = new BLEInfoProvider(context);
                }
            }
        }
        return sInstance;
    }

    public boolean isScanning() {
        return mScanning;
    }

    /** Starts the scan; does nothing when it runs already or cannot run. */
    public synchronized void start() {
        if (mScanning) {
            return;
        }
        try {
            // Either fine or coarse location permission is enough; without both, no scan starts.
            if (!LocationUtils.checkPermissionsNews(mContext, PermissionConst.FINE_PERMS)
                    && !LocationUtils.checkPermissionsNews(mContext, PermissionConst.COARSE_PERMS)) {
                LogUtils.d("BLEInfoProvider no location permission");
                return;
            }
            BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
            if (adapter == null || !adapter.isEnabled()) {
                LogUtils.d("BLEInfoProvider bluetooth is off");
                return;
            }
            mScanner = adapter.getBluetoothLeScanner();
            // A null scanner leaves mScanning false, so a later start can try again.
            if (mScanner == null) {
                return;
            }
            mScanner.startScan(mScanCallback);
            // Set only after startScan returns, so if startScan throws, the provider is still able
            // to retry.
            mScanning = true;
            LogUtils.d("BLEInfoProvider scan started");
        } catch (Throwable t) {
            LogUtils.log(BLEInfoProvider.class, t);
        }
    }

    public synchronized void stop() {
        if (!mScanning) {
            return;
        }
        try {
            if (mScanner != null) {
                mScanner.stopScan(mScanCallback);
            }
        } catch (Throwable t) {
            LogUtils.log(BLEInfoProvider.class, t);
        }
        // Cleared even when stopScan throws, so the provider can be started again.
        mScanning = false;
    }

    private void onBleFound(ScanResult result) {
        // Results without a device are dropped; a result without a scan record still yields an
        // entry, with a null name and null data.
        if (result == null || result.getDevice() == null) {
            return;
        }
        String name = null;
        String data = null;
        if (result.getScanRecord() != null) {
            name = result.getScanRecord().getDeviceName();
            byte[] bytes = result.getScanRecord().getBytes();
            data = bytes == null ? null : toHex(bytes);
        }
        List<BLEInfo.PlainBle> bles = BleInfoUploadManager.plainBles;
        bles.add(new BLEInfo.PlainBle(System.currentTimeMillis(), result.getRssi(), name, result.getDevice().getAddress(), data));
        // Removing from the head keeps the newest: with 50 stored, the 51st add drops index 0, the
        // oldest entry.
        while (bles.size() > MAX_BLE_COUNT) {
            bles.remove(0);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte becomes two lowercase hex digits, and a negative byte is printed unsigned,
            // so {0x0a, -1} gives "0aff".
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
