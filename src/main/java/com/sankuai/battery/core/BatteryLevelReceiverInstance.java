/*
 * Handles battery broadcasts while the app is in the foreground and reports how fast the level
 * falls. onReceive keeps a baseline level and an elapsed-realtime stamp in process storage. Each
 * drop of at least the remote battery limit yields seconds per percent, which passes a five-second
 * duplicate check and goes to reportPowerDown on a Jarvis executor thread. Charging, plug events
 * and going to the background clear the baseline and the duplicate record. startListening must run
 * before any callback, because it stores the Context used by onAppStateChanged and
 * resetLastBatteryLevel. reportPowerDown gathers environment tags, logs at most once per minute
 * and sends the metric on every call.
 */
package com.sankuai.battery.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.meituan.android.common.metricx.helpers.AppStateHelper;
import com.meituan.android.common.metricx.utils.AppStateUtils;
import com.meituan.android.common.metricx.utils.XLogger;
import com.meituan.metrics.config.MetricsConfig;
import com.meituan.metrics.config.MetricsRemoteConfigV2;
import com.meituan.metrics.util.TimeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.battery.bean.EnvironmentBean;
import com.sankuai.battery.report.BatteryReportUtils;
import com.sankuai.battery.utils.ProcessStorageUtils;

import java.util.HashMap;
import java.util.Map;

