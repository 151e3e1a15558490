/*
 * Reports why the app's previous main process ended, using Android's historical exit records
 * (Android R and later). It also keeps the state that report depends on in key-value storage
 * across launches: the last pid, foreground/background marks, the last page and activity, and the
 * dyeing ids. uploadExitInfo finds the record for the current process name, chooses whether to
 * report now or after 8 seconds, and passes the record through reportExitInfo. For ANR and native
 * crash records, reportExitInfo first starts a trace upload through uploadExitTrace, then caches
 * an ExitInfoEvent and clears TraceAnalyzer. The foreground and background callbacks write "pid_1"
 * or "pid_0" for the current pid, so the next launch can tell which state the old pid was last in.
 */
package com.meituan.metrics.exitinfo;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.PlatformFileUtils;
import com.meituan.android.common.metricx.utils.XLogger;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.cache.MetricsCacheManager;
import com.meituan.metrics.common.ProcessStateCache;
import com.meituan.metrics.laggy.anr.AnrMonitor;
import com.meituan.metrics.laggy.anr.TraceAnalyzer;
import com.meituan.shadowsong.mss.MssUploadCallback;
import com.meituan.shadowsong.mss.MssUploader;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.AppInfo;
import com.sankuai.common.utils.IoUtils;
import com.sankuai.common.utils.ProcessUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ExitInfoManager implements com.meituan.android.common.metricx.helpers.AppStateHelper.ForegroundListener, com.meituan.android.common.metricx.helpers.AppStateHelper.BackgroundListener {
    public static final String TAG = "ExitInfoManager";

    public static final String STORAGE_NAME = "CIPS_LAST_INFO";
    public static final String KEY_LAST_PAGE_TRACK = "last_page_track";
    public static final String KEY_LAST_RESUME_ACTIVITY = "last_resume_activity";
    public static final String KEY_LAST_STATE = "last_state";

    /**
     * Shared by every instance; getDyeingIds fills it from storage until setDyeingIds raises
     * dyeingIdsSet.
     */
    public static String cachedDyeingIds = "";

    public static final String BACKGROUND_SUFFIX = "_0";
    public static final String FOREGROUND_SUFFIX = "_1";
    public static volatile ExitInfoManager instance = null;
    public CIPStorageCenter storageCenter;
    /**
     * Set once in the constructor to this process's pid; the foreground and background callbacks
     * prefix it to the state they store.
     */
    public int pid = -1;
    public String lastPageTrack = "";
    public String lastResumeActivity = "";
    /**
     * Null until uploadExitInfo loads it with FOOM checking on; it then holds the previous run's
     * "pid_0" or "pid_1" value, or "" if none was stored.
     */
    public String lastState;
    /**
     * Makes loadLastInfo read storage at most once per instance, even with concurrent callers.
     */
    public AtomicBoolean loaded = new AtomicBoolean(false);

    public boolean dyeingIdsSet = false;

    public static ExitInfoManager getInstance() {
        if (instance == null) {
            synchronized (ExitInfoManager.class) {
                if (instance == null) {
                    instance = new ExitInfoManager();
                }
            }
        }
        return instance;
    }

    public ExitInfoManager() {
        pid = Process.myPid();
    }

    /**
     * Looks up exit records for the given pid and returns the first whose process name matches the
     * current process, caching it in ProcessStateCache. It returns null below R, on a null
     * context, on no match, or if any step throws.
     */
    public ApplicationExitInfo getExitInfo(Context context, int pid, int maxNum) {
        if (null == context) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ApplicationExitInfo> infoList = am.getHistoricalProcessExitReasons(context.getPackageName(), pid, maxNum);
                if (infoList.isEmpty()) {
                    XLogger.debug(TAG, "infoList is empty");
                    return null;
                }
                String curProcessName = ProcessUtils.getCurrentProcessName(context);
                for (ApplicationExitInfo info : infoList) {
                    if (TextUtils.equals(curProcessName, info.getProcessName())) {
                        ProcessStateCache.setExitInfo(pid, info);
                        return info;
                    }
                }
            } catch (Throwable e) {
                XLogger.info(TAG, e.getMessage());
            }
        }
        return null;
    }

    @SuppressLint({"WrongConstant"})
    public void uploadExitInfo(final Context context) {
        // Only the main process reports, so other processes never touch KEY_PID or register
        // listeners.
        if (!ProcessUtils.isMainProcess(context)) {
            return;
        }
        boolean exitInfoHandled = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            boolean found = false;
            try {
                boolean checkOOM = Metrics.getInstance().getAppConfig().isCheckFoomEnabled();
                boolean last = false;
                if (checkOOM) {
                    // 监听前后台
                    this.lastState = getStorage().getString(KEY_LAST_STATE, "");
                    // Registration happens only when FOOM checking is on, so without it lastState
                    // stays null and the state keys are never updated.
                    com.meituan.android.common.metricx.helpers.AppStateHelper.getInstance().registerForegroundListener(this);
                    com.meituan.android.common.metricx.helpers.AppStateHelper.getInstance().registerBackgroundListener(this);
                }

                // 获取最近一次退出原因
                CIPStorageCenter storageCenter = CIPStorageCenter.instance(context, "metrics_exit_info", 2);
                // 0 means no pid was stored yet, for example on a first launch; the current pid is
                // written right after so the next launch reads it.
                int lastPid = storageCenter.getInteger("KEY_PID", 0);
                storageCenter.setInteger("KEY_PID", Process.myPid());

                // 指定maxNum的值为1，表示最多只想获取最近一条的退出原因。
                int maxNum = lastPid == 0 ? 10 : 1;
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ApplicationExitInfo> infoList = am.getHistoricalProcessExitReasons(context.getPackageName(), lastPid, maxNum);
                // An empty list only logs; the loop below is skipped and found stays false.
                if (infoList.isEmpty()) {
                    XLogger.debug(TAG, "infoList is empty");
                }
                String curProcessName = ProcessUtils.getCurrentProcessName(context);
                for (ApplicationExitInfo info : infoList) {
                    if (TextUtils.equals(curProcessName, info.getProcessName())) {
                        ProcessStateCache.setExitInfo(lastPid, info);

                        // Example: lastPid 1234 with lastState "1234_0" gives false; "1234_1", ""
                        // or a different pid gives true.
                        last = isLastStateForeground(lastPid);

                        // 上次处于后台、非前台进程或用户主动结束时延迟上报
                        if ((checkOOM && !last) || info.getImportance() != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                || info.getReason() == ApplicationExitInfo.REASON_USER_REQUESTED
                                || info.getReason() == ApplicationExitInfo.REASON_USER_STOPPED) {
                            delayReportExitInfo(info);
                        } else {
                            reportExitInfo(info);
                            if (isReportable(info)) {
                                com.meituan.crashreporter.CrashReporterManager.getInstance().reportExitInfo(info);
                            }
                        }
                        found = true;
                        break;
                    }
                }
                if (found) {
                    XLogger.debugFormat(TAG, "checkFOOM:%b, last not in background:%b", checkOOM, last);
                }
                // Runs only when no exception was thrown earlier, including when the record list
                // is empty.
                ExitInfoReporter.getInstance().init(context);
            } catch (Throwable err) {
                XLogger.debugCause(TAG, "uploadExitInfo failed: ", err);
            }
            // Stays false below R, when no record matched, or when an exception hit before the
            // match.
            exitInfoHandled = found;
        }
        // If nothing was reported, TraceAnalyzer is cleared here; otherwise reportExitInfo clears
        // it, which in the delayed case happens 8 seconds later.
        if (!exitInfoHandled) {
            TraceAnalyzer.getInstance().cleanUp();
        }
    }

    @Override
    public void onForeground() {
        // The suffix marks the state so that isLastStateForeground and isLastStateBackground can
        // test the next launch's lastState with a plain string comparison.
        getStorage().setString(KEY_LAST_STATE, pid + FOREGROUND_SUFFIX);
    }

    @Override
    public void onBackground() {
        getStorage().setString(KEY_LAST_STATE, pid + BACKGROUND_SUFFIX);
    }

    @SuppressLint("SwitchIntDef")
    public String reasonToString(int reason) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return "unknown";
        }
        switch (reason) {
            case ApplicationExitInfo.REASON_CRASH:
                return "reason_crash";
            case ApplicationExitInfo.REASON_CRASH_NATIVE:
                return "crash_native";
            case ApplicationExitInfo.REASON_ANR:
                return "anr";
            case ApplicationExitInfo.REASON_SIGNALED:
                return "signaled";
            case ApplicationExitInfo.REASON_LOW_MEMORY:
                return "low_memory";
            case ApplicationExitInfo.REASON_DEPENDENCY_DIED:
                return "dependency_died";
            case ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE:
                return "excessive_resource_usage";
            case ApplicationExitInfo.REASON_EXIT_SELF:
                return "exit_self";
            case ApplicationExitInfo.REASON_INITIALIZATION_FAILURE:
                return "initialization_failure";
            case ApplicationExitInfo.REASON_OTHER:
                return "other";
            case ApplicationExitInfo.REASON_PERMISSION_CHANGE:
                return "permission_change";
            case ApplicationExitInfo.REASON_USER_REQUESTED:
                return "user_requested";
            case ApplicationExitInfo.REASON_USER_STOPPED:
                return "user_stopped";
            default:
                return "unknown";
        }
    }

    /**
     * Once setDyeingIds has run, storage is no longer read, so this keeps returning the value
     * cached before that write, not the newly passed one.
     */
    public synchronized String getDyeingIds() {
        if (!dyeingIdsSet) {
            cachedDyeingIds = getStorage().getString("dyeingIds", "");
        }
        return cachedDyeingIds;
    }

    public synchronized void setDyeingIds(String dyeingIds) {
        try {
            // Loads the prior stored value into cachedDyeingIds before it is overwritten and the
            // flag stops further reads.
            getDyeingIds();
            // A null argument is stored as an empty string.
            getStorage().setString("dyeingIds", dyeingIds == null ? "" : dyeingIds);
            dyeingIdsSet = true;
        } catch (Throwable e) {
        }
    }

    public String getLastPageTrack() {
        loadLastInfo();
        return lastPageTrack;
    }

    public String getLastResumeActivity() {
        loadLastInfo();
        // Both an empty stored value and a missing key ("nil" from loadLastInfo) come back as
        // "nil".
        return TextUtils.isEmpty(lastResumeActivity) ? "nil" : lastResumeActivity;
    }

    /**
     * Three-valued: null when lastState was never loaded, true only for a value ending in "_0".
     */
    public Boolean isLastStateBackground() {
        if (null == lastState) {
            return null;
        }
        return lastState.endsWith(BACKGROUND_SUFFIX);
    }

    /**
     * Created lazily from the provider's context; the state keys, the dyeing ids and saveLastInfo
     * all share this STORAGE_NAME store.
     */
    public final CIPStorageCenter getStorage() {
        if (null == storageCenter) {
            storageCenter = CIPStorageCenter.instance(ContextProvider.getInstance().getContext(), STORAGE_NAME, 2);
        }
        return storageCenter;
    }

    public void saveLastInfo(String pageTrack, String lastResumeActivity) {
        Context context = ContextProvider.getInstance().getContext();
        if (!ProcessUtils.isMainProcess(context)) {
            return;
        }
        // Loads the previous run's values into memory before they are overwritten, so the getters
        // still return what the last run saved.
        loadLastInfo();
        // Only the page track gets the pid tag; for pid 4321, "home" is saved as "home_pid[4321]".
        String pidTag = "_pid[" + Process.myPid() + "]";
        CIPStorageCenter storage = CIPStorageCenter.instance(context, STORAGE_NAME, 2);
        storage.setString(KEY_LAST_PAGE_TRACK, pageTrack + pidTag);
        storage.setString(KEY_LAST_RESUME_ACTIVITY, lastResumeActivity);
    }

    public final void loadLastInfo() {
        if (loaded.compareAndSet(false, true)) {
            CIPStorageCenter storage = CIPStorageCenter.instance(ContextProvider.getInstance().getContext(), STORAGE_NAME, 2);
            // 从 sp 中读取上一次存下来的 pageTrack 和 activity
            lastPageTrack = storage.getString(KEY_LAST_PAGE_TRACK, "nil");
            lastResumeActivity = storage.getString(KEY_LAST_RESUME_ACTIVITY, "nil");
        }
    }

    /**
     * Any value other than exactly pid + "_0", including null or "", counts as foreground.
     */
    public final boolean isLastStateForeground(int pid) {
        return !(pid + BACKGROUND_SUFFIX).equals(lastState);
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    public final void delayReportExitInfo(ApplicationExitInfo info) {
        final ApplicationExitInfo finalInfo = info;
        // Waits 8000 ms on ThreadHelper before reporting; the crash reporter and isReportable are
        // not used on this path.
        com.meituan.android.common.metricx.helpers.ThreadHelper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                reportExitInfo(finalInfo);
            }
        }, 8000);
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    public final void reportExitInfo(ApplicationExitInfo info) {
        String exitTraceUrl = null;
        // Only ANR and native crash records get a trace upload; the URL returned, or null, goes
        // into the event.
        if (info.getReason() == ApplicationExitInfo.REASON_ANR || info.getReason() == ApplicationExitInfo.REASON_CRASH_NATIVE) {
            exitTraceUrl = uploadExitTrace(info);
            if (info.getReason() == ApplicationExitInfo.REASON_ANR) {
                // 如果是ANR,记录ANR数据点
                AnrMonitor.getInstance().recordAnrExitInfo(info);
            }
        }
        MetricsCacheManager.getInstance().addToCache(new com.meituan.metrics.model.ExitInfoEvent(info, exitTraceUrl));
        // Runs after the event is cached, on both the immediate and the delayed path.
        TraceAnalyzer.getInstance().cleanUp();
        XLogger.debug("Metricx", "report ExitInfoEvent. Exit reason: " + info.getReason());
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    public final boolean isReportable(ApplicationExitInfo info) {
        // Decides whether the crash reporter also gets the record. Unlisted reasons, such as crash
        // or ANR, return false.
        switch (info.getReason()) {
            case ApplicationExitInfo.REASON_UNKNOWN:
                // Unknown reasons are reported unless the brand matches and the description
                // carries the specific prelaunch-kill marker.
                return !(Build.BRAND.toUpperCase().contains("HUAWEI")
                        && info.getDescription() != null
                        && info.getDescription().contains("iAwareF[AdvancedKiller](prelaunched)"));
            case ApplicationExitInfo.REASON_INITIALIZATION_FAILURE:
            case ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE:
            case ApplicationExitInfo.REASON_LOW_MEMORY:
            case ApplicationExitInfo.REASON_DEPENDENCY_DIED:
                return true;
            case ApplicationExitInfo.REASON_SIGNALED:
                return !Build.BRAND.toUpperCase().contains("HUAWEI");
            case ApplicationExitInfo.REASON_OTHER:
                // An empty or null description under REASON_OTHER is reported.
                if (TextUtils.isEmpty(info.getDescription())) {
                    return true;
                }
                if (info.getDescription().contains("REQUEST_INSTALL_PACKAGES changed.")) {
                    return false;
                }
                String brand = Build.BRAND.toUpperCase();
                if (brand.contains("HUAWEI")) {
                    // For the matched brand, descriptions starting with "empty for" are dropped.
                    return !info.getDescription().startsWith("empty for");
                }
                if (brand.contains("OPPO")) {
                    // For this brand, a stop of the current process name triggered from another
                    // pid is not reported.
                    return !info.getDescription().contains(String.format("stop %s due to from pid",
                            ProcessUtils.getCurrentProcessName(ContextProvider.getInstance().getContext())));
                }
                return true;
            default:
                return false;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    public String uploadExitTrace(ApplicationExitInfo info) {
        try {
            // The stream is not read here; the executor task below copies it and closes it when
            // done.
            final InputStream is = info.getTraceInputStream();
            if (is == null) {
                return null;
            }

            // The uuid and current milliseconds make the name; native crash traces keep no
            // extension, others get ".txt".
            String fileName = "exitTrace_" + com.meituan.android.common.metricx.MetricxEnv.getInstance().getUuid() + "_" + System.currentTimeMillis();
            if (info.getReason() != ApplicationExitInfo.REASON_CRASH_NATIVE) {
                fileName += ".txt";
            }

            // 设置 simple perf 的文件上传 url
            String url = "https://storage.example/v1/MSS_BUCKET_PLACEHOLDER/simple-perf/" + fileName;

            XLogger.debugArgs("Metricx", "Exit Trace url", url);

            final String traceFileName = fileName;
            // The copy and upload run on a background thread, so the URL is returned before the
            // file exists or is uploaded; callers get a URL even if the upload later fails.
            Jarvis.obtainExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    BufferedOutputStream bos = null;
                    BufferedInputStream bis = null;

                    try {
                        File file = PlatformFileUtils.getPlatformDataFile(ContextProvider.getInstance().getContext(), "exitTrace");
                        if (!file.exists()) {
                            // Creates the exitTrace directory on first use.
                            file.mkdirs();
                        }
                        final File f = new File(file, traceFileName);
                        bos = new BufferedOutputStream(new FileOutputStream(f));
                        bis = new BufferedInputStream(is);
                        byte[] bytes = new byte[8 * 1024];
                        int c = 0;
                        // Copies in 8 KB chunks until read returns 0 or -1.
                        while ((c = bis.read(bytes)) > 0) {
                            bos.write(bytes, 0, c);
                        }
                        bos.flush();
                        MssUploader.getInstance().upload(f, new MssUploadCallback() {
                            @Override
                            public void onSuccess() {
                                XLogger.debug("Metricx", "Exit Trace Upload Success");

                                // The local copy is deleted only after a successful upload; on
                                // failure it stays in the exitTrace directory.
                                AppInfo.deleteFile(f.getAbsolutePath());
                            }

                            @Override
                            public void onFailure() {
                                XLogger.debug("Metricx", "Exit Trace Upload Failed");
                            }
                        });
                    } catch (Throwable e) {
                    } finally {
                        IoUtils.closeQuietly(bis);
                        IoUtils.closeQuietly(bos);
                    }
                }
            });

            return url;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached if getting the stream or building the name throws; the event then has no trace
        // URL.
        return null;
    }
}
