/*
 * Runs battery and thermal exception monitoring for the current process through one shared
 * instance. Call init first to store the context and storage, then startMonitor, which reads the
 * feature modes, starts a background HandlerThread and registers app-state, activity and thermal
 * listeners. Periodic checks run as self-rescheduling messages on that one handler thread: CPU,
 * hardware, foreground current, background activity time, GC sampling, legacy thermal polling and
 * power-drop receiver toggling. A thermal rise to severe or higher fills the current page's
 * ThermalStatusEvent. Foreground events are reported when the app goes to background; background
 * events are saved per process and reported at the next start.
 */
package com.sankuai.battery.core;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.metricx.helpers.AppStateHelper;
import com.meituan.android.common.metricx.utils.AppProcessUtils;
import com.meituan.android.common.metricx.utils.ProcessLock;
import com.meituan.android.common.metricx.utils.XLogger;
import com.meituan.android.techstack.TechStackDetector;
import com.meituan.android.techstack.TechStackInfo;
import com.meituan.metrics.JSRuntimeInfo;
import com.meituan.metrics.JSRuntimeInfoProvider;
import com.meituan.metrics.config.MetricsConfig;
import com.meituan.metrics.config.MetricsRemoteConfigV2;
import com.meituan.metrics.util.DeviceUtils;
import com.meituan.metrics.util.PageTagUtils;
import com.meituan.metrics.util.ThreadCpuSampler;
import com.meituan.metrics.util.TimeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.battery.bean.SampleAverage;
import com.sankuai.battery.core.SupportTypes.SupportMode;
import com.sankuai.battery.event.ThermalDetail;
import com.sankuai.battery.event.ThermalStatus;
import com.sankuai.battery.event.ThermalStatusEvent;
import com.sankuai.battery.feature.BatteryFeature;
import com.sankuai.battery.feature.BgCpuTimeMonitorFeature;
import com.sankuai.battery.feature.CpuExceptionFeature;
import com.sankuai.battery.feature.WifiMonitorFeature;
import com.sankuai.battery.processkeepalive.KeepAliveInfo;
import com.sankuai.battery.processkeepalive.KeepAliveRecorder;
import com.sankuai.battery.report.BatteryReportUtils;
import com.sankuai.battery.sqlite.BatteryDbHelper;
import com.sankuai.battery.utils.BatteryUtils;
import com.sankuai.battery.utils.ProcessStorageUtils;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives only ACTION_POWER_CONNECTED as a broadcast receiver (see
 * registerPowerConnectedReceiver). The app-state and lifecycle interfaces let this one object see
 * foreground and background switches and activity resumes and pauses.
 */