public class BatteryLevelReceiverInstance extends BroadcastReceiver implements AppStateHelper.AppStateListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "BatteryLevelReceiverInstance";

    //记录上报的表
    public static final String LEVEL_RECORD_PREFS = "level_report_record";
    //记录的电量
    public static final String RECORD_VALUE_KEY = "level_report_record_value";
    //记录的时间
    public static final String RECORD_TIME_KEY = "level_report_record_time";
    //持久化存储上次电量
    public static final String LAST_BATTERY_LEVEL_KEY = "last_battery_level";
    //持久化存储当前时间
    public static final String LAST_ELAPSED_TIME_KEY = "last_elapsed_real_time";

    /**
     * Lazily created single instance; volatile so the double-checked creation in getInstance hands
     * other threads a fully built object.
     */
    public volatile static BatteryLevelReceiverInstance sInstance;

    /**
     * Updated on each battery-changed broadcast from the plug extra and read only through
     * isCharging.
     */
    public boolean charging;
    /**
     * elapsedRealtime of the last log line written by reportPowerDown, or -1 until the first one.
     */
    public long lastReportTime; //上次输出日志的时间
    public static final long REPORT_INTERVAL_MS = 60 * 1000; //日志输出的最小间隔
    /**
     * Set by startListening; resetLastBatteryLevel writes through this field even when it is
     * called from onReceive, which has its own Context argument.
     */
    public Context context;

    public BatteryLevelReceiverInstance() {
        if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, 715362)) {
            PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, 715362);
            return;
        }
        lastReportTime = -1;
    }

    public static BatteryLevelReceiverInstance getInstance() {
        if (PatchProxy.isSupport(new Object[] {}, null, changeQuickRedirect, 12421675)) {
            return (BatteryLevelReceiverInstance) PatchProxy.accessDispatch(new Object[] {}, null, changeQuickRedirect, 12421675);
        }
        if (sInstance == null) {
            synchronized (BatteryExceptionMonitorInstance.class) {
                // Checked again inside the lock, so two threads that both pass the first check
                // still create only one instance.
                if (sInstance == null) {
                    sInstance = new BatteryLevelReceiverInstance();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onAppStateChanged() {
        if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, 8185083)) {
            PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, 8185083);
            return;
        }
        // Only a move to the background acts here; returning to the foreground leaves storage
        // alone, so the next battery broadcast stores a fresh baseline.
        if (AppStateUtils.isBackground(context)) {
            resetLastBatteryLevel();
            clearRecord(context);
        }
    }

    public void startListening(Context context) {
        if (PatchProxy.isSupport(new Object[] { context }, this, changeQuickRedirect, 9784968)) {
            PatchProxy.accessDispatch(new Object[] { context }, this, changeQuickRedirect, 9784968);
            return;
        }
        this.context = context;
        AppStateHelper.getInstance().addListener(this, false);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[] { context, intent }, this, changeQuickRedirect, 339711)) {
            PatchProxy.accessDispatch(new Object[] { context, intent }, this, changeQuickRedirect, 339711);
            return;
        }
        String action = intent.getAction();
        // Intents without an action are ignored.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            case Intent.ACTION_BATTERY_CHANGED:
                // 监听电量变化的广播
                int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                charging = !(plugged == 0);
                // Drops measured while charging or in the background do not count, so both clear
                // the baseline and the duplicate record and end handling of this broadcast.
                if (charging || AppStateUtils.isBackground(context)) {
                    resetLastBatteryLevel();
                    clearRecord(context);
                    break;
                }

                int currentBatteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                MetricsRemoteConfigV2 config = getRemoteConfig();
                int powerDownLimit = config.getBatteryLimit();
                // -1 means no baseline has been stored since the last reset.
                long lastBatteryLevel = ProcessStorageUtils.getLong(context, LAST_BATTERY_LEVEL_KEY, -1L);

                // Example with a limit of 2 and a stored level of 80: a reading of 81 replaces the
                // baseline with 81, 79 matches neither branch and keeps 80, and 78 takes the
                // report branch.
                if (lastBatteryLevel < 0 || currentBatteryLevel > lastBatteryLevel) {
                    // 初始化的时候, 或者设备进行了充电, 掉电行为不成立, 所以需要重置电量
                    ProcessStorageUtils.putLong(context, LAST_BATTERY_LEVEL_KEY, currentBatteryLevel);
                    // The time is stored with the level, so the next drop is timed from this
                    // baseline.
                    ProcessStorageUtils.putLong(context, LAST_ELAPSED_TIME_KEY, SystemClock.elapsedRealtime());
                    clearRecord(context);
                } else if (currentBatteryLevel <= lastBatteryLevel - powerDownLimit) {
                    // 当前掉电率
                    ProcessStorageUtils.putLong(context, LAST_BATTERY_LEVEL_KEY, currentBatteryLevel);
                    long currentElapsedRealTime = SystemClock.elapsedRealtime();
                    // Falls back to the current time, giving a zero interval, when no time was
                    // stored.
                    long lastRealTime = ProcessStorageUtils.getLong(context, LAST_ELAPSED_TIME_KEY, currentElapsedRealTime);
                    // 获取当前距离上次的时间间隔
                    long deltaTime = (currentElapsedRealTime - lastRealTime) / 1000;
                    // Level and time are both updated by this point, so even a reading skipped
                    // below starts the next interval from here.
                    ProcessStorageUtils.putLong(context, LAST_ELAPSED_TIME_KEY, currentElapsedRealTime);

                    // elapsedRealtime counts from boot, so a stamp stored before a reboot can
                    // exceed the current value and give a negative interval; such readings are not
                    // reported.
                    if (deltaTime < 0) {
                        break;
                    }

                    final long powerDown = lastBatteryLevel - currentBatteryLevel;
                    // Seconds spent per percent dropped: 600 seconds for a fall from 80 to 78
                    // gives 300.0.
                    final double powerDownRate = (double) deltaTime / powerDown;
                    final double brightness = getScreenBrightness(context);
                    // Final copies so the Runnable below can capture them.
                    final long currentUsedTime = deltaTime;

                    // The record is saved before the asynchronous report is queued, so a repeated
                    // broadcast for the same level is caught even if the report has not run yet.
                    if (isRecentDuplicate(context, currentBatteryLevel)) {
                        // 去重, 一个电量5秒内上报多次的认为是重复上报
                        break;
                    } else {
                        saveRecord(context, currentBatteryLevel);
                    }

                    // 在线程池中异步上报
                    Jarvis.obtainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on an executor thread, so snapshot gathering and sending happen
                            // outside the broadcast callback.
                            reportPowerDown(context, currentBatteryLevel, powerDownRate, currentUsedTime, brightness, powerDown);
                        }
                    });

                }
                break;
            case Intent.ACTION_POWER_CONNECTED:
                // 充电的情况下，也需要去重置电量
            case Intent.ACTION_POWER_DISCONNECTED:
                // Plugging in or out invalidates the baseline, so discharge measurement restarts
                // from the next foreground broadcast.
                resetLastBatteryLevel();
                clearRecord(context);
                break;
        }
    }

    /**
     * 是否正在充电
     */
    public boolean isCharging() {
        return charging;
    }


    /**
     * Returns true only when a stored level and time both exist, the time is less than 5000 ms ago
     * by the wall clock, and the level equals currentLevel; any other case returns false.
     */
    public final boolean isRecentDuplicate(Context context, int currentLevel) {
        if (PatchProxy.isSupport(new Object[] { context, currentLevel }, this, changeQuickRedirect, 1874299)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[] { context, currentLevel }, this, changeQuickRedirect, 1874299);
        }
        long level = ProcessStorageUtils.getLong(context, RECORD_VALUE_KEY, -1);
        long time = ProcessStorageUtils.getLong(context, RECORD_TIME_KEY, -1);

        //存在上一次的电量和时间记录
        if (time != -1 && level != -1) {
            //判断时间是否在5s以内
            if (System.currentTimeMillis() - time < 5000)
                //判断level值是否与上一次的存在重复
                return currentLevel == level ? true : false;
        }
        return false;
    }

    /**
     * Stores the level and wall-clock time that isRecentDuplicate reads back.
     */
    public final void saveRecord(Context context, int currentLevel) {
        if (PatchProxy.isSupport(new Object[] { context, currentLevel }, this, changeQuickRedirect, 14756378)) {
            PatchProxy.accessDispatch(new Object[] { context, currentLevel }, this, changeQuickRedirect, 14756378);
            return;
        }
        ProcessStorageUtils.putLong(context, RECORD_VALUE_KEY, currentLevel);
        ProcessStorageUtils.putLong(context, RECORD_TIME_KEY, System.currentTimeMillis());
    }

    /**
     * Builds the tag map and passes it with the rate to BatteryReportUtils. Environment fields and
     * extra tags are added only when a battery snapshot is available. bLevel is put last, so it
     * overrides an extra tag with the same key.
     */
    public final void reportPowerDown(Context context, int currentLevel, double powerDownRate, long currentUsedTime, double brightness, long powerDown) {
        if (PatchProxy.isSupport(new Object[] { context, currentLevel, new Double(powerDownRate), new Long(currentUsedTime), new Double(brightness),
                new Long(powerDown) }, this, changeQuickRedirect, 4277515)) {
            PatchProxy.accessDispatch(new Object[] { context, currentLevel, new Double(powerDownRate), new Long(currentUsedTime), new Double(brightness),
                    new Long(powerDown) }, this, changeQuickRedirect, 4277515);
            return;
        }
        HashMap<String, Object> tags = new HashMap<>();
        tags.put("screenUseTime", currentUsedTime);//当前距离上次的时间间隔
        int battery_limit = getRemoteConfig().getBatteryLimit();
        tags.put("batteryLimit", battery_limit); //掉电阈值
        tags.put("screenBrightness", brightness); //屏幕亮度
        tags.put("powerDown", powerDown); //掉电量
        tags.put("time", TimeUtil.formatTimeStamp(System.currentTimeMillis()));
        EnvironmentBean environmentBean = EnvironmentBean.fromSystemIntent(context);
        // Extra tags for this metric name are merged further down and replace any earlier tag that
        // shares a key.
        Map<String, Object> config = BatteryMonitor.listener.getExtraTags("mobile.battery.power.down.stats", "");
        if (environmentBean != null) {
            tags.put("capacity", environmentBean.capacity); //默认电池容量
            tags.put("scale", environmentBean.scale); //最大电量 100
            tags.put("status", environmentBean.status); //状态
            tags.put("health", environmentBean.health); //电池健康度
            tags.put("voltage", environmentBean.voltage); //电池电压，单位毫伏（mV）
            tags.put("temperature", environmentBean.temperature); //电池温度
            tags.put("technology", environmentBean.technology); //电池类型
            tags.put("plugged", environmentBean.plugged); //充电连接方式
            tags.put("charging", environmentBean.charging); //是否正在充电
            tags.put("currentActivityName", environmentBean.curActivity); //当前顶层Activity name
            tags.put("model", Build.MODEL); //机型
            if (config != null && !config.isEmpty()) {
                tags.putAll(config); //添加动态下发的字段
            }
        }
        tags.put("bLevel", currentLevel); //当前电量

        long currentElapsedRealTime = SystemClock.elapsedRealtime();
        boolean needReport = false;
        // Logs on the first report, or when more than REPORT_INTERVAL_MS has passed; a gap of
        // exactly 60000 ms is not enough.
        if (lastReportTime == -1) {
            needReport = true;
        } else if (currentElapsedRealTime - lastReportTime > REPORT_INTERVAL_MS) {
            needReport = true;
        }
        if (needReport) {
            //每个间隔内最多输出一次日志
            if (environmentBean != null){
                XLogger.infoArgs(TAG, "report 掉电率指标上报，当前电量:", currentLevel, "，掉电量:", powerDown, "，APP前台使用时间:", currentUsedTime, "，掉电阈值:", battery_limit, "，电池的最大电量值（百分比）:", environmentBean.scale, "，是否正在充电:", environmentBean.charging,
                        "，电池当前温度:", environmentBean.temperature, "，电池当前电压:", environmentBean.voltage, "，电池当前健康状况:", healthToString(environmentBean.health), "，设备连接方式:", plugTypeToString(environmentBean.plugged));
            } else {
                XLogger.infoArgs(TAG, "report 掉电率指标上报，EnvironmentBean为空，当前电量:", currentLevel, "，tags:", tags);
            }
            lastReportTime = currentElapsedRealTime;
        }

        // Sent on every call; only the log line above is throttled.
        BatteryReportUtils.reportPowerDownStats(tags, powerDownRate);
    }

    public final void clearRecord(Context context) {
        if (PatchProxy.isSupport(new Object[] { context }, this, changeQuickRedirect, 8177806)) {
            PatchProxy.accessDispatch(new Object[] { context }, this, changeQuickRedirect, 8177806);
            return;
        }

        // Removes only the duplicate record; the baseline level and time are left to
        // resetLastBatteryLevel or the next broadcast.
        ProcessStorageUtils.getStorageCenter(context).remove(RECORD_VALUE_KEY);
        ProcessStorageUtils.getStorageCenter(context).remove(RECORD_TIME_KEY);
    }

    public final MetricsRemoteConfigV2 getRemoteConfig() {
        if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, 14544500)) {
            return (MetricsRemoteConfigV2) PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, 14544500);
        }
        return MetricsConfig.getInstance().getRemoteConfigV2();
    }

    public final double getScreenBrightness(Context context) {
        if (PatchProxy.isSupport(new Object[] { context }, this, changeQuickRedirect, 13235888)) {
            return (Double) PatchProxy.accessDispatch(new Object[] { context }, this, changeQuickRedirect, 13235888);
        }
        // Returns 0 when the setting is absent or not a number.
        return Settings.System.getFloat(context.getContentResolver(), "screen_brightness", 0);
    }

    /**
     * Maps 1 through 6 to the names below and any other value to "unknown"; used only for the log
     * line.
     */
    public String healthToString(int value) {
        if (PatchProxy.isSupport(new Object[] { new Integer(value) }, this, changeQuickRedirect, 10193672)) {
            return (String) PatchProxy.accessDispatch(new Object[] { new Integer(value) }, this, changeQuickRedirect, 10193672);
        }
        String result = "";
        switch (value) {
            case 1:
                result = "BATTERY_HEALTH_UNKNOWN";
                break;
            case 2:
                result = "BATTERY_HEALTH_GOOD";
                break;
            case 3:
                result = "BATTERY_HEALTH_OVERHEAT";
                break;
            case 4:
                result = "BATTERY_HEALTH_DEAD";
                break;
            case 5:
                result = "BATTERY_HEALTH_OVER_VOLTAGE";
                break;
            case 6:
                result = "BATTERY_HEALTH_UNSPECIFIED_FAILURE";
                break;
            default:
                result = "unknown";
        }
        return result;
    }

    /**
     * Any value other than the three plug constants, including 0 when unplugged, gives "unknown".
     */
    public String plugTypeToString(int value) {
        if (PatchProxy.isSupport(new Object[] { new Integer(value) }, this, changeQuickRedirect, 13697201)) {
            return (String) PatchProxy.accessDispatch(new Object[] { new Integer(value) }, this, changeQuickRedirect, 13697201);
        }
        String result = "unknown";
        switch (value) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                result = "BATTERY_PLUGGED_AC";
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                result = "BATTERY_PLUGGED_USB";
                break;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                result = "BATTERY_PLUGGED_WIRELESS";
                break;
        }
        return result;
    }

    public final void resetLastBatteryLevel() {
        if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, 11257762)) {
            PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, 11257762);
            return;
        }
        // -1 marks that no baseline exists, so the next foreground, non-charging battery broadcast
        // stores a new one; the write uses the context field set by startListening.
        ProcessStorageUtils.putLong(context, LAST_BATTERY_LEVEL_KEY, -1);
    }
}
