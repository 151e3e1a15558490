/*
 * Static entry point for crash reporting: a lazily created shared instance holds the config and
 * application context, while the static report and custom-info methods forward to the crash
 * package's own reporter singleton. init does its work only once per instance, recording process
 * bitness, publishing the config and context to shared helpers, building the static
 * CrashEnvironment, and then starting uploading plus either regular reporting or a one-off Snare
 * report. addCrashCallback and setUploadCallback go through that static environment, so init must
 * run before them. putExtra collects a pipe-separated list of prefixed key:value pairs, which
 * getExtraInfo returns with the prefixes stripped.
 */
package com.meituan.crashreporter;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.metricx.utils.XLogger;
import com.meituan.crashreporter.container.ContainerRecord;
import com.meituan.crashreporter.container.ContainerRegistry;
import com.meituan.metrics.LongMetricsProvider;
import com.meituan.metrics.Metrics;
import com.meituan.snare.SnareManager;
import com.sankuai.common.utils.ProcessUtils;

public class CrashReporter {

    public static final String TAG = "Metrics.CrashReporter";
    public static final int CODE_DEFAULT = 0;
    public static final int CODE_WARNING = 1;
    public static final int CODE_ERROR = 2;

    public static CrashReporter instance;
    public static CrashEnvironment reportManager;
    public static CrashReportListener listener;

    public CrashConfig config;
    public Context appContext;
    public String extraInfo = "";
    public boolean recordExtra = false;
    public volatile static boolean is64Bit;
    public static boolean debug;

    public static CrashReporter getInstance() {
        // The second null check inside the lock keeps two threads that both saw null from each
        // creating an instance.
        if (instance == null) {
            synchronized (CrashReporter.class) {
                if (instance == null) {
                    instance = new CrashReporter();
                }
            }
        }
        return instance;
    }

    public CrashReporter() {
    }

    public CrashReporter init(Context context, CrashConfig crashConfig) {
        // appContext is set only by init, so a repeated call returns at once and its new config is
        // ignored.
        if (appContext != null) {
            return this;
        }
        is64Bit = ProcessUtils.is64Bit();
        com.meituan.android.common.metricx.ConfigHolder.crashConfig = crashConfig;
        com.meituan.android.common.metricx.helpers.ContextHelper.getInstance().init(context);
        appContext = context.getApplicationContext();
        this.config = crashConfig;
        reportManager = new CrashEnvironment(appContext, crashConfig);

        if (crashConfig.isUploadEnabled()) {
            com.meituan.crashreporter.crash.CrashReporter.getInstance().start(context);
            XLogger.info(TAG, "start CrashStatisticsManager");
        }

        // Exactly one of these runs: periodic reporting when enabled, otherwise a single Snare
        // report.
        if (crashConfig.isRegularReportEnabled()) {
            RegularReporter.getInstance().startReportRegular();
            XLogger.info(TAG, "startReportRegular");
        } else {
            SnareManager.getInstance().report();
        }

        return this;
    }

    public CrashConfig getConfig() {
        // Without init this falls back to a config with empty city and account key, cached so
        // later calls get the same object.
        if (config == null) {
            config = new CrashConfig() {
                @Override
                public String getCityId() {
                    return "";
                }

                @Override
                public String getAccountKey() {
                    return "";
                }
            };
        }
        return config;
    }

    @Deprecated
    public CrashReporter setAppId(String appId) {
        return this;
    }

    public CrashReporter setDebug(boolean debug) {
        // debug is static, so this changes the flag for every caller, not just this instance.
        this.debug = debug;
        return this;
    }

    public static CrashEnvironment getReportManager() {
        return reportManager;
    }

    public static CrashReportListener getListener() {
        return listener;
    }

    /**
     * The extra environment text of the current config.
     */
    public static String getCrashOption() {
        // Works before init because getConfig supplies the fallback config.
        return getInstance().getConfig().getCrashOption();
    }

    public static ContainerRecord getContainer(String moduleKey) {
        return ContainerRegistry.getInstance().getOrCreate(moduleKey);
    }

    public static void addCustomInfo(String key, String value) {
        com.meituan.crashreporter.crash.CrashReporter.getInstance().log(key, value);
    }

    /**
     * @param describe          错误描述
     * @param stackTrackMessage 自定义堆栈信息
     */
    public static void reportError(String type, String title, String describe, String stackTrackMessage) {
        com.meituan.crashreporter.crash.CrashReporter.getInstance().logDetailed(type, title, describe, stackTrackMessage);
    }

    public static void setListener(CrashReportListener listener) {
        CrashReporter.listener = listener;
    }

    @Deprecated
    public static void reportCrashLog(String crashType, int errorCode, String message, boolean async, boolean crash) {
        // Forwards with a null extra string.
        com.meituan.crashreporter.crash.CrashReporter.getInstance().report(crashType, message, async, crash, null);
    }

    /**
     * @param extraInfo 主动上报时的额外信息
     */
    public static void reportCrashLogWithExtra(String crashType, int errorCode, String message, boolean async, boolean crash, String extraInfo) {
        com.meituan.crashreporter.crash.CrashReporter.getInstance().report(crashType, message, async, crash, extraInfo);
    }

    public static void reportThrowable(Throwable throwable, int errorCode, String message, boolean crash) {
        com.meituan.crashreporter.crash.CrashReporter.getInstance().reportThrowable(throwable, message, crash);
    }

    public static void reportCaughtThrowable(Throwable throwable, String message, boolean crash) {
        com.meituan.crashreporter.crash.CrashReporter.getInstance().reportThrowable(throwable, message, crash);
    }

    public Context getContext() {
        return appContext;
    }


    public void putExtra(String key, String value) {
        // Empty keys and disabled recording drop the call before any string work.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (!recordExtra) {
            return;
        }
        // 额外信息超过 2KB 后不再追加
        if (extraInfo.length() > 2 * 1024) {
            return;
        }

        String keyWithPre = "key-" + key;
        // The leading pipe and the trailing colon make this match whole keys only: with "key-ab:1"
        // stored, putting "b" searches "|key-b:" in "|key-ab:1", finds nothing and appends, while
        // putting "ab" again is dropped, so the first value for a key wins.
        if (!TextUtils.isEmpty(extraInfo) && ("|" + extraInfo).contains("|" + keyWithPre + ":")) {
            return;
        }

        String entry = keyWithPre + ":" + value;

        // The first entry gets no separator, so the text never starts with a pipe.
        if (TextUtils.isEmpty(extraInfo)) {
            extraInfo = entry;
        } else {
            extraInfo = extraInfo + "|" + entry;
        }
    }

    public String getExtraInfo(){
        // Every "key-" is removed, including any inside values: "key-a:x|key-b:key-c" becomes
        // "a:x|b:c".
        return extraInfo.replace("key-", "");
    }

    public void addCrashCallback(CrashInfoProvider provider) {
        // reportManager is created only by init, so this needs init to have run.
        reportManager.addInfoProvider(provider);
    }

    public void setUploadCallback(CrashInfoProvider provider) {
        reportManager.addInfoProvider(provider);
    }

    public void registerMetricsCallback(LongMetricsProvider provider) {
        // Registers straight with Metrics and does not depend on init.
        Metrics.getInstance().registerLongMetricsProvider(provider);
    }

    public void setRecordExtra(boolean flag) {
        recordExtra = flag;
    }

}