public class BatteryExceptionMonitorInstance extends BroadcastReceiver implements AppStateHelper.ForegroundListener,
        AppStateHelper.BackgroundListener, Application.ActivityLifecycleCallbacks {

    public static final String TAG = "BatteryExceptionMonitorInstance";
    /**
     * Passed to the PatchProxy.isSupport check that opens most methods here; when that check
     * succeeds the method returns the dispatched result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by init. Receivers, storage helpers and lifecycle code all read it, so init must run
     * before startMonitor or any receiver registration.
     */
    public Context context;
    /**
     * Created in init. Holds serialized background thermal events under THERMAL_EVENT_KEY_PREFIX
     * plus the process name.
     */
    public CIPStorageCenter storage;
    /**
     * Written by onBackground and onForeground and read on the handler thread and in thermal
     * callbacks, hence volatile. It decides whether a thermal rise goes to the background or the
     * foreground event map.
     */
    public volatile boolean inBackground;
    /**
     * Tracks whether BatteryLevelReceiverInstance is registered, so register and unregister stay
     * paired between onForeground and the three-minute toggle message.
     */
    public volatile boolean powerDownRegistered;
    //硬件异常监控功能
    public WifiMonitorFeature hardWareFeature = new WifiMonitorFeature();
    //CPU异常监控功能
    public CpuExceptionFeature batteryFeature = new CpuExceptionFeature();

    /**
     * These modes are filled by loadConfig from BatteryMonitor.listener and are null until then.
     * Handler cases and lifecycle callbacks call equals on them, so loadConfig has to run before
     * those paths start.
     */
    public SupportMode hardWareType;
    public SupportMode cpuType;
    public SupportMode powerDownType;
    public SupportMode fgElectricType;
    public SupportMode bgLongActivityType;
    /**
     * powerLevelType and thermalType are only passed through to ThermalStatus.update in
     * fillLiveThermalStatus.
     */
    public int powerLevelType;
    public int thermalType;
    // 推流开关
    public boolean livePushEnabled = false;
    /**
     * Battery temperature captured at the last foreground switch. fillThermalEvent subtracts it
     * from the current temperature, e.g. 380 now minus 350 at start gives a rise of 30.
     */
    public int startTemperature;
    /**
     * elapsedRealtime at the last foreground switch. Foreground thermal events store the
     * milliseconds elapsed since it.
     */
    public long startElapsedTime;
    /**
     * File lock set asynchronously by tryProcessLock. It stays null until that attempt finishes or
     * if it failed, which is why the long-activity case checks for null before isHeld.
     */
    @Nullable
    public ProcessLock processLock;
    /**
     * Running average of battery current samples per activity name. MSG_UPDATE_MEDIA_STATUS fills
     * it; the entry is reported and removed when that activity pauses with a positive average.
     */
    public ConcurrentHashMap<String, SampleAverage> fgElectricStats = new ConcurrentHashMap<>();
    /**
     * Obtained in startMonitor after initHandler; the media sampling case does nothing while it is
     * still null.
     */
    public BatteryManager batteryManager;
    /**
     * Created by initHandler. Every periodic message and every 500 ms or 1 s delayed runnable in
     * this class runs on this single looper thread, in order.
     */
    public HandlerThread handlerThread;
    public Handler handler;
    /**
     * Message codes for the self-rescheduling loops in handleMessage. Each case re-sends its own
     * code, so one send keeps a loop running until removeMessages is called or the case skips the
     * re-send.
     */
    private static final int MSG_UPDATE_THERMAL_EVENT = 1;
    private static final int MSG_UPDATE_HARDWARE_STATUS = 4;
    private static final int MSG_UPDATE_POWER_DOWN_LEVEL = 7;
    private static final int MSG_UPDATE_MEDIA_STATUS = 10;
    private static final int MSG_UPDATE_BG_LONG_ACTIVITY = 14;
    private static final int MSG_UPDATE_THERMAL_CPU = 20;
    // 低版本系统轮询发热等级
    private static final int MSG_FLUSH = 30;
    /**
     * Delays in milliseconds: 3 minutes is 180000, 1 minute is 60000 and 20 minutes is 1200000.
     */
    private static final int MEDIA_DELAY = 3 * 60 * 1000;
    private static final int THERMAL_DELAY = 3 * 60 * 1000;
    private static final int BG_LONG_ACTIVITY_DELAY = 60 * 1000;
    private static final int HARDWARE_DELAY = 20 * 60 * 1000;
    // 推流监听器
    public CopyOnWriteArrayList<EventProvider> listeners = new CopyOnWriteArrayList<>();
    // 延时策略
    public int messageDelay = THERMAL_DELAY;

    /**
     * Holder idiom: the JVM initializes InstanceHolder once, thread-safely, on first access, so
     * the instance is created lazily by the first getInstance call.
     */
    public static class InstanceHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        public final static BatteryExceptionMonitorInstance instance = new BatteryExceptionMonitorInstance();

        public static BatteryExceptionMonitorInstance getInstance() {
            return instance;
        }
    }

    /**
     * Process storage key for the date of the last tryReportData call; it is read and then
     * immediately overwritten with today.
     */
    public static final String COLD_START_LAST_REPORT_DATE = "last_cold_start_date";
    /**
     * The current process name is appended to this prefix, so each process saves and restores only
     * its own background thermal events.
     */
    private static final String THERMAL_EVENT_KEY_PREFIX = "bg.page.thermal.status.map";

    // GC次数采样序列
    public ConcurrentLinkedQueue<Long> gcCountQueue = new ConcurrentLinkedQueue<>();

    /**
     * Wait before measuring the CPU usage that follows a recorded thermal rise.
     */
    private static final int THERMAL_CPU_RATE_DELAY = 1000;
    // GC采样序列的最大长度
    public int gcQueueLimit = 6;
    public int gcQueueInterval = 20 * 60 * 1000;
    /**
     * Rebuilt by updatePageInfo on every page change. It is handed to BatteryUtils.endPage when
     * the page pauses and exposed through getCurrentPage.
     */
    public ThermalDetail.TimeSlice.Page currentPage;
    /**
     * Key for the wall-clock time of the last power-connected broadcast. onReceive writes it and
     * fillThermalEvent reads it for the 60 s charging window.
     */
    public static final String POWER_CONNECTED_TIME = "power_connected_time";
    /**
     * Written with the current time on each foreground thermal rise.
     */
    private static final String LAST_FOREGROUND_THERMAL_REPORTED_TIME = "last_fg_thermal_reported_time";
    /**
     * Set true on a foreground rise. Set false on a level drop and once by the main process in
     * startMonitor.
     */
    private static final String IS_FOREGROUND_THERMAL = "is_fg_thermal";
    /**
     * Last thermal level seen. onThermalStatusChanged2 compares each new level with it and
     * overwrites it at the end; setThermalDurations treats it as the level being left.
     */
    public int thermalStatus;
    /**
     * Set by setFragmentName and reset to FRAGMENT_DEFAULT on every activity resume; all writes
     * take fragmentLock.
     */
    public volatile String fragmentName = FRAGMENT_DEFAULT;
    public Object fragmentLock = new Object();
    /**
     * Shared serializer for the maps and time slices written into report detail strings.
     */
    public Gson gson = new Gson();

    // Fragment相关
    private static final String FRAGMENT_DEFAULT = "default";
    /**
     * Process start time set by setOriginalThermalStatus; the first recorded thermal event stores
     * the delay since it.
     */
    public long thermalStartTime;

    // 前后台的发热事件，按页面记录
    public ConcurrentHashMap<String, ThermalStatusEvent> fgThermalEvents = new ConcurrentHashMap<>();
    /**
     * Background events are saved to storage one second after each rise and reported by
     * restoreThermalEvents at the next start. Foreground events are reported and cleared in
     * onBackground.
     */
    public ConcurrentHashMap<String, ThermalStatusEvent> bgThermalEvents = new ConcurrentHashMap<>();

    /**
     * Instances normally come from InstanceHolder. Fields take their values from their
     * declarations, and the body only runs the PatchProxy check.
     */
    public BatteryExceptionMonitorInstance() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4637505)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4637505);
            return;
        }
    }

    public static BatteryExceptionMonitorInstance getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13158539)) {
            return (BatteryExceptionMonitorInstance) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13158539);
        }
        return InstanceHolder.getInstance();
    }

    // 初始化
    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 9494063)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 9494063);
            return;
        }
        this.context = context;
        // Opens the storage named thermal that saveThermalEvents and restoreThermalEvents use.
        storage = CIPStorageCenter.instance(context, "thermal", 2);
    }

    //综合判断开关和监控比例
    public final boolean isMonitorEnabled(MetricsRemoteConfigV2.BatteryBean batteryBean) {
        if (PatchProxy.isSupport(new Object[]{batteryBean}, this, changeQuickRedirect, 4932868)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{batteryBean}, this, changeQuickRedirect, 4932868);
        }
        if (batteryBean != null) {
            // Needs both the enable flag and a rate above MetricsRemoteConfigV2.RATE. A null bean
            // counts as disabled.
            return batteryBean.enable && batteryBean.rate > MetricsRemoteConfigV2.RATE;
        } else {
            return false;
        }
    }

    //判断开关
    public final boolean isSwitchEnabled(MetricsRemoteConfigV2.BatteryBean batteryBean) {
        if (PatchProxy.isSupport(new Object[]{batteryBean}, this, changeQuickRedirect, 6279923)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{batteryBean}, this, changeQuickRedirect, 6279923);
        }
        if (batteryBean != null) {
            // Unlike isMonitorEnabled, ignores the rate; in this class it gates only
            // powerLevelStatistics.
            return batteryBean.enable;
        }
        return false;
    }

    public final void registerPowerDownReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13711161)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13711161);
            return;
        }
        // Battery-changed plus connect and disconnect actions feed the battery-level receiver.
        // Registration errors are swallowed, and callers still set powerDownRegistered afterwards.
        IntentFilter batteryFilter = new IntentFilter();
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        batteryFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        batteryFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        try {
            context.registerReceiver(BatteryLevelReceiverInstance.getInstance(), batteryFilter);
        } catch (Exception e) {
        }
    }

    public final void registerPowerConnectedReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3237593)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3237593);
            return;
        }
        IntentFilter powerConnectedFilter = new IntentFilter();
        powerConnectedFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        try {
            // Registers this singleton, so onReceive records the power-connected time used by
            // fillThermalEvent.
            context.registerReceiver(getInstance(), powerConnectedFilter);
        } catch (Exception e) {
        }
    }

    public final void unregisterPowerDownReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13123658)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13123658);
            return;
        }
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException on
            // Android; the catch absorbs that case.
            context.unregisterReceiver(BatteryLevelReceiverInstance.getInstance());
        } catch (Exception e) {
        }
    }

    public final void initHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13709428)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13709428);
            return;
        }
        // One background looper thread. Handler cases and posted runnables run here one after
        // another, so they need no locking among themselves.
        handlerThread = new HandlerThread("battery-bg");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // Only MSG_UPDATE_MEDIA_STATUS carries a page name in obj; other messages see an
                // empty string.
                String activityName = msg.obj instanceof String ? (String) msg.obj : "";
                switch (msg.what) {
                    //CPU异常监测
                    case MSG_UPDATE_THERMAL_EVENT:
                        try {
                            // SupportBgAndFgType checks in both states and passes whether all
                            // processes are background. SupportBgType checks only while they are.
                            // Any other mode only keeps the loop alive.
                            if (cpuType.equals(SupportMode.SupportBgAndFgType)) {
                                batteryFeature.check(AppProcessUtils.isAllProcessBackground(context));
                            } else if (cpuType.equals(SupportMode.SupportBgType)
                                    && AppProcessUtils.isAllProcessBackground(context)) {
                                batteryFeature.check(true);
                            }
                            // Re-sent every 3 minutes (MEDIA_DELAY equals THERMAL_DELAY). An
                            // exception from the check skips this line and ends the loop.
                            handler.sendEmptyMessageDelayed(MSG_UPDATE_THERMAL_EVENT, MEDIA_DELAY);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                    //硬件异常监测
                    case MSG_UPDATE_HARDWARE_STATUS:
                        // scheduleFeature runs the hardware feature when the mode allows it and
                        // re-sends this code after 20 minutes.
                        scheduleFeature(hardWareFeature, MSG_UPDATE_HARDWARE_STATUS);
                        break;
                    //后台长时间活动采集
                    case MSG_UPDATE_POWER_DOWN_LEVEL:
                        // Only the process that held the lock in tryProcessLock sends this code.
                        // It collects while all processes are background and stops the feature
                        // otherwise, every minute.
                        if (AppProcessUtils.isAllProcessBackground(context)) {
                            BgCpuTimeMonitorFeature.getInstance().collect(context);
                        } else {
                            BgCpuTimeMonitorFeature.getInstance().stop();
                        }
                        handler.sendEmptyMessageDelayed(MSG_UPDATE_POWER_DOWN_LEVEL, BG_LONG_ACTIVITY_DELAY);
                        break;
                    //前台耗电采集
                    case MSG_UPDATE_MEDIA_STATUS:
                        // Sampling needs the BatteryManager, a page name and API 22 or higher. If
                        // any is missing, the message is not re-sent and sampling for that page
                        // ends.
                        if (batteryManager != null && !TextUtils.isEmpty(activityName) && Build.VERSION.SDK_INT >= 22) {
                            // toSeconds turns the reading into a positive magnitude, or 0 while
                            // charging; the value > 0 check then drops charging samples.
                            long value = toSeconds(batteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW));
                            if (value > 0) {
                                // This lookup-or-create runs only on the handler thread, the same
                                // thread as the pause runnable that removes entries.
                                SampleAverage statistic = fgElectricStats.get(activityName);
                                if (statistic == null) {
                                    statistic = new SampleAverage();
                                    fgElectricStats.put(activityName, statistic);
                                }
                                statistic.addSample(value);
                            }
                            // Sends a fresh message with the same page name every 3 minutes until
                            // onActivityPaused removes MSG_UPDATE_MEDIA_STATUS.
                            Message newMsg = Message.obtain(handler, MSG_UPDATE_MEDIA_STATUS);
                            newMsg.obj = activityName;
                            handler.sendMessageDelayed(newMsg, MEDIA_DELAY);
                        }
                        break;
                    //后台长时间活动异常采集
                    case MSG_UPDATE_BG_LONG_ACTIVITY:
                        try {
                            // Retries the lock each minute while it is not held. tryProcessLock
                            // works asynchronously, so a success only shows on a later tick.
                            if (processLock != null && !processLock.isHeld()) {
                                tryProcessLock();
                            }
                            if (AppProcessUtils.isAllProcessBackground(context)) {
                                // Records background CPU time under the current process name while
                                // all processes are background.
                                BgCpuTimeMonitorFeature.getInstance().record(context, ProcessUtils.getCurrentProcessName());
                            } else {
                                BgCpuTimeMonitorFeature.getInstance().stop();
                            }
                            handler.sendEmptyMessageDelayed(MSG_UPDATE_BG_LONG_ACTIVITY, BG_LONG_ACTIVITY_DELAY);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                    // Literal code that startMonitor sends for the power-drop receiver. It
                    // unregisters while all processes are background and registers otherwise;
                    // powerDownRegistered prevents double registration or double unregistration.
                    case 13:
                        //每三分钟按前后台状态切换掉电率监听
                        if (AppProcessUtils.isAllProcessBackground(context)) {
                            if (powerDownRegistered) {
                                unregisterPowerDownReceiver();
                                powerDownRegistered = false;
                            }
                        } else {
                            if (!powerDownRegistered) {
                                registerPowerDownReceiver();
                                powerDownRegistered = true;
                            }
                        }
                        handler.sendEmptyMessageDelayed(13, 3 * 60 * 1000L);
                        break;
                    case MSG_UPDATE_THERMAL_CPU:
                        // Samples the runtime GC count every 10 s on API 23 and above. Below that
                        // the message is dropped and the queue stays empty, so getGcCountDelta
                        // returns 0.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            String rawCount = Debug.getRuntimeStat("art.gc.gc-count");
                            int currentSize = gcCountQueue.size();
                            // Drops the oldest sample before adding, so the queue holds at most
                            // gcQueueLimit (6) entries. At 10 s spacing the head is about 50 s
                            // older than the newest entry.
                            if (currentSize >= gcQueueLimit) {
                                gcCountQueue.poll();
                            }
                            // An empty stat adds nothing, but the loop still reschedules.
                            if (!TextUtils.isEmpty(rawCount)) {
                                gcCountQueue.add(Long.parseLong(rawCount));
                            }
                            handler.sendEmptyMessageDelayed(MSG_UPDATE_THERMAL_CPU, 10 * 1000L);
                        }
                        break;
                    case MSG_FLUSH:
                        // Polling path for systems below Q, which lack PowerManager thermal
                        // listeners. It reads the legacy level every 30 s and feeds the same
                        // method the listener uses; that method acts only on changes.
                        onThermalStatusChanged2(BatteryUtils.getThermalStatusLegacy(context));
                        handler.sendEmptyMessageDelayed(MSG_FLUSH, 30 * 1000L);
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Expects init to have run. It sets up config, handler and listeners, then starts each monitor
     * its config allows.
     */
    public void startMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8412206)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8412206);
            return;
        }
        // Must precede initHandler and the listener registrations, because message cases and
        // callbacks call equals on the mode fields it sets.
        loadConfig();
        // The handler must exist before the AppStateHelper listeners below are registered, since
        // their callbacks post to it.
        initHandler();
        // 初始化前后台状态监听器
        AppStateHelper.getInstance().init((Application) context);
        // Set after initHandler; the media sampling case skips its work while this is still null.
        batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        AppStateHelper.getInstance().registerForegroundListener(this);
        AppStateHelper.getInstance().registerBackgroundListener(this);
        AppStateHelper.getInstance().registerActivityLifecycleCallbacks(this);
        // Seeds page info for an activity already on top when monitoring starts, because no resume
        // callback will arrive for it.
        Activity activity = AppStateHelper.getInstance().getTopActivity();
        String pageName = PageTagUtils.getPageName(activity);
        if (!TextUtils.isEmpty(pageName)) {
            updatePageInfo(activity, pageName, "startBatteryExceptionMonitor");
        }
        // Clears a stale foreground-thermal flag, from the main process only.
        if (ProcessUtils.isMainProcess(context)) {
            ProcessStorageUtils.putBoolean(context, IS_FOREGROUND_THERMAL, false);
        }
        // Hardware checks start here only in SupportBgAndFgType mode. SupportBgType starts them in
        // onBackground and stops them in onForeground.
        if (isMonitorEnabled(BatteryMonitor.batteryConfig.hardWareException)) {
            if (hardWareType.equals(SupportMode.SupportBgAndFgType)) {
                startHardWareMonitor();
            }
        }
        // In SupportBgAndFgType mode the CPU loop starts now; SupportBgType waits for
        // onBackground. The Jarvis listener forwards each executed runnable's type and times to
        // the CPU feature.
        if (isMonitorEnabled(BatteryMonitor.batteryConfig.cpuException)) {
            if (cpuType.equals(SupportMode.SupportBgAndFgType)) {
                handler.sendEmptyMessage(MSG_UPDATE_THERMAL_EVENT);
                Jarvis.registerRunnableListener(new Jarvis.RunnableListener() {
                    @Override
                    public void onRunnableExecuted(String type, long startMs, long endMs) {
                        batteryFeature.onRunnableExecuted(type, startMs, endMs);
                    }
                });
            }
        }
        // Reports and deletes background events saved by this process in its previous run, whether
        // or not thermal monitoring is enabled now.
        restoreThermalEvents();
        // 开启发热异常监控，如果有的话
        if (isMonitorEnabled(BatteryMonitor.batteryConfig.thermalException)) {
            // GC sampling and power-connected tracking supply the GC delta and the charging window
            // that fillThermalEvent uses.
            KeepAliveRecorder.setThermalMonitorEnabled(true);
            handler.sendEmptyMessage(MSG_UPDATE_THERMAL_CPU);
            registerPowerConnectedReceiver();
            // Q and above get level callbacks from PowerManager; older systems fall back to the 30
            // s MSG_FLUSH poll.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                powerManager.addThermalStatusListener(new PowerManager.OnThermalStatusChangedListener() {
                    @Override
                    public void onThermalStatusChanged(int status) {
                        BatteryExceptionMonitorInstance.this.onThermalStatusChanged2(status);
                    }
                });
            } else {
                handler.sendEmptyMessage(MSG_FLUSH);
            }
            XLogger.debug("BatteryExceptionMonitorInstance", "startBatteryExceptionMonitor 开启发热异常监控");
        }
        //后台长时间活动需要进程锁
        tryProcessLock();

        //开启掉电异常监听
        if (isMonitorEnabled(BatteryMonitor.batteryConfig.powerDownException)) {
            // Power-drop listening runs only in SupportFgType mode and not in the PinProcess
            // process. Message 13 then keeps the receiver in step with foreground state.
            if (powerDownType.equals(SupportMode.SupportFgType) && !isPinProcess()) {
                BatteryLevelReceiverInstance.getInstance().startListening(context);
                handler.sendEmptyMessage(13);
                XLogger.debug("BatteryExceptionMonitorInstance", "startBatteryExceptionMonitor 开启掉电率监控");
            }
        }

        //开启功耗水位统计
        if (isSwitchEnabled(BatteryMonitor.batteryConfig.powerLevelStatistics)) {
            // Starts the manager whose isStarted() gates page closing in onActivityPaused and
            // power-level details in fillThermalEvent.
            PowerLevelStatisticsManager.getInstance().start(context);
            XLogger.debug("BatteryExceptionMonitorInstance", "startBatteryExceptionMonitor 开启功耗水位和发热概率监控");
        }
    }

    public final boolean isPinProcess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 252143)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 252143);
        }
        // Compares the current process name with one fixed name; an empty name counts as not that
        // process.
        String currentProcessName = ProcessUtils.getCurrentProcessName();
        if (!TextUtils.isEmpty(currentProcessName)) {
            return currentProcessName.equals("com.sankuai.meituan:PinProcess");
        }
        return false;
    }

    public final void startHardWareMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7650661)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7650661);
            return;
        }
        // The first hardware check runs 20 minutes after start, then scheduleFeature repeats it
        // every 20 minutes.
        handler.sendEmptyMessageDelayed(MSG_UPDATE_HARDWARE_STATUS, HARDWARE_DELAY);
    }

    public final void stopHardWareMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4343961)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4343961);
            return;
        }
        // Drops pending checks, then tells the feature to stop its own work.
        handler.removeMessages(MSG_UPDATE_HARDWARE_STATUS);
        hardWareFeature.stop();
    }

    public void setFragmentName(String fragmentName, boolean isEnd) {
        if (PatchProxy.isSupport(new Object[]{fragmentName, new Byte(isEnd ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1886348)) {
            PatchProxy.accessDispatch(new Object[]{fragmentName, new Byte(isEnd ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1886348);
            return;
        }
        // Empty names are ignored, so they neither set nor end a fragment.
        if (TextUtils.isEmpty(fragmentName)) {
            return;
        }
        synchronized (fragmentLock) {
            // Ending clears only a matching name. With current Home, ending Detail leaves Home,
            // while ending Home resets to default.
            if (isEnd) {
                if (fragmentName.equals(this.fragmentName)) {
                    this.fragmentName = FRAGMENT_DEFAULT;
                }
            } else {
                this.fragmentName = fragmentName;
            }
        }
    }

    public synchronized void addListener(EventProvider listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 14041441)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 14041441);
            return;
        }
        // Listeners are kept only when loadConfig enabled live push. Otherwise add, remove and
        // clear do nothing.
        if (livePushEnabled) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(EventProvider listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 4433752)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 4433752);
            return;
        }
        if (livePushEnabled) {
            listeners.remove(listener);
        }
    }

    public final synchronized void clearListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14202341)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14202341);
            return;
        }
        if (livePushEnabled) {
            listeners.clear();
        }
    }

    public final void loadConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2945856)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2945856);
            return;
        }
        // isHardWareBgAndFg forces the hardware mode to SupportBgAndFgType. The other modes and
        // flags are copied straight from BatteryMonitor.listener.
        hardWareType = BatteryMonitor.listener.isHardWareBgAndFg() ? SupportMode.SupportBgAndFgType : BatteryMonitor.listener.getHardWareType();
        cpuType = BatteryMonitor.listener.getCpuType();
        powerDownType = BatteryMonitor.listener.getPowerDownType();
        fgElectricType = BatteryMonitor.listener.getFgElectricType();
        bgLongActivityType = BatteryMonitor.listener.getBgLongActivityType();
        powerLevelType = BatteryMonitor.listener.getPowerLevelType();
        thermalType = BatteryMonitor.listener.getThermalType();
        livePushEnabled = BatteryMonitor.listener.isLivePushEnabled();
    }

    public boolean isBatteryEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2223981)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2223981);
        }
        return isMonitorEnabled(BatteryMonitor.batteryConfig.batteryEnable);
    }

    public final void scheduleFeature(final BatteryFeature batteryFeature, final int message) {
        if (PatchProxy.isSupport(new Object[]{batteryFeature, message}, this, changeQuickRedirect, 7862635)) {
            PatchProxy.accessDispatch(new Object[]{batteryFeature, message}, this, changeQuickRedirect, 7862635);
            return;
        }
        // The mode check uses hardWareType whatever feature is passed. The message is re-sent
        // every 20 minutes whether or not the feature ran.
        if (hardWareType.equals(SupportMode.SupportBgType) && AppProcessUtils.isAllProcessBackground(context)) {
            dispatchFeature(batteryFeature);
        } else if (hardWareType.equals(SupportMode.SupportBgAndFgType)) {
            dispatchFeature(batteryFeature);
        }
        handler.sendEmptyMessageDelayed(message, HARDWARE_DELAY);
    }

    public final void dispatchFeature(BatteryFeature feature) {
        if (PatchProxy.isSupport(new Object[]{feature}, this, changeQuickRedirect, 12115928)) {
            PatchProxy.accessDispatch(new Object[]{feature}, this, changeQuickRedirect, 12115928);
            return;
        }
        // A disabled feature is reset instead of executed; an enabled one gets the current page
        // from buildPageParams.
        if (!feature.isEnabled()) {
            feature.reset();
        } else {
            feature.execute(buildPageParams());
        }
    }

    public final HashMap<String, Object> buildPageParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16691268)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16691268);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("currentPage", AppStateHelper.getInstance().getCurrentPage());
        return params;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 5454243)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 5454243);
            return;
        }
        // Resetting before the delayed runnable keeps the previous activity's fragment from
        // carrying over. A fragment that reports within the next 500 ms is picked up by
        // updatePageInfo.
        synchronized (fragmentLock) {
            fragmentName = FRAGMENT_DEFAULT;
        }
        // Runs on the handler thread after 500 ms; activities without a page name are ignored.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String activityName = PageTagUtils.getPageName(activity);
                if (TextUtils.isEmpty(activityName)) {
                    return;
                }
                updatePageInfo(activity, activityName, "onActivityResumed");
                //开启前台耗电采集
                if (isMonitorEnabled(BatteryMonitor.batteryConfig.fgElectricException)) {
                    // Starts a sampling chain for this page that repeats every 3 minutes until the
                    // pause runnable removes it.
                    if (fgElectricType.equals(SupportMode.SupportFgType)) {
                        Message message = handler.obtainMessage();
                        message.obj = activityName;
                        message.what = MSG_UPDATE_MEDIA_STATUS;
                        handler.sendMessage(message);
                    }
                }
            }
        }, 500L);
    }

    /**
     * 更新当前页面信息
     */
    public final void updatePageInfo(Activity activity, String activityName, String eventName) {
        if (PatchProxy.isSupport(new Object[]{activity, activityName, eventName}, this, changeQuickRedirect, 1560862)) {
            PatchProxy.accessDispatch(new Object[]{activity, activityName, eventName}, this, changeQuickRedirect, 1560862);
            return;
        }
        // The page id falls back to the activity name when no id is tagged.
        String pageId = PageTagUtils.getPageId(activity);
        if (TextUtils.isEmpty(pageId)) {
            pageId = activityName;
        }

        String techStack;
        // With Daju pages enabled, the page name, tech stack and bundle come from
        // TechStackDetector. When detection returns null they fall back to the activity name and
        // unknown, and the Daju values are stored for later thermal events.
        if (MetricsConfig.getInstance().isDajuPageEnabled()) {
            TechStackInfo techStackInfo = TechStackDetector.detect(activity);
            String dajuPageName = techStackInfo == null ? activityName : techStackInfo.pageName;
            techStack = techStackInfo == null ? "unknown" : techStackInfo.techStack;
            String bundleName = techStackInfo == null ? "unknown" : techStackInfo.bundleName;
            ProcessStorageUtils.putString(context, "current_daju_page_name", dajuPageName);
            ProcessStorageUtils.putString(context, "current_bundle_name", bundleName);
            XLogger.debugArgs(TAG, eventName, "设置大橘页面标识，dajuPageName:", dajuPageName, "，bundleName:", bundleName);
        } else {
            techStack = PageTagUtils.getTechStack(activity, null);
        }
        // Stored in process storage, where fillThermalEvent, getCurrentActivityName and
        // getCurrentPageId read them later.
        ProcessStorageUtils.putString(context, "current_activity_name", activityName);
        ProcessStorageUtils.putString(context, "current_page_id", pageId);
        ProcessStorageUtils.putString(context, "current_tech_stack", techStack);
        // A new Page object replaces the previous one, which the pause runnable passed to
        // BatteryUtils.endPage.
        currentPage = new ThermalDetail.TimeSlice.Page();
        currentPage.setPageName(activityName);
        currentPage.setPageId(pageId);
        currentPage.setFragmentName(getFragmentName());
        long now = System.currentTimeMillis();
        currentPage.setStartTime(TimeUtil.formatTimeStamp(now));
        currentPage.setStartTimestamp(now);
        currentPage.setTemperature(BatteryUtils.getBatteryTemperature(context));
        XLogger.debugArgs(TAG, eventName, "设置页面信息，pageName:", activityName, "，pageId:", pageId, "，techStack:", techStack, "，fragmentName:", this.fragmentName);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 4735687)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 4735687);
            return;
        }
        // Runs 500 ms later on the handler thread, queued in order with this activity's resume
        // runnable and its sampling messages.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String activityName = PageTagUtils.getPageName(activity);
                if (TextUtils.isEmpty(activityName)) {
                    return;
                }
                //结束前台耗电采集并上报
                if (isMonitorEnabled(BatteryMonitor.batteryConfig.fgElectricException)) {
                    if (fgElectricType.equals(SupportMode.SupportFgType)) {
                        // Removes every pending sampling message, not only this page's, so
                        // whichever sampling chain is running stops.
                        handler.removeMessages(MSG_UPDATE_MEDIA_STATUS);
                        SampleAverage stats = fgElectricStats.get(activityName);
                        if (stats != null) {
                            // The average is reported only when positive, and the entry is then
                            // removed so the next visit starts fresh. A zero average leaves the
                            // entry in place.
                            long value = stats.getAverage();
                            if (value > 0) {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("pageName", activityName);
                                params.put("fgElectricStats", value);
                                BatteryReportUtils.reportFgElectricStats(params);//上报
                                fgElectricStats.remove(activityName);
                            }
                        }
                    }
                }
                // Closes currentPage into the shared pages list under pagesLock, which removePages
                // and getPages also take.
                if (PowerLevelStatisticsManager.getInstance().isStarted()) {
                    synchronized (pagesLock) {
                        BatteryUtils.endPage(currentPage, pages, System.currentTimeMillis());
                    }
                }
            }
        }, 500);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, 14730762)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, 14730762);
            return;
        }
        // Only power-connected intents are handled. The stored time lets fillThermalEvent count
        // events within 60 s of plugging in as charging.
        if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
            ProcessStorageUtils.putLong(context, POWER_CONNECTED_TIME, System.currentTimeMillis());
        }
    }

    //应用切到前台
    @Override
    public void onForeground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7507561)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7507561);
            return;
        }
        // Updates keep-alive bookkeeping before any monitor switch.
        recordLifecycleTime("onForeground");
        // Background-only hardware and CPU loops stop in the foreground; loops in
        // SupportBgAndFgType mode keep running.
        if (isMonitorEnabled(BatteryMonitor.batteryConfig.hardWareException)) {
            if (hardWareType.equals(SupportMode.SupportBgType)) {
                stopHardWareMonitor();
            }
        }
        if (isMonitorEnabled(BatteryMonitor.batteryConfig.cpuException)) {
            if (cpuType.equals(SupportMode.SupportBgType)) {
                handler.removeMessages(MSG_UPDATE_THERMAL_EVENT);
            }
        }
        batteryFeature.onForeground();

        // The background long-activity loop is removed and its feature stopped.
        if (isMonitorEnabled(BatteryMonitor.batteryConfig.bgLongActivity)) {
            if (bgLongActivityType.equals(SupportMode.SupportBgType)) {
                handler.removeMessages(MSG_UPDATE_BG_LONG_ACTIVITY);
                BgCpuTimeMonitorFeature.getInstance().stop();
            }
        }
        // New baseline for the temperature rise and time-since-foreground fields of later
        // foreground thermal events.
        inBackground = false;
        startTemperature = BatteryUtils.getBatteryTemperature(context);
        startElapsedTime = SystemClock.elapsedRealtime();

        if (isMonitorEnabled(BatteryMonitor.batteryConfig.powerDownException)) {
            // Registers the power-drop receiver on coming forward if it is not already registered,
            // skipping the PinProcess process.
            if (powerDownType.equals(SupportMode.SupportFgType) && !powerDownRegistered && !isPinProcess()) {
                registerPowerDownReceiver();
                powerDownRegistered = true;
                XLogger.debug("BatteryExceptionMonitorInstance", "onForeground 切到前台，开启掉电率监听");
            }
        }
    }

    //应用切到后台
    @Override
    public void onBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14537311)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14537311);
            return;
        }
        // Background-only loops start here: hardware after 20 minutes, long activity after 1
        // minute and CPU after 3 minutes.
        recordLifecycleTime("onBackground");
        if (isMonitorEnabled(BatteryMonitor.batteryConfig.hardWareException)) {
            if (hardWareType.equals(SupportMode.SupportBgType)) {
                startHardWareMonitor();
            }
        }
        if (isMonitorEnabled(BatteryMonitor.batteryConfig.bgLongActivity)) {
            if (bgLongActivityType.equals(SupportMode.SupportBgType)) {
                handler.sendEmptyMessageDelayed(MSG_UPDATE_BG_LONG_ACTIVITY, BG_LONG_ACTIVITY_DELAY);
            }
        }
        if (isMonitorEnabled(BatteryMonitor.batteryConfig.cpuException)) {
            if (cpuType.equals(SupportMode.SupportBgType)) {
                handler.sendEmptyMessageDelayed(MSG_UPDATE_THERMAL_EVENT, THERMAL_DELAY);
            }
        }
        // Foreground events gathered while visible are reported with isBg false and then cleared,
        // so each foreground period reports once.
        inBackground = true;
        reportThermalEvents(fgThermalEvents, false);
        fgThermalEvents.clear();

    }

    // 按页面上报记录的发热事件
    public final void reportThermalEvents(ConcurrentHashMap<String, ThermalStatusEvent> events, boolean isBackground) {
        if (PatchProxy.isSupport(new Object[]{events, new Byte(isBackground ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2840616)) {
            PatchProxy.accessDispatch(new Object[]{events, new Byte(isBackground ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2840616);
            return;
        }
        // The PinProcess process does not report; both callers then discard the events by clearing
        // the map or removing the stored key.
        if (isPinProcess()) {
            return;
        }
        for (Map.Entry<String, ThermalStatusEvent> e : events.entrySet()) {
            String key = e.getKey();
            ThermalStatusEvent thermalStatusEvent = e.getValue();
            HashMap<String, Object> params = new HashMap<>();
            params.put("pageName", key);
            params.put("isBg", isBackground);
            // Fields of the live ThermalStatus attached by fillLiveThermalStatus, if any, are
            // copied into the shared params under the report's keys.
            ThermalStatus status = thermalStatusEvent.getThermalStatus();
            if (status != null) {
                params.put("decodeMethod", status.getSource());
                params.put("business", status.getBusiness());
                params.put("cpuStatus", status.getThermalLevel());
                params.put("videoBitrates", status.getSoftModel());
                params.put("videoResolution", status.getHardModel());
                params.put("isPlaying", status.isSupported());
                params.put("manifestType", status.getRawLevel());
                params.put("pageType", status.getDetail());
            }
            JsonObject criticalCount = new JsonObject();
            ThermalStatusEvent.ThermalInfo criticalInfo = null;
            int criticalTotal = 0;
            // Levels 3 and 4 report separately, 5 and above merge into one Critical report, and
            // lower levels are not reported. Example: {3:2, 5:1, 6:4} gives Fair with count 2 and
            // {"3":2}, then Critical with count 5 and {"5":1,"6":4}.
            for (Map.Entry<Integer, ThermalStatusEvent.ThermalInfo> entry : thermalStatusEvent.getThermalInfoMap().entrySet()) {
                int ts = entry.getKey();
                ThermalStatusEvent.ThermalInfo info = entry.getValue();
                JsonObject countJson = new JsonObject();
                countJson.addProperty(String.valueOf(ts), info.getCount());
                if (ts == 3) {
                    reportThermalInfo(params, "Fair", info.getCount(), countJson.toString(), info);
                } else if (ts == 4) {
                    reportThermalInfo(params, "Serious", info.getCount(), countJson.toString(), info);
                } else if (ts >= 5) {
                    // 5级及以上合并为Critical上报
                    criticalTotal += info.getCount();
                    criticalCount.addProperty(String.valueOf(ts), info.getCount());
                    // The Critical details come from whichever level-5-or-higher entry the map
                    // iteration reaches last.
                    criticalInfo = info;
                }
            }
            if (criticalTotal > 0) {
                reportThermalInfo(params, "Critical", criticalTotal, criticalCount.toString(), criticalInfo);
            }
        }
    }

    // 上报单个发热等级的详情
    public final void reportThermalInfo(HashMap<String, Object> params, String thermalStatus, Integer count, String originalStatusJson, ThermalStatusEvent.ThermalInfo thermalInfo) {
        if (PatchProxy.isSupport(new Object[]{params, thermalStatus, count, originalStatusJson, thermalInfo}, this, changeQuickRedirect, 2705773)) {
            PatchProxy.accessDispatch(new Object[]{params, thermalStatus, count, originalStatusJson, thermalInfo}, this, changeQuickRedirect, 2705773);
            return;
        }
        // Copies the params so per-level keys do not leak into the next level's report for the
        // same page.
        params = new HashMap<>(params);
        JSONObject details = new JSONObject();
        String source = "";
        if (thermalInfo != null) {
            source = thermalInfo.getSource();
            // Fields are read with the meanings fillThermalEvent and setThermalDurations gave
            // them. Duration holds the last event's wall-clock time, label holds up or down, scene
            // holds the fragment and subtype the tech stack.
            params.put("time", TimeUtil.formatTimeStamp(thermalInfo.getDuration()));
            params.put("thermalStatusChangeReason", thermalInfo.getLabel());
            params.put("pageId", thermalInfo.getProcessName());
            params.put("fragmentName", thermalInfo.getScene());
            params.put("tType", thermalInfo.getSubtype());
            if (MetricsConfig.getInstance().isDajuPageEnabled()) {
                params.put("dajuPageName", thermalInfo.getThermalKey());
                params.put("bundleName", thermalInfo.getBizType());
            }
            try {
                params.put("cpuHardware", DeviceUtils.getHardwareName());
            } catch (Throwable e) {
                XLogger.errorArgs(TAG, "reportThermalException getHardwareName error:", e.getLocalizedMessage());
            }
            // Each collector record is merged flat into params, so later records overwrite earlier
            // keys with the same name.
            List<Map<String, Object>> records = thermalInfo.getRecords();
            for (Map<String, Object> record : records) {
                try {
                    params.putAll(record);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            try {
                ThermalDetail thermalDetail = thermalInfo.getDetail();
                if (thermalDetail != null) {
                    // Page metrics come from the power-level detail attached by
                    // fillPowerLevelDetail, merged for this report's page name. A JSONException
                    // here skips the remaining detail fields.
                    fillTimeSliceDetails(thermalDetail, details, (String) params.get("pageName"));
                    details.put("babelCount", thermalDetail.getBabelCount());
                    details.put("powerLevel", thermalDetail.getPowerLevel());
                    // GPU usage is added only before Android Q.
                    if (!BatteryUtils.isQOrLater()) {
                        details.put("gpuUsageAverage", thermalDetail.getGpuUsageAverage());
                        details.put("gpuUsageMax", thermalDetail.getGpuUsageMax());
                    }
                }
                details.put("count", count);
                // The endTime slot carries the GC count delta that fillThermalEvent stored.
                details.put("GCCount", thermalInfo.getEndTime());
                details.put("originalStatusJson", originalStatusJson);
                details.put("isCharging", thermalInfo.isCharging());
                details.put("screenBrightness", thermalInfo.getAverageTemp());
                // Uptime is the number of seconds spent at this level, set when the level changed;
                // 0 means the level had not been left yet.
                details.put("thermalDuration", thermalInfo.getUptime());
                details.put("avgTemperature", thermalInfo.getAverageValue());
                // The JS runtime and thread CPU maps are filled asynchronously, so this serializes
                // whatever has arrived by report time.
                details.put("jsRuntimeInfo", gson.toJson(thermalInfo.getProcessInfoMap()));
                details.put("threadCpuUsage", gson.toJson(thermalInfo.getTempMap()));
                details.put("allProcessCpuUsageSum", thermalInfo.getPeakTemp());
                details.put("allProcessMemoryUsageMax", thermalInfo.getLowTemp());
                details.put("cpuUsage", thermalInfo.getCpuUsage());
                details.put("memoryUsage", thermalInfo.getGpuUsage());
                details.put("isFirstThermal", thermalInfo.isValid());
                details.put("firstThermalTimeAfterLaunch", thermalInfo.getInterval());
                // maxValue is the largest foreground temperature rise. Non-positive rises, and
                // background events that never update it, omit both temperature fields. startTime
                // is in ms, so 45000 becomes 45.0.
                int temperatureDiff = thermalInfo.getMaxValue();
                if (temperatureDiff > 0) {
                    details.put("temperatureDiff", temperatureDiff);
                    details.put("temperatureTimeDiff", thermalInfo.getStartTime() / 1000.0d);
                }
                String mediaInfo = thermalInfo.getType();
                if (!TextUtils.isEmpty(mediaInfo)) {
                    details.put("mediaInfo", mediaInfo);
                }
            } catch (JSONException e) {
                XLogger.errorArgs(TAG, "reportThermalException setDetails error:", e.getLocalizedMessage());
            }
        }

        // These keys are added even when thermalInfo is null; details is then an empty JSON
        // object.
        params.put("sysMaxMemory", Runtime.getRuntime().maxMemory());
        params.put("thermalStatus", thermalStatus);
        params.put("processName", ProcessUtils.getCurrentProcessName());
        BatteryReportUtils.reportThermalException(params, count, details.toString(), source);
    }

    // 记录当前冷启动对应的保活信息中的前后台切换时间
    public final void recordLifecycleTime(String loopName) {
        if (PatchProxy.isSupport(new Object[]{loopName}, this, changeQuickRedirect, 4788626)) {
            PatchProxy.accessDispatch(new Object[]{loopName}, this, changeQuickRedirect, 4788626);
            return;
        }
        // Does nothing unless keep-alive recording is enabled.
        if (!KeepAliveRecorder.isRecordEnabled(context)) {
            return;
        }
        String currentProcessName = ProcessUtils.getCurrentProcessName();
        long currentColdStartTime = ProcessStorageUtils.getLong(context, "current_cold_start_time_" + context.getPackageName(), -1L);
        List<KeepAliveInfo> keepAliveInfos = ProcessStorageUtils.getKeepAliveInfosByProcess(context, currentProcessName);
        // Updates every keep-alive entry whose cold-start time matches this run and saves the
        // whole list after each match. A missing cold-start time (-1) or an empty list changes
        // nothing.
        if (currentColdStartTime != -1L && !keepAliveInfos.isEmpty()) {
            for (KeepAliveInfo info : keepAliveInfos) {
                if (currentColdStartTime == info.currentColdStartTime) {
                    if (loopName.equals("onBackground")) {
                        info.setLastOnBackgroundTime(System.currentTimeMillis());
                    } else {
                        info.setLastOnForegroundTime(System.currentTimeMillis());
                    }
                    ProcessStorageUtils.saveKeepAliveInfos(context, keepAliveInfos, currentProcessName);
                }
            }
        }
    }

    public String getCurrentActivityName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8519500)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8519500);
        }
        // While all processes are background the name is the fixed allProcessBg, so background
        // events group under that one key.
        if (AppProcessUtils.isAllProcessBackground(context)) {
            return "allProcessBg";
        }
        return ProcessStorageUtils.getString(context, "current_activity_name", "unknown");
    }

    /**
     * Reads under fragmentLock to see the latest write from setFragmentName or a resume reset.
     */
    public String getFragmentName() {
        synchronized (fragmentLock) {
            return fragmentName;
        }
    }

    public final void setThermalDurations(int currentLevel, String scene) {
        if (PatchProxy.isSupport(new Object[]{currentLevel, scene}, this, changeQuickRedirect, 1511242)) {
            PatchProxy.accessDispatch(new Object[]{currentLevel, scene}, this, changeQuickRedirect, 1511242);
            return;
        }
        // Only foreground events are updated, and this.thermalStatus is the level being left, so
        // callers must run this before overwriting that field; currentLevel is only logged. An
        // info with a non-zero uptime keeps its first value.
        for (Map.Entry<String, ThermalStatusEvent> e : fgThermalEvents.entrySet()) {
            ThermalStatusEvent event = e.getValue();
            ThermalStatusEvent.ThermalInfo info = event.getThermalInfoMap().get(thermalStatus);
            if (info != null) {
                if (info.getUptime() != 0) {
                    continue;
                }
                // Seconds since the last event at the level being left: an event stored at time t
                // and left at t plus 90500 ms gives 90.
                long uptime = (System.currentTimeMillis() - info.getDuration()) / 1000;
                info.setUptime(uptime);
                info.setLabel(scene);
                XLogger.infoArgs(TAG, "setThermalDuration 发热等级从", thermalStatus, "级变化到", currentLevel, "级，在",
                        thermalStatus, "级发热的持续时间为:", uptime, "s，记录上个发热等级的页面为:", e.getKey());
            }
        }
    }

    // 填充当前发热等级的信息
    public final void fillThermalEvent(ThermalStatusEvent event, int thermalStatus, int batteryTemperature, boolean isBgThermal) {
        if (PatchProxy.isSupport(new Object[]{event, thermalStatus, batteryTemperature, new Byte(isBgThermal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 3607344)) {
            PatchProxy.accessDispatch(new Object[]{event, thermalStatus, batteryTemperature, new Byte(isBgThermal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 3607344);
            return;
        }
        // Null events are ignored.
        if (event == null) {
            return;
        }
        ConcurrentHashMap<Integer, ThermalStatusEvent.ThermalInfo> thermalInfoMap = event.getThermalInfoMap();
        ThermalStatusEvent.ThermalInfo thermalInfo;
        // Reuses this level's info or creates a new one, which joins the map only after it is
        // filled.
        if (thermalInfoMap.containsKey(thermalStatus)) {
            thermalInfo = thermalInfoMap.get(thermalStatus);
        } else {
            thermalInfo = new ThermalStatusEvent.ThermalInfo();
        }
        if (thermalInfo != null) {
            // Count and temperature sums grow with each event at this level; the averages reported
            // later come from them.
            thermalInfo.increaseCount();
            thermalInfo.accumulateTemp(context);
            thermalInfo.accumulateValue(batteryTemperature);
            JSONArray mediaInfo = KeepAliveRecorder.getMediaInfoJson();
            long now = System.currentTimeMillis();
            // Media info is replaced only when the recorder returns a non-empty array; otherwise
            // earlier info is kept.
            if (mediaInfo != null && mediaInfo.length() > 0) {
                thermalInfo.setType(mediaInfo.toString());
            }
            // Counts as charging when charging now or when power connected within the last 60 s.
            // Connected 45 s ago gives true, 90 s ago gives false, and no recorded time (-1) gives
            // false.
            if (BatteryUtils.isCharging(context)) {
                thermalInfo.setCharging(true);
            } else {
                long powerConnectedTime = ProcessStorageUtils.getLong(context, POWER_CONNECTED_TIME, -1L);
                thermalInfo.setCharging(powerConnectedTime != -1L && now - powerConnectedTime <= 60 * 1000L);
            }
            // Takes the exception source only if the CPU feature counted exceptions since
            // fillLiveThermalStatus last reset the count.
            if (batteryFeature.getExceptionCount() > 0) {
                thermalInfo.setSource(batteryFeature.getExceptionSource());
            }
            // The temperature rise and the time since foreground apply only to foreground events
            // and use the onForeground baselines.
            if (!isBgThermal) {
                thermalInfo.updateMaxValue(batteryTemperature - startTemperature);

                thermalInfo.setStartTime(SystemClock.elapsedRealtime() - startElapsedTime);
            }
            // Stored in the endTime slot and reported as GCCount.
            thermalInfo.setEndTime(getGcCountDelta());

            // The latest event time and a zero uptime mark this level as active again for
            // setThermalDurations.
            thermalInfo.setDuration(now);
            thermalInfo.setUptime(0);
            // Page id, fragment and tech stack reflect the latest values saved by updatePageInfo
            // and setFragmentName.
            thermalInfo.setPageId(getCurrentPageId());
            thermalInfo.setScene(getFragmentName());
            thermalInfo.setSubtype(ProcessStorageUtils.getString(context, "current_tech_stack", "unknown"));
            if (MetricsConfig.getInstance().isDajuPageEnabled()) {
                String dajuPageName = ProcessStorageUtils.getString(context, "current_daju_page_name", "unknown");
                String bundleName = ProcessStorageUtils.getString(context, "current_bundle_name", "unknown");
                thermalInfo.setThermalKey(dajuPageName);
                thermalInfo.setBizType(bundleName);
            }
            // Only the first rise this instance records gets the first-thermal flag, with its
            // delay measured from thermalStartTime.
            if (firstThermal) {
                firstThermal = false;
                thermalInfo.setValid(true);
                thermalInfo.setInterval(TimeUtil.elapsedTimeMillis() - thermalStartTime);
            }
            // Thread CPU and JS runtime info are gathered only when the config enables jsInfo, and
            // they complete asynchronously.
            if (BatteryMonitor.batteryConfig.thermalException.jsInfoEnable) {
                collectThreadCpuUsage(thermalInfo);
            }
            //功耗水位详情数据
            if (PowerLevelStatisticsManager.getInstance().isStarted()) {
                fillPowerLevelDetail(thermalInfo);
            }

            // Each collector adds one record, requested with argument 1; null collectors and null
            // data are skipped.
            List<BatteryMonitor.DataCollector> listeners = BatteryMonitor.getInstance().getListeners();
            for (BatteryMonitor.DataCollector collector : listeners) {
                if (collector == null) {
                    continue;
                }
                Map<String, Object> data = collector.collectData(1);
                if (data != null) {
                    thermalInfo.addRecord(data);
                }
            }
        }

        // A newly created info is put only now, after all fields above are set.
        if (!thermalInfoMap.containsKey(thermalStatus) && thermalInfo != null) {
            thermalInfoMap.put(thermalStatus, thermalInfo);
        }
        // Runs for every filled event, so the CPU exception count is reset each time even when
        // live push is off.
        fillLiveThermalStatus(event);
    }

    // 1s后统计线程CPU使用率，并记录JS线程的tid
    public final void collectThreadCpuUsage(final ThermalStatusEvent.ThermalInfo thermalInfo) {
        if (PatchProxy.isSupport(new Object[]{thermalInfo}, this, changeQuickRedirect, 12631538)) {
            PatchProxy.accessDispatch(new Object[]{thermalInfo}, this, changeQuickRedirect, 12631538);
            return;
        }
        // Two snapshots 1 s apart give per-thread CPU usage over that second; the end snapshot is
        // taken on the handler thread.
        final ThreadCpuSampler.Snapshot startSnapshot = ThreadCpuSampler.takeSnapshot();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ThreadCpuSampler.Snapshot endSnapshot = ThreadCpuSampler.takeSnapshot();
                ThreadCpuSampler.Result result = ThreadCpuSampler.diff(startSnapshot, endSnapshot);
                List<ThreadCpuSampler.ThreadCpuInfo> threadCpuInfos = result.threadCpuInfos;
                if (threadCpuInfos == null || threadCpuInfos.isEmpty()) {
                    return;
                }
                LinkedHashMap<String, Double> threadCpuUsageMap = new LinkedHashMap<>();
                final Map<Integer, Set<Long>> threadIds = new HashMap<>();
                Set<Long> mscTids = new HashSet<>();
                Set<Long> mqtTids = new HashSet<>();
                for (ThreadCpuSampler.ThreadCpuInfo threadCpuInfo : result.threadCpuInfos) {
                    if (threadCpuInfo == null) {
                        continue;
                    }
                    // Threads with positive usage are keyed as name#tid, for example worker#1234;
                    // only the top 10 by usage are kept on the info.
                    if (threadCpuInfo.cpuUsage > 0) {
                        threadCpuUsageMap.put(threadCpuInfo.threadName + "#" + threadCpuInfo.tid, threadCpuInfo.cpuUsage);
                    }
                    // Thread ids of msc_js and mqt_js are grouped under 0 and 1, the biz types
                    // collectJsRuntimeInfo matches against each provider.
                    if ("msc_js".equals(threadCpuInfo.threadName)) {
                        mscTids.add((long) threadCpuInfo.tid);
                        XLogger.debugArgs(TAG, "setJSRunTimeInfo 找到msc_js线程，记录tid:", threadCpuInfo.tid);
                    } else if ("mqt_js".equals(threadCpuInfo.threadName)) {
                        mqtTids.add((long) threadCpuInfo.tid);
                        XLogger.debugArgs(TAG, "setJSRunTimeInfo 找到mqt_js线程，记录tid:", threadCpuInfo.tid);
                    }
                }
                threadIds.put(0, mscTids);
                threadIds.put(1, mqtTids);
                collectJsRuntimeInfo(thermalInfo, threadIds);
                LinkedHashMap<String, Double> topThreadCpuUsageMap = BatteryUtils.topEntries(threadCpuUsageMap, 10);
                thermalInfo.setTempMap(topThreadCpuUsageMap);
                XLogger.debugArgs(TAG, "setJSRunTimeInfo threadCpuUsageMap:", topThreadCpuUsageMap);
            }
        }, 1000L);
    }

    // 按业务类型(0为msc，1为mqt)获取对应线程的jsRuntimeInfo，写入ThermalInfo
    public final void collectJsRuntimeInfo(final ThermalStatusEvent.ThermalInfo thermalInfo, final Map<Integer, Set<Long>> threadIds) {
        if (PatchProxy.isSupport(new Object[]{thermalInfo, threadIds}, this, changeQuickRedirect, 11341602)) {
            PatchProxy.accessDispatch(new Object[]{thermalInfo, threadIds}, this, changeQuickRedirect, 11341602);
            return;
        }
        // Providers come from ServiceRegistry; with none registered the info gets no JS runtime
        // data.
        List<JSRuntimeInfoProvider> providers = ServiceRegistry.loadServices(JSRuntimeInfoProvider.class, null);
        if (providers == null || providers.isEmpty()) {
            return;
        }
        final Map<Integer, List<JSRuntimeInfo>> result = new HashMap<>();
        for (final JSRuntimeInfoProvider provider : providers) {
            if (provider == null) {
                continue;
            }
            // A provider whose biz type has no sampled thread ids is not asked.
            final int type = provider.getBizType();
            final Set<Long> tids = threadIds.get(type);
            if (tids != null && !tids.isEmpty()) {
                // The callback may arrive later. Each call stores its filtered list under its type
                // in the shared result map and sets that map on the info again.
                provider.requestInfo(new JSRuntimeInfoProvider.InfoCallback() {
                    @Override
                    public void onInfoReady(List<JSRuntimeInfo> jsRuntimeInfoList) {
                        if (jsRuntimeInfoList != null && !jsRuntimeInfoList.isEmpty()) {
                            List<JSRuntimeInfo> jsRuntimeInfos = new ArrayList<>();
                            for (JSRuntimeInfo jsRuntimeInfo : jsRuntimeInfoList) {
                                if (jsRuntimeInfo == null) {
                                    continue;
                                }
                                // Keeps only runtimes whose tid appeared in the CPU sample.
                                if (tids.contains(jsRuntimeInfo.getTid())) {
                                    jsRuntimeInfos.add(jsRuntimeInfo);
                                }
                            }
                            result.put(type, jsRuntimeInfos);
                            XLogger.debugArgs(TAG, "setJSRunTimeInfoInternal onDataReady 业务:", type, "，获取到的jsRuntimeInfos为:", jsRuntimeInfos);
                            thermalInfo.setProcessInfoMap(result);
                        }
                    }
                });
            }
        }
    }

    // 是否为启动后的首次发热
    public boolean firstThermal = true;

    /**
     * Receives levels from the PowerManager listener on Q and above or from the 30 s MSG_FLUSH
     * poll on older systems.
     */
    public void onThermalStatusChanged2(int thermalStatus) {
        if (PatchProxy.isSupport(new Object[]{thermalStatus}, this, changeQuickRedirect, 3580412)) {
            PatchProxy.accessDispatch(new Object[]{thermalStatus}, this, changeQuickRedirect, 3580412);
            return;
        }
        // Only rises to at least THERMAL_STATUS_SEVERE are recorded. For example 2 to 3 and 3 to 4
        // record, 1 to 2 only updates the field, 4 to 2 closes durations, and an equal level
        // changes only the field.
        if (thermalStatus > this.thermalStatus) {
            if (thermalStatus >= android.os.PowerManager.THERMAL_STATUS_SEVERE) {
                int batteryTemperature = BatteryUtils.getBatteryTemperature(context);
                String pageName = getCurrentActivityName();
                XLogger.debugArgs(TAG, "thermalStatusChanged 发热状态升级需要上报，本次发热等级:", thermalStatus, "，上次发热等级:",
                        this.thermalStatus, "，当前温度:", batteryTemperature, "，当前页面:", pageName);
                // 升级和降低都需要设置
                setThermalDurations(thermalStatus, "up");
                // Background state is captured once, so the map choice and the delayed save agree
                // even if the app switches state meanwhile.
                boolean isBg = inBackground;
                // 记录当前热点事件
                final ThermalStatusEvent thermalStatusEvent = isBg ? getOrCreateEvent(bgThermalEvents, pageName)
                        : getOrCreateEvent(fgThermalEvents, pageName);
                // A foreground rise marks storage and starts a new power-level time slice before
                // the event is filled.
                if (!isBg) {
                    ProcessStorageUtils.putLong(context, LAST_FOREGROUND_THERMAL_REPORTED_TIME, System.currentTimeMillis());
                    ProcessStorageUtils.putBoolean(context, IS_FOREGROUND_THERMAL, true);
                    PowerLevelStatisticsManager.getInstance().rotateTimeSlice();
                }

                fillThermalEvent(thermalStatusEvent, thermalStatus, batteryTemperature, isBg);
                // Start values for the CPU usage over the next second, which the delayed runnable
                // computes.
                final long startUptimeMillis = SystemClock.uptimeMillis();
                final long startCpuTime = android.os.Process.getElapsedCpuTime();
                // 1s后计算cpu使用率，后台发热时将事件落库
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        double cpuUsage = BatteryUtils.computeCpuUsage(startUptimeMillis, startCpuTime);
                        // The thread CPU runnable posted earlier in fillThermalEvent has the same
                        // delay and runs first, so its map is normally on the info before this
                        // save.
                        if (isBg) {
                            saveThermalEvents(bgThermalEvents);
                        }
                        XLogger.infoArgs(TAG, "thermalStatusChanged 收到发热状态变化后1s内的cpu使用率为:", cpuUsage,
                                "，当前页面:", pageName);
                    }
                }, THERMAL_CPU_RATE_DELAY);

                logThermalState(thermalStatus, batteryTemperature, pageName);
            }
        } else if (thermalStatus < this.thermalStatus) {
            XLogger.debugArgs(TAG, "thermalStatusChanged 发热状态降级，本次发热等级:", thermalStatus,
                    "，上次发热等级:", this.thermalStatus, "，当前页面:", getCurrentActivityName());
            // 降级的时候需要设置上次发热等级的持续时间
            setThermalDurations(thermalStatus, "down");
            // A drop clears the foreground-thermal flag.
            ProcessStorageUtils.putBoolean(context, IS_FOREGROUND_THERMAL, false);
        }
        // Always stored, so the next call compares against this level.
        this.thermalStatus = thermalStatus;
    }

    public void setOriginalThermalStatus(int status) {
        if (PatchProxy.isSupport(new Object[]{status}, this, changeQuickRedirect, 14248107)) {
            PatchProxy.accessDispatch(new Object[]{status}, this, changeQuickRedirect, 14248107);
            return;
        }
        // Sets the baseline level so the first change is compared with the real starting state
        // instead of 0.
        thermalStatus = status;
        thermalStartTime = TimeUtil.processStartElapsedTimeMillis();
        XLogger.debugArgs("BatteryExceptionMonitorInstance", "setOriginalThermalStatus:", status);
    }

    public final void tryProcessLock() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7480998)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7480998);
            return;
        }
        // Only attempted in SupportBgType long-activity mode. The lock is taken on a Jarvis pool
        // thread, and the process that holds it starts the MSG_UPDATE_POWER_DOWN_LEVEL loop after
        // 60 s.
        if (isMonitorEnabled(BatteryMonitor.batteryConfig.bgLongActivity)) {
            if (bgLongActivityType != null && bgLongActivityType.equals(SupportMode.SupportBgType)) {//启动后台长时间后台活动采集任务-放到子线程执行
                Jarvis.obtainExecutor().execute(new Runnable() {//使用 Jarvis 线程池
                    @Override
                    public void run() {
                        try {
                            processLock = ProcessLock.tryLock(context, "bg_long_activity.lock");
                            if (processLock != null && processLock.isHeld()) {
                                handler.sendEmptyMessageDelayed(MSG_UPDATE_POWER_DOWN_LEVEL, 60 * 1000L);
                                XLogger.infoArgs(TAG, "tryProcessLock 后台活动时间指标，成功获取到进程锁的进程:", ProcessUtils.getCurrentProcessName());
                            }
                        } catch (IOException e) {
                            XLogger.errorArgs(TAG, "tryProcessLock 后台活动时间指标，获取进程锁异常:", e.getLocalizedMessage(), "，当前进程:", ProcessUtils.getCurrentProcessName());
                        }
                    }
                });
            }
        }
    }

    // 按上次冷启动日期上报之前各天的数据
    public void tryReportData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7457281)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7457281);
            return;
        }
        // Today is saved before any check, so even the early returns leave the next run comparing
        // against today.
        String lastColdStartDate = ProcessStorageUtils.getString(context, COLD_START_LAST_REPORT_DATE, "");
        String today = TimeUtil.currentSysDate();
        ProcessStorageUtils.putString(context, COLD_START_LAST_REPORT_DATE, today);
        // No previous date means nothing to compare: the database is wiped and nothing is
        // reported.
        if (TextUtils.isEmpty(lastColdStartDate)) {
            // 这里需要清理历史数据库
            BatteryDbHelper.getInstance(context).deleteAllData();
            XLogger.info(TAG, "tryReportData lastColdStartDate为空，直接返回，并清理历史数据库");
            return;
        }
        // The list ends with today, as the loop assumes, so one entry means the same day.
        // Otherwise each earlier date is reported, e.g. last day1 and today day3 reports day1 and
        // day2.
        List<String> spanDays = TimeUtil.getDatesBetween(lastColdStartDate, today);
        if (spanDays.size() == 1) {
            XLogger.info(TAG, "tryReportData 两次冷启动为同一天，直接返回");
            return;
        }
        // 最后一天是today
        for (int i = 0; i < spanDays.size() - 1; i++) {
            String date = spanDays.get(i);
            BgCpuTimeMonitorFeature.getInstance().report(context, date);
        }
    }

    public final ThermalStatusEvent getOrCreateEvent(ConcurrentHashMap<String, ThermalStatusEvent> events, String pageName) {
        if (PatchProxy.isSupport(new Object[]{events, pageName}, this, changeQuickRedirect, 5187967)) {
            return (ThermalStatusEvent) PatchProxy.accessDispatch(new Object[]{events, pageName}, this, changeQuickRedirect, 5187967);
        }
        ThermalStatusEvent thermalStatusEvent;
        // Empty page names are grouped under unknown.
        if (TextUtils.isEmpty(pageName)) {
            pageName = "unknown";
        }
        if (events.get(pageName) == null) {
            thermalStatusEvent = new ThermalStatusEvent();
            events.put(pageName, thermalStatusEvent);
        } else {
            thermalStatusEvent = events.get(pageName);
        }
        return thermalStatusEvent;
    }

    // 充电时返回0，否则取绝对值后除以1000
    public final long toSeconds(Long nanos) {
        if (PatchProxy.isSupport(new Object[]{nanos}, this, changeQuickRedirect, 11956657)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{nanos}, this, changeQuickRedirect, 11956657);
        }
        // While not charging, -450000 gives 450 and 300000 gives 300; while charging every reading
        // gives 0.
        if (!BatteryLevelReceiverInstance.getInstance().isCharging()) {
            return nanos <= 0 ? nanos * -1 / 1000L : nanos / 1000L;
        } else {
            return 0;
        }
    }

    /**
     * Throws JSONException to reportThermalInfo, which logs it and skips the detail fields that
     * follow.
     */
    public final void fillTimeSliceDetails(ThermalDetail thermalDetail, JSONObject details, String pageName) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{thermalDetail, details, pageName}, this, changeQuickRedirect, 10480375)) {
            PatchProxy.accessDispatch(new Object[]{thermalDetail, details, pageName}, this, changeQuickRedirect, 10480375);
            return;
        }
        final List<ThermalDetail.TimeSlice> timeSliceList = thermalDetail.getTimeSlices();
        // Without time slices nothing is added, not even timeSlices.
        if (timeSliceList == null || timeSliceList.isEmpty()) {
            return;
        }
        // 合并当前页面连续停留期间的各项指标
        double memoryUsageAverage = 0;
        double memoryUsageMax = 0;
        double cpuUsageAverage = 0;
        double cpuUsageMax = 0;
        int requestCount = 0;
        int locationCount = 0;
        long trafficReceiveTotal = 0;
        long trafficSendTotal = 0;
        long trafficTotal = 0;
        LinkedHashMap<String, Long> topRequestURIsTotal = new LinkedHashMap<>();
        LinkedHashMap<String, Long> topTrafficURIsTotal = new LinkedHashMap<>();
        long durationTotal = 0;
        long startTime = Long.MAX_VALUE;
        long endTime = 0;
        int pageCount = 0;
        // Scans slices from the first and pages within each slice from the last, and stops the
        // whole scan at the first non-null page with another name. For page B with slices [[A, B],
        // [B]], B in slice 0 counts and then A stops the scan, so pageCount is 1.
        outer:
        for (int i = 0; i < timeSliceList.size(); i++) {
            ThermalDetail.TimeSlice timeSlice = timeSliceList.get(i);
            final List<ThermalDetail.TimeSlice.Page> pages = timeSlice.getPages();
            if (pages == null || pages.isEmpty()) {
                continue;
            }
            for (int j = pages.size() - 1; j >= 0; j--) {
                ThermalDetail.TimeSlice.Page page = pages.get(j);
                // Null pages are skipped without ending the run.
                if (page == null) {
                    continue;
                }
                String name = page.getPageName();
                if (name == null || !name.equals(pageName)) {
                    break outer;
                }
                // Averages are summed here and divided by pageCount below. Maxima keep the largest
                // value, counts, traffic and durations are summed, and start and end take the
                // earliest start and latest end.
                memoryUsageAverage += page.getMemoryUsageAverage();
                memoryUsageMax = Math.max(memoryUsageMax, page.getMemoryUsageMax());
                cpuUsageAverage += page.getCpuUsageAverage();
                cpuUsageMax = Math.max(cpuUsageMax, page.getCpuUsageMax());
                requestCount += page.getRequestCount();
                locationCount += page.getLocationCount();
                trafficReceiveTotal += page.getTrafficReceive();
                trafficSendTotal += page.getTrafficSend();
                trafficTotal += page.getTrafficTotal();
                mergeUriMap(topRequestURIsTotal, page.getTopRequestURIs());
                mergeUriMap(topTrafficURIsTotal, page.getTopTrafficURIs());
                durationTotal += page.getDuration();
                startTime = Math.min(startTime, page.getStartTimestamp());
                endTime = Math.max(endTime, page.getEndTimestamp());
                pageCount += 1;
            }
        }
        // Merged fields appear only if at least one page matched; timeSlices is added whenever
        // slices exist.
        if (pageCount > 0) {
            details.put("memoryUsageAverage", memoryUsageAverage / pageCount);
            details.put("memoryUsageMax", memoryUsageMax);
            details.put("cpuUsageAverage", cpuUsageAverage / pageCount);
            details.put("cpuUsageMax", cpuUsageMax);
            details.put("requestCount", requestCount);
            details.put("locationCount", locationCount);
            details.put("trafficReceive", trafficReceiveTotal);
            details.put("trafficSend", trafficSendTotal);
            details.put("trafficTotal", trafficTotal);
            // The URI maps are cut to the configured topURICount entries before serialization.
            int topCount = BatteryMonitor.batteryConfig.powerLevelStatistics.topURICount;
            details.put("topRequestURIs", gson.toJson(BatteryUtils.topEntries(topRequestURIsTotal, topCount)));
            details.put("topTrafficURIs", gson.toJson(BatteryUtils.topEntries(topTrafficURIsTotal, topCount)));
            details.put("duration", durationTotal);
            details.put("pageStartTime", startTime);
            details.put("pageEndTime", endTime);
        }
        details.put("timeSlices", gson.toJson(thermalDetail.getTimeSlices()));
    }

    //合并map
    public final void mergeUriMap(LinkedHashMap<String, Long> toList, LinkedHashMap<String, Long> fromList) {
        if (PatchProxy.isSupport(new Object[]{toList, fromList}, this, changeQuickRedirect, 12662360)) {
            PatchProxy.accessDispatch(new Object[]{toList, fromList}, this, changeQuickRedirect, 12662360);
            return;
        }
        // A null source leaves the target unchanged.
        if (fromList == null) {
            return;
        }
        // Counts for the same URI add up: {a:2} merged with {a:3, b:1} gives {a:5, b:1}.
        if (toList.isEmpty()) {
            toList.putAll(fromList);
        } else {
            for (Map.Entry<String, Long> entry : fromList.entrySet()) {
                String key = entry.getKey();
                if (toList.containsKey(key)) {
                    Long oldCount = toList.get(key);
                    toList.put(key, (oldCount == null ? 0 : oldCount) + entry.getValue());
                } else {
                    toList.put(key, entry.getValue());
                }
            }
        }
    }

    public final void fillLiveThermalStatus(@NonNull ThermalStatusEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 4485622)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 4485622);
            return;
        }
        // The exception count is reset on both paths, so each thermal event sees only the CPU
        // exceptions counted since the previous one.
        if (!livePushEnabled) {
            batteryFeature.setExceptionCount(0);
            return;
        }
        try {
            // Each provider's status is updated with the exception count and config types. With
            // several providers, the last non-null status is the one left on the event.
            for (EventProvider provider : listeners) {
                if (provider == null) {
                    continue;
                }
                ThermalStatus status = provider.getThermalStatus();
                if (status != null) {
                    status.update(batteryFeature.getExceptionCount(), powerLevelType, thermalType);
                    event.setLiveThermalStatus(status);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        batteryFeature.setExceptionCount(0);
    }

    public String getCurrentPageId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1618856)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1618856);
        }
        if (AppProcessUtils.isAllProcessBackground(context)) {
            return "allProcessBg";
        }
        return ProcessStorageUtils.getString(context, "current_page_id", "unknown");
    }

    //采集gc次数
    public final long getGcCountDelta() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10341609)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10341609);
        }
        // Returns the current GC count minus the oldest queued sample, e.g. head 120 and current
        // 135 give 15. It returns 0 below API 23, before the first sample, or when the stat is
        // empty.
        long gcCount = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Long gcCountStart = gcCountQueue.peek();
            String runtimeStat = Debug.getRuntimeStat("art.gc.gc-count");
            if (gcCountStart != null && !TextUtils.isEmpty(runtimeStat)) {
                gcCount = Long.parseLong(runtimeStat) - gcCountStart;
            }
        }
        return gcCount;
    }

    //序列化
    public final void saveThermalEvents(ConcurrentHashMap<String, ThermalStatusEvent> events) {
        // Serializes the whole map under this process's key, replacing any earlier save.
        if (PatchProxy.isSupport(new Object[]{events}, this, changeQuickRedirect, 8659662)) {
            PatchProxy.accessDispatch(new Object[]{events}, this, changeQuickRedirect, 8659662);
            return;
        }
        // 只存储后台的
        storage.setString(THERMAL_EVENT_KEY_PREFIX + ProcessUtils.getCurrentProcessName(), BatteryUtils.toJson(events));
    }

    // 恢复上次保存的后台发热信息并上报
    public final void restoreThermalEvents() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15096144)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15096144);
            return;
        }
        // Reads only this process's key; an empty value or a null parse result leaves storage
        // untouched.
        String eventJson = storage.getString(THERMAL_EVENT_KEY_PREFIX + ProcessUtils.getCurrentProcessName(), "");
        if (!TextUtils.isEmpty(eventJson)) {
            ConcurrentHashMap<String, ThermalStatusEvent> events = BatteryUtils.parseEventMap(eventJson);
            if (events != null) {
                // Restored events are reported as background, then the key is removed so they
                // report once.
                reportThermalEvents(events, true);
                storage.remove(THERMAL_EVENT_KEY_PREFIX + ProcessUtils.getCurrentProcessName());
            }
        }
    }

    public final void logThermalState(int thermalStatus, int temperature, String pageName) {
        if (PatchProxy.isSupport(new Object[]{thermalStatus, temperature, pageName}, this, changeQuickRedirect, 16148651)) {
            PatchProxy.accessDispatch(new Object[]{thermalStatus, temperature, pageName}, this, changeQuickRedirect, 16148651);
            return;
        }
        String state;
        // Unknown levels log as NULL; the name is used only in the log line.
        switch (thermalStatus) {
            case android.os.PowerManager.THERMAL_STATUS_NONE:
                state = "THERMAL_STATUS_NONE";
                break;
            case android.os.PowerManager.THERMAL_STATUS_LIGHT:
                state = "THERMAL_STATUS_LIGHT";
                break;
            case android.os.PowerManager.THERMAL_STATUS_MODERATE:
                state = "THERMAL_STATUS_MODERATE";
                break;
            case android.os.PowerManager.THERMAL_STATUS_SEVERE:
                state = "THERMAL_STATUS_SEVERE";
                break;
            case android.os.PowerManager.THERMAL_STATUS_CRITICAL:
                state = "THERMAL_STATUS_CRITICAL";
                break;
            case android.os.PowerManager.THERMAL_STATUS_EMERGENCY:
                state = "THERMAL_STATUS_EMERGENCY";
                break;
            case android.os.PowerManager.THERMAL_STATUS_SHUTDOWN:
                state = "THERMAL_STATUS_SHUTDOWN";
                break;
            default:
                state = "NULL";
                break;
        }
        XLogger.infoArgs("BatteryExceptionMonitorInstance", "reportThermalLogan thermalState =", state, "，temperature =", temperature, "，page =", pageName);
    }

    public ThermalDetail.TimeSlice.Page getCurrentPage() {
        return currentPage;
    }

    public void removePages(List<ThermalDetail.TimeSlice.Page> expired) {
        if (PatchProxy.isSupport(new Object[]{expired}, this, changeQuickRedirect, 1584550)) {
            PatchProxy.accessDispatch(new Object[]{expired}, this, changeQuickRedirect, 1584550);
            return;
        }
        // Takes pagesLock like getPages and the pause runnable, since pages is a plain ArrayList
        // shared across threads.
        synchronized (pagesLock) {
            pages.removeAll(expired);
        }
    }

    /**
     * Closed pages appended by BatteryUtils.endPage and trimmed by removePages; every access here
     * holds pagesLock.
     */
    public List<ThermalDetail.TimeSlice.Page> pages = new ArrayList<>();
    public Object pagesLock = new Object();

    public List<ThermalDetail.TimeSlice.Page> getPages() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16719328)) {
            return (List<ThermalDetail.TimeSlice.Page>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16719328);
        }
        synchronized (pagesLock) {
            // Returns a copy, so callers can iterate without holding the lock.
            return new ArrayList<>(pages);
        }
    }

    // 记录功耗水位详情，前台时1s后汇总各进程的CPU和内存使用率
    public final void fillPowerLevelDetail(ThermalStatusEvent.ThermalInfo thermalInfo) {
        if (PatchProxy.isSupport(new Object[]{thermalInfo}, this, changeQuickRedirect, 9461588)) {
            PatchProxy.accessDispatch(new Object[]{thermalInfo}, this, changeQuickRedirect, 9461588);
            return;
        }
        // Attaches the current power-level detail and writes this process's CPU and memory
        // averages with a timestamp to process storage, where other processes can read them.
        ThermalDetail thermalDetail = PowerLevelStatisticsManager.getInstance().getPowerLevelDetail();
        thermalInfo.setDetail(thermalDetail);

        String currentProcess = ProcessUtils.getCurrentProcessName();
        long currentTime = System.currentTimeMillis();
        ProcessStorageUtils.putDouble(context, "cpu_usage_" + currentProcess, thermalDetail.getCpuUsageAverage());
        ProcessStorageUtils.putDouble(context, "memory_usage_" + currentProcess, thermalDetail.getMemoryUsageAverage());
        ProcessStorageUtils.putLong(context, "record_time_" + currentProcess, currentTime);

        // Only a process that is in the foreground aggregates; after 1 s it reads the entries of
        // all running processes.
        if (!inBackground) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Set<String> processNames = AppProcessUtils.getRunningProcessNames(context);

                    Map<String, Double> cpuMap = new HashMap<>();
                    Map<String, Double> memoryMap = new HashMap<>();

                    double cpuUsageSum = 0;
                    double memoryUsageMax = 0;

                    for (String name : processNames) {
                        long recordTime = ProcessStorageUtils.getLong(context, "record_time_" + name, -1L);
                        // Skips entries older than 5 s or already consumed (-1). Example: A with
                        // CPU 12.5 recorded 2 s ago counts and B recorded 8 s ago does not, so the
                        // sum is 12.5.
                        if (recordTime != -1L && System.currentTimeMillis() - recordTime <= 5000L) {
                            double cpuUsage = ProcessStorageUtils.getDouble(context, "cpu_usage_" + name, 0.0);
                            double memoryUsage = ProcessStorageUtils.getDouble(context, "memory_usage_" + name, 0.0);
                            if (cpuUsage > 0) {
                                cpuUsageSum += cpuUsage;
                                cpuMap.put(name, cpuUsage);
                            }
                            if (memoryUsage > 0) {
                                memoryMap.put(name, memoryUsage);
                                memoryUsageMax = Math.max(memoryUsageMax, memoryUsage);
                            }
                            // Consumed entries are reset to -1, so a later aggregation does not
                            // count them again.
                            ProcessStorageUtils.putDouble(context, "cpu_usage_" + name, -1);
                            ProcessStorageUtils.putDouble(context, "memory_usage_" + name, -1);
                            ProcessStorageUtils.putLong(context, "record_time_" + name, -1L);
                        }
                    }

                    // These slots carry the aggregates that reportThermalInfo reads back. peakTemp
                    // holds the CPU sum and lowTemp the memory maximum; cpuUsage and gpuUsage hold
                    // the per-process CPU and memory maps.
                    thermalInfo.setPeakTemp(cpuUsageSum);
                    thermalInfo.setLowTemp(memoryUsageMax);
                    thermalInfo.setCpuUsage(cpuMap);
                    thermalInfo.setGpuUsage(memoryMap);
                }
            }, 1000L);
        }
    }
}
