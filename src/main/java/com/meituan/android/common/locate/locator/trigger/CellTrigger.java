/*
 * Turns telephony changes into location triggers: a PhoneStateListener registered through a
 * privacy-wrapped telephony manager receives cell-location and service-state callbacks, refreshes
 * cell info, and calls the trigger bridge's onSignalChange. onStart sets mStarted and registers on
 * the locate thread pool, while onStop clears it and unregisters under the same lock, so a
 * registration task that runs after stop does nothing. Each callback passes two time gates from
 * TriggerConfig, a start-up window counted from construction and a per-event minimum interval,
 * before it notifies. All times come from elapsedRealtime, so wall-clock changes do not affect the
 * gates.
 */
package com.meituan.android.common.locate.locator.trigger;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

import com.meituan.android.common.locate.api.InnerApiTimes;
import com.meituan.android.common.locate.platform.sniffer.SnifferPreProcessReport;
import com.meituan.android.common.locate.platform.sniffer.SnifferReporter;
import com.meituan.android.common.locate.provider.CellInfoProvider;
import com.meituan.android.common.locate.reporter.TriggerConfig;
import com.meituan.android.common.locate.util.LocateThreadPool;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.privacy.interfaces.MtTelephonyManager;
import com.meituan.android.privacy.interfaces.Privacy;

/**
 * 此处注册PhoneState的Listener，当在基站、服务发生变化的时候就会被通知到，可以作为定位触发的条件
 * 两次触发之间有时间间隔限制，以抑制频繁触发
 */
public class CellTrigger implements Trigger {

    public static final String TAG = "CellTrigger ";
    public MtTelephonyManager telephonyManager;
    public PhoneStateListener phoneStateListener;
    public Context context;
    public TriggerManager.TriggerBridge triggerBridge;

    public CellInfoProvider cellInfoProvider;

    /**
     * Zero means the event has not yet notified, so the first event passes the interval gate
     * whenever time since boot is at least the threshold.
     */
    public long mLastServiceStateChangeTime = 0;
    public long mLastCellLocationChangeTime = 0;
    /**
     * Marks the start of the start-up window used by both callbacks.
     */
    public long mLastGetCellInfoChangeTime = 0;

    private boolean mStarted = false;

    public CellTrigger(@NonNull TriggerManager.TriggerBridge triggerBridge, Context context) {
        this.context = context;
        this.triggerBridge = triggerBridge;
        cellInfoProvider = CellInfoProvider.getSingleton(context);
        try {
            // If creating the manager or listener throws, the field left null makes onStart and
            // onStop skip their listen calls.
            telephonyManager = Privacy.createTelephonyManager(context, "locate_token");
            phoneStateListener = new GearsPhoneListener();
            mLastGetCellInfoChangeTime = SystemClock.elapsedRealtime();
        } catch (Throwable e) {
            LogUtils.log(e);
        }

    }

    @Override
    public void onStart() {
        // Registration runs on the locate thread pool, so it may finish after onStart returns; it
        // is skipped if onStop has run in the meantime.
        synchronized (CellTrigger.this) {
            mStarted = true;
        }
        LocateThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (CellTrigger.this) {
                        if (mStarted && phoneStateListener != null && telephonyManager != null) {
                            telephonyManager.listen(phoneStateListener, (PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_SERVICE_STATE));
                        }
                    }
                } catch (Exception e) {
                    LogUtils.log(getClass(), e);
                }
            }
        });
    }

    @Override
    public void onStop() {
        try {
            synchronized (CellTrigger.this) {
                mStarted = false;
                if (telephonyManager != null && phoneStateListener != null) {
                    // LISTEN_NONE unregisters the listener, and doing it inside the lock means a
                    // pending registration task then sees mStarted false.
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                }
            }
        } catch (Exception e) {
            LogUtils.d(TAG + "remove telephony exception : " + e.getMessage());
        }
    }

    /**
     * 接收基站、服务状态变化，刷新基站信息并通知定位策略
     */
    class GearsPhoneListener extends PhoneStateListener {

        private GearsPhoneListener() {
        }

        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            super.onServiceStateChanged(serviceState);

            InnerApiTimes.putMap("onServiceStateChanged_sdk", 1);

            //侦探打点
            SnifferPreProcessReport.snifferSuccess(new SnifferReporter.SnifferModel("sniffer_module_perm_count", " onServiceStateChanged_sdk"));

            // Unless isStartInitGetCellInfo is set, events within mGetCellInfoThreshold ms of
            // construction are dropped; with a threshold of 10000, construction at 5000 and an
            // event at 12000, 7000 < 10000 so it returns.
            if (!TriggerConfig.getInstance().isStartInitGetCellInfo && (SystemClock.elapsedRealtime() - mLastGetCellInfoChangeTime < TriggerConfig.getInstance().mGetCellInfoThreshold)) {
                return;
            }

            // The timestamp is updated only after a notify, so dropped events do not extend the
            // window; with a threshold of 3000 and a last notify at 20000, an event at 22500 is
            // dropped and one at 23500 passes.
            if ((SystemClock.elapsedRealtime() - mLastServiceStateChangeTime) < TriggerConfig.getInstance().mServiceStateThreshold) {
                return;
            }

            //刷新Cell,通知定位策略
            LogUtils.d(TAG + "serviceStateChanged notifyChange");
            // Cell info is refreshed before the bridge is notified.
            cellInfoProvider.getCellInfos();
            triggerBridge.onSignalChange();

            SnifferPreProcessReport.snifferSuccess(new SnifferReporter.SnifferModel("sniffer_module_trigger_entrance", "CellTrigger_onServiceStateChanged"));

            mLastServiceStateChangeTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void onCellLocationChanged(final CellLocation location) {
            super.onCellLocationChanged(location);

            InnerApiTimes.putMap("onCellLocationChanged_sdk", 1);

            //侦探打点
            SnifferPreProcessReport.snifferSuccess(new SnifferReporter.SnifferModel("sniffer_module_perm_count", " onCellLocationChanged_sdk"));

            if (!TriggerConfig.getInstance().isStartInitGetCellInfo && (SystemClock.elapsedRealtime() - mLastGetCellInfoChangeTime < TriggerConfig.getInstance().mGetCellInfoThreshold)) {
                return;
            }

            // Cell-location events keep their own timestamp and threshold, separate from
            // service-state ones, so a burst of one kind does not suppress the other.
            if ((SystemClock.elapsedRealtime() - mLastCellLocationChangeTime) < TriggerConfig.getInstance().mCellLocationThreshold) {
                return;
            }

            //刷新Cell,通知定位策略
            LogUtils.d(TAG + "cellLocationChanged notifyChange");
            cellInfoProvider.getCellInfos();
            triggerBridge.onSignalChange();
            SnifferPreProcessReport.snifferSuccess(new SnifferReporter.SnifferModel("sniffer_module_trigger_entrance", "CellTrigger_onCellLocationChanged"));

            // Recorded after the notify, so the next cell-location event is measured from this
            // moment.
            mLastCellLocationChangeTime = SystemClock.elapsedRealtime();
        }

    }
}
