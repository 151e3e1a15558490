/*
 * Sets up the metrics and crash reporting libraries for the app and keeps short histories of
 * fragment, service and receiver events that are attached to crash reports. Static record methods
 * feed three shared lists, and onResumed and onPaused feed the fragment list as a
 * FragmentStateListener. initMetrics registers a MetricsConfig and an anonymous HostCrashConfig
 * that share this instance's channelHash cache, and the crash config's getExtraEnvironment turns
 * process, memory and file-handle figures plus the three lists into JSON. The nested
 * CrashReportStrategy limits reports per crash type per hour and is the base of CrashFileCleaner.
 */
package com.meituan.qcs.client.android.app.metrics;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.channel.ChannelReader;
import com.meituan.android.qcsc.business.appstatus.FragmentStateListener;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityHolder;
import com.meituan.android.qcsc.business.util.ChannelUtils;
import com.meituan.android.qcsc.business.util.UuidUtils;
import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.util.AppUtils;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.android.time.SntpClock;
import com.meituan.crashreporter.HostCrashConfig;
import com.meituan.metrics.Metrics;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.client.android.MApplication;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.android.utils.TestEnvUtils;
import com.meituan.snare.DefaultCrashHandling;
import com.meituan.snare.SnareReportStrategy;
import com.sankuai.common.utils.ProcessUtils;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class MetricsInit implements FragmentStateListener {

    public static final String appName = "qcs_c_android";
    public static final String appNameTest = "qcs_c_android_test";

    public static final String appIdProd = "YOUR_METRICS_APP_ID";
    public static final String appIdTest = "YOUR_METRICS_APP_ID_TEST";

    /**
     * Cap used by recordFragment and appendRecord. Trimming happens only when size exceeds it, so
     * with sequential calls a list reaches 51 entries and stays there: at 51 one entry is dropped
     * and one added.
     */
    public static final int MAX_RECORDS = 50;

    /**
     * java异常次数达到{@code javaExceptionThreshold}时清理监控文件
     */
    public static final int javaExceptionThreshold = 2;
    /**
     * Static, thread-safe lists shared by every instance; they are read while building crash
     * info.
     */
    public static final List<String> serviceRecords = new CopyOnWriteArrayList<>();
    public static final List<String> receiverRecords = new CopyOnWriteArrayList<>();
    public static final List<String> fragmentRecords = new CopyOnWriteArrayList<>();
    /**
     * Lazily filled from the "mthash" channel info by MetricsConfig.getChannelHash or the crash
     * config's getChannelHash, whichever runs first; both read and write this one field.
     */
    public String channelHash;
    /**
     * Set from SntpClock at construction; getExtraEnvironment reports the time since then as
     * elapseMillis.
     */
    public long createTime;

    public MetricsInit() {
        createTime = SntpClock.currentTimeMillis();
    }

    /**
     * Entries read "<fragment class> onResume" or "<fragment class> onPause". A null fragment or
     * empty class name adds nothing but can still trigger trimming.
     */
    public static void recordFragment(Fragment fragment, String type) {
        if (fragmentRecords.size() > MAX_RECORDS) {
            fragmentRecords.remove(0);
        }
        if (fragment != null) {
            String className = fragment.getClass().getName();
            if (!TextUtils.isEmpty(className)) {
                fragmentRecords.add(className + " " + type);
            }
        }
    }

    /**
     * Entries read "<class>/<type>:<wall-clock millis>", so a service's onCreate becomes
     * "a.b.MyService/onCreate:" followed by System.currentTimeMillis().
     */
    public static void appendRecord(List<String> recordList, String className, String type) {
        if (recordList.size() > MAX_RECORDS) {
            recordList.remove(0);
        }
        recordList.add(className + "/" + type + ":" + System.currentTimeMillis());
        new StringBuilder().append(className).append("/").append(type).append(":").append(System.currentTimeMillis());
    }

    public static void recordClassEvent(List<String> recordList, Class<?> clazz, String type) {
        appendRecord(recordList, clazz.getName(), type);
    }

    public static void recordIntentEvent(List<String> recordList, Intent intent, String type) {
        // Explicit intents are named by their component class and implicit ones by their action;
        // when both are missing the record uses "error". The intent must not be null.
        ComponentName componentName = intent.getComponent();
        String className;
        if (componentName == null) {
            className = intent.getAction();
        } else {
            className = componentName.getClassName();
        }
        className = TextUtils.isEmpty(className) ? "error" : className;
        appendRecord(recordList, className, type);
    }

    /**
     * Static accessors let MetricsConfig reach this instance's fields through an explicit
     * MetricsInit argument.
     */
    public static String getChannelHash(MetricsInit metricsInit) {
        return metricsInit.channelHash;
    }

    public static String setChannelHash(MetricsInit metricsInit, String channelHash) {
        metricsInit.channelHash = channelHash;
        return channelHash;
    }

    public static long getCreateTime(MetricsInit metricsInit) {
        return metricsInit.createTime;
    }

    public static List<String> getServiceRecords() {
        return serviceRecords;
    }

    public static List<String> getReceiverRecords() {
        return receiverRecords;
    }

    public static List getFragmentRecords() {
        return fragmentRecords;
    }

    /**
     * Service events go to serviceRecords and broadcast events to receiverRecords. Intent-based
     * events are named by component or action, and object-based ones by the runtime class of the
     * service, connection or receiver.
     */
    public static void recordStartForegroundService(Intent intent) {
        recordIntentEvent(serviceRecords, intent, "startForegroundService");
    }

    public static void recordServiceCreate(Service service) {
        recordClassEvent(serviceRecords, service.getClass(), "onCreate");
    }

    public static void recordUnbindService(ServiceConnection conn) {
        recordClassEvent(serviceRecords, conn.getClass(), "unbindService");
    }

    public static void recordStopService(Intent intent) {
        recordIntentEvent(serviceRecords, intent, "stopService");
    }

    public static void recordServiceDestroy(Service service) {
        recordClassEvent(serviceRecords, service.getClass(), "onDestroy");
    }

    public static void recordStopSelf(Service service) {
        recordClassEvent(serviceRecords, service.getClass(), "stopSelf");
    }

    public static void recordSendBroadcast(Intent intent) {
        recordIntentEvent(receiverRecords, intent, "sendBroadcast");
    }

    public static void recordUnregisterReceiver(BroadcastReceiver receiver) {
        recordClassEvent(receiverRecords, receiver.getClass(), "unregisterReceiver");
    }

    public void startMetrics() {
        Metrics.u().f0(true);
    }

    public void initMetrics(MApplication application) {
        Metrics.u().z(application, new MetricsConfig(this, application));
        // Each getter of this config computes its value when called rather than at init, except
        // the channel hash, which is cached in the outer field.
        com.meituan.crashreporter.CrashReporter.getInstance().init(application, new HostCrashConfig() {
            @Override
            public String getToken() {
                return TestEnvUtils.isTestFlightOpen(application.getApplicationContext())
                    ? appIdTest : appIdProd;
            }

            @Override
            public String getChannelName() {
                return ChannelUtils.getChannel(application);
            }

            @Override
            public String getChannelHash() {
                // Same lazy cache as MetricsConfig.getChannelHash, writing the outer instance's
                // field directly.
                if (TextUtils.isEmpty(channelHash)) {
                    channelHash = ChannelReader.getChannelInfo(application, "mthash");
                }
                return channelHash;
            }

            @Override
            public String getUserId() {
                User user = UserCenter.getInstance(application).getUser();
                return String.valueOf(user != null ? user.id : -1);
            }

            @Override
            public long getCityIdNumber() {
                String cityId = CityHolder.getInstance().getLocationCityOrDefault().getCityId();
                try {
                    // Null or unparseable city ids are logged and fall back to the superclass
                    // value.
                    return Long.parseLong(cityId);
                } catch (Throwable t) {
                    ErrorLogger.Instance.report(t,
                            "com.meituan.qcs.c.android.app.metrics.MetricsInit$2",
                            "com.meituan.qcs.c.android.app.metrics.MetricsInit$2.getCityId()");
                    return super.getCityIdNumber();
                }
            }

            @Override
            public String getCityName() {
                return CityHolder.getInstance().getLocationCityOrDefault().getCityName();
            }

            @Override
            public String getAppName() {
                return TestEnvUtils.isTestFlightOpen(application.getApplicationContext())
                    ? appNameTest : appName;
            }

            @Override
            public String getBuildDescription() {
                return ChannelUtils.getBuildInfo(application);
            }

            @Override
            public String getUuid() {
                return UuidUtils.getUUID(application);
            }

            @Override
            public String getVersionName() {
                return AppUtils.getVersionName(application);
            }

            @Override
            public String getExtraEnvironment() {
                // Values are added in order inside one try. If any step throws, the error is
                // reported and the JSON holding only the keys added so far is returned, never
                // null.
                JSONObject crashInfo = new JSONObject();
                String currentProcessName;
                try {
                    currentProcessName = ProcessUtils.getCurrentProcessName(application);
                    crashInfo.put("process", currentProcessName);
                    crashInfo.put("threadNumber", com.meituan.android.qcsc.business.util.ProcessUtils.getProcessThreadNumber(com.meituan.android.qcsc.business.util.ProcessUtils.getPid()));
                    crashInfo.put("threadActiveNumber", com.meituan.android.qcsc.business.util.ProcessUtils.getActiveThreadCount());

                    // Memory figures are bytes divided by 1024 twice and formatted to two decimals
                    // in the default locale, so a maxMemory of 268435456 bytes gives "256.00".
                    crashInfo.put("maxMemory", String.format(
                        Locale.getDefault(),
                        "%.2f",
                        (double)Runtime.getRuntime().maxMemory() / 1024 / 1024));
                    crashInfo.put("totalMemory", String.format(
                        Locale.getDefault(),
                        "%.2f",
                        (double)Runtime.getRuntime().totalMemory() / 1024 / 1024));
                    crashInfo.put("useMemory", String.format(
                        Locale.getDefault(),
                        "%.2f",
                        (double)(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024 / 1024));
                    // Milliseconds since this MetricsInit was constructed, with both times read
                    // from SntpClock.
                    crashInfo.put("elapseMillis", SntpClock.currentTimeMillis() - createTime);

                    crashInfo.put("current open file size", com.meituan.android.qcsc.business.util.ProcessUtils.getOpenFileCount());
                    crashInfo.put("hasApplicationInit", application.isInitialized());
                    int[] openList = com.meituan.android.qcsc.business.util.ProcessUtils.getMaxOpenLimitSize();
                    // Index 0 is taken as the soft limit and index 1 as the hard limit. Both keys
                    // are omitted unless the array holds at least two values.
                    if (openList != null && openList.length > 1) {
                        crashInfo.put("max soft open file size", openList[0]);
                        crashInfo.put("max hard open file size", openList[1]);
                    }

                    if (QcscLogger.isDebug()) {
                        QcscLogger.e("====", crashInfo.toString());
                    }
                    StringBuilder lastFragments = new StringBuilder();
                    // An empty fragment list is reported as a fixed message, while empty service
                    // and receiver lists give empty strings.
                    if (getFragmentRecords().size() > 0) {
                        for (Object o : getFragmentRecords()) {
                            lastFragments.append(o).append("; ");
                        }
                    } else {
                        lastFragments.append("last activity no fragment");
                    }
                    // Each record is followed by "; ", so two fragment events give "A onResume; A
                    // onPause; ".
                    crashInfo.put("last_fragments", lastFragments.toString());

                    StringBuilder services = new StringBuilder();
                    for (Object o : getServiceRecords()) {
                        services.append(o).append("; ");
                    }
                    crashInfo.put("services", services.toString());

                    StringBuilder runningServicesInfo = new StringBuilder();
                    // Running services are collected only on API 26 and later, at most 50, each
                    // serialized with Gson. On older versions the value is an empty string.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
                        if (am != null) {
                            List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(50);
                            for (ActivityManager.RunningServiceInfo runningServiceInfo : list) {
                                runningServicesInfo.append(new Gson().toJson(runningServiceInfo)).append("; ");
                            }
                        }
                    }
                    crashInfo.put("runningServices", runningServicesInfo.toString());

                    StringBuilder receivers = new StringBuilder();
                    for (Object o : getReceiverRecords()) {
                        receivers.append(o).append("; ");
                    }
                    crashInfo.put("receivers", receivers.toString());
                } catch (Throwable e) {
                    ErrorLogger.Instance.report(e,
                            "com.meituan.qcs.c.android.app.metrics.MetricsInit$2",
                            "com.meituan.qcs.c.android.app.metrics.MetricsInit$2.getCrashOption()");
                    e.printStackTrace();
                }
                return crashInfo.toString();
            }
        });
    }

    /**
     * FragmentStateListener callbacks feed fragmentRecords with resume and pause events.
     */
    @Override
    public void onResumed(Fragment fragment) {
        recordFragment(fragment, "onResume");
    }

    @Override
    public void onPaused(Fragment fragment) {
        recordFragment(fragment, "onPause");
    }

    /**
     * 异常上报频率控制：java / jni / anr 异常每小时各最多上报 5 次
     */
    public static class CrashReportStrategy implements SnareReportStrategy {
        public static final String TAG = "MTStrategy";

        public static final String KEY_JNI_CRASH_COUNT = "jni_crash_report_count";
        public static final String KEY_JAVA_CRASH_COUNT = "java_crash_report_count";
        public static final String KEY_ANR_CRASH_COUNT = "anr_crash_report_count";

        public static final int MAX_CRASH_REPORTS = 5;
        /**
         * One hour in milliseconds: 60 × 60 × 1000 = 3600000.
         */
        public static final long REPORT_INTERVAL_MS = 60 * 60 * 1000L;

        public CrashReportStrategy() {
        }

        /**
         * All three counters share one window start, baseCrashReportTime. A crash within an hour
         * after it is reported only while its type's count is below 5, and the count is
         * incremented; otherwise the window restarts at now, every counter is zeroed and this
         * type's count becomes 1. Trace: the first crash sets the count to 1, four more in the
         * hour raise it to 5, and the sixth returns false.
         */
        @Override
        public synchronized boolean shouldReport(int exceptionType, Thread thread, Throwable error, @NonNull DefaultCrashHandling defaultRunnable) {
            // The counters and the window start are read from and written to CoreStorage obtained
            // for multiple processes.
            CoreStorage coreStorage = CoreStorage.getMultiProcess(defaultRunnable.getContext());
            String key = crashTypeKey(exceptionType);
            // Exception types other than 1, 2 or 3 are never reported.
            if (TextUtils.isEmpty(key)) {
                return false;
            }

            long currentTimeMillis = System.currentTimeMillis();
            long baseCrashReportTime = coreStorage.getLong("baseCrashReportTime", 0L);
            long diff = currentTimeMillis - baseCrashReportTime;
            int crashCount = coreStorage.getInt(key, 0);
            boolean success;
            // A diff of zero or less (a clock set back), a diff of an hour or more, and the first
            // crash with no stored start (0) all restart the window.
            if (diff > 0 && diff < REPORT_INTERVAL_MS) {
                if (crashCount < MAX_CRASH_REPORTS) {
                    success = coreStorage.putInt(key, crashCount + 1);
                } else {
                    success = false;
                }
            } else {
                boolean success1 = coreStorage.putLong("baseCrashReportTime", currentTimeMillis);
                boolean success2 = coreStorage.putInt("java_crash_report_count", 0);
                boolean success3 = coreStorage.putInt("jni_crash_report_count", 0);
                boolean success4 = coreStorage.putInt("anr_crash_report_count", 0);
                boolean success5 = coreStorage.putInt(key, 1);

                // A failed storage write leaves the crash unreported.
                success = success1 && success2 && success3 && success4 && success5;
            }

            return success;
        }

        // 1: java, 2: jni, 3: anr
        public final String crashTypeKey(int exceptionType) {
            switch (exceptionType) {
                case 1:
                    return KEY_JAVA_CRASH_COUNT;
                case 2:
                    return KEY_JNI_CRASH_COUNT;
                case 3:
                    return KEY_ANR_CRASH_COUNT;
                default:
                    // Unknown types return null, which shouldReport treats as do-not-report.
                    return null;
            }
        }
    }
}
