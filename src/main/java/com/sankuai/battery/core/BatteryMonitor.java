/*
 * Starts battery monitoring once per process and keeps a list of data collectors. init first
 * checks its arguments and reads the battery config. If either the monitor instance or the given
 * listener reports monitoring enabled, it stores the listener and starts the exception monitor. It
 * reports pending data from the main process only, copies this process's saved cold-start time
 * into its last-start key, and clears stale keep-alive info. Startup info is reported whether or
 * not monitoring is enabled.
 */
package com.sankuai.battery.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.meituan.android.common.metricx.utils.XLogger;
import com.meituan.metrics.config.MetricsConfig;
import com.meituan.metrics.config.MetricsRemoteConfigV2;
import com.sankuai.battery.processkeepalive.KeepAliveRecorder;
import com.sankuai.battery.processstartup.StartupRecorder;
import com.sankuai.battery.utils.ProcessStorageUtils;
import com.sankuai.common.utils.ProcessUtils;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BatteryMonitor {

    public static final String TAG = "BatteryMonitor";

    public final static BatteryMonitor INSTANCE = new BatteryMonitor();
    /**
     * Set only after init finishes without an exception, so a failed init can be retried by a
     * later call.
     */
    public volatile boolean initialized;
    public static BatteryListener listener;

    public static MetricsRemoteConfigV2.BatteryConfig batteryConfig;

    public CopyOnWriteArrayList<DataCollector> listeners ;
    public BatteryMonitor() {
        listeners = new CopyOnWriteArrayList<>();
    }

    public void init(Context context, BatteryListener batteryListener) {
        if (context == null || batteryListener == null) {
            // Thrown before the try block, so bad arguments reach the caller instead of being
            // logged.
            throw new IllegalArgumentException("Init with error arguments!");
        }
        try {
            if (initialized) {
                return;
            }
            batteryConfig = MetricsConfig.getInstance().getBatteryConfig();
            boolean enableMonitor = BatteryExceptionMonitorInstance.getInstance().isBatteryEnabled() || batteryListener.isMonitorEnabled();
            if (enableMonitor) {
                listener = batteryListener;
                BatteryExceptionMonitorInstance.getInstance().init(context.getApplicationContext());
                if (ProcessUtils.isMainProcess(context)) {
                    BatteryExceptionMonitorInstance.getInstance().tryReportData();
                }
                String currentProcess = ProcessUtils.getCurrentProcessName();
                String coldStartTimeKey = "current_cold_start_time_" + currentProcess;
                String lastColdStartTimeKey = "last_cold_start_time_" + currentProcess;

                // Reads -1 when no cold-start time is stored for this process, and that value is
                // copied as the last start time.
                long coldStartTime = ProcessStorageUtils.getLong(context, coldStartTimeKey, -1L);
                ProcessStorageUtils.putLong(context, lastColdStartTimeKey, coldStartTime);
                KeepAliveRecorder.clearStaleKeepAliveInfo(context, currentProcess, coldStartTime);
                BatteryExceptionMonitorInstance.getInstance().startMonitor();
            }
            StartupRecorder.reportStartupInfo(context); // 读取数据并发送
            initialized = true;
        } catch (Exception e) {
            XLogger.debugArgs(TAG, "BatteryMonitor: ", Log.getStackTraceString(e));
        }

    }

    /**
     * Implementations registered through addListener return a map of data for the int source
     * passed in.
     */
    public interface DataCollector {
        Map<String, Object> collectData(int source);
    }

    public synchronized void addListener(@NonNull DataCollector listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(@NonNull DataCollector listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public final synchronized void clearListeners() {
        listeners.clear();
    }

    public static BatteryMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the live list, not a copy; because it is copy-on-write, an iteration is not
     * disturbed by adds or removes made during it.
     */
    public CopyOnWriteArrayList<DataCollector> getListeners() {
        return listeners;
    }

}
