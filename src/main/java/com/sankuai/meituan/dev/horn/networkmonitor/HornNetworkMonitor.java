/*
 * Keeps an in-memory log of config fetch results and keeps the floating window in step with
 * whether any activity is started. hookHornLogger installs a listener on HornDevTools that passes
 * each finished request to recordRequest. recordRequest turns the raw status, URL and flags into a
 * NetworkRecord and appends it to the shared synchronized list, which getRecords and
 * peekLatestRecord read. registerActivityCallbacks counts started minus stopped activities in
 * activeCount. It hides the window when the count reaches zero and shows it again on the next
 * start if HornFloatingWindow.isShown is set. Both installers share one lock, and each runs its
 * body at most once per loaded class.
 */
package com.sankuai.meituan.dev.horn.networkmonitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.meituan.android.common.horn2.HornDevTools;
import com.meituan.android.common.horn2.DevFetchRecord;
import com.sankuai.meituan.dev.horn.view.HornFloatingWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class HornNetworkMonitor {
    /**
     * Volatile so that the unlocked fast-path check in registerActivityCallbacks sees a value set
     * by another thread.
     */
    public static volatile boolean loggingRegistered;
    public static volatile boolean loggerHooked;
    /**
     * A single monitor guards both one-time installers, so registering callbacks and hooking the
     * logger cannot overlap.
     */
    public static final Object lock = new Object();
    // 使用线程安全的列表
    public static final List<NetworkRecord> records = Collections.synchronizedList(new ArrayList<NetworkRecord>());
    /**
     * Holds the number of started minus stopped activities. onActivityStarted clamps it back to
     * zero if it has gone negative.
     */
    public static int activeCount = 0;

    @Nullable
    public static Pair<Integer, NetworkRecord> peekLatestRecord() {
        if (records.isEmpty()) { // 近似判断；取 size 与调用 get 之间数据可能被修改（比如被清空），所以需要 try-catch
            return null;
        }
        try {
            int recordsSize = records.size();
            return new Pair<>(recordsSize, records.get(recordsSize - 1));
        } catch (Throwable throwable) {
        }

        return null;
    }

    @AnyThread
    public static void recordRequest(@NonNull String hornKey, @NonNull DevFetchRecord fetchRecord, @Nullable String appVersion,
                                     @NonNull String url, boolean isDebug, @Nullable String independentSwimlane) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe and
        // this method may run on any thread. The pattern has no year and uses the default time
        // zone.
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
        String time = formatter.format(System.currentTimeMillis());
        String environment = isDebug ? "测试环境" : "正式环境";
        String status;
        // Null is tested first so the later contains and equals calls cannot fail. The "304"
        // substring test comes before the exact matches, so any status containing 304 maps to the
        // 304 label.
        if (fetchRecord.status == null) {
            status = "未知错误";
        } else if (fetchRecord.status.contains("304")) {
            status = "网络304";
        } else if ("net_batch".equals(fetchRecord.status) || "net_single".equals(fetchRecord.status)) {
            status = "网络200";
        } else if ("no_net".equals(fetchRecord.status) || fetchRecord.status.equals("net_exception")) {
            status = "网络异常";
        } else if ("sync_net".equals(fetchRecord.status)) {
            status = "网络成功(同步服务)";
        } else if ("sync_net_unchanged".equals(fetchRecord.status)) {
            status = "成功(Sync)";
        } else if ("sync_unchanged".equals(fetchRecord.status)) {
            status = "缓存(参数未变更)";
        } else if ("sync_pike_unchanged".equals(fetchRecord.status)) {
            status = "缓存(Sync版本未变更)";
        } else {
            // Any unrecognised source is treated as a cache hit and shows the callbackDuration field in
            // milliseconds.
            status = "缓存(" + fetchRecord.callbackDuration + "ms)";
        }
        // 构建完整URL
        String fullUrl = url + "&os=" + (isDebug ? "android_test" : "android");
        if (isDebug) {
            // The swimlane name comes from the stored test-environment selection for hornKey.
            String selectName = com.meituan.android.common.horn2.storage.DevTestEnv.getTestEnvName(hornKey);
            // 如果选中的是默认选项，就不添加独立泳道参数
            if (!"多人开发测试环境".equals(selectName)) {
                fullUrl = fullUrl + "&__horn_independent_swimlane__=" + selectName;
            }
        }

        // appVersion is appended verbatim as a raw query fragment after "&".
        if (appVersion != null) {
            fullUrl = fullUrl + "&" + appVersion;
        }

        // params 为空的HashMap
        HashMap<String, String> emptyParams = new HashMap<>();

        // fetchRecord.source is stored as the record's version, which NetworkRecord turns into
        // displayType. The flag is always 0 here.
        addRecord(new NetworkRecord(time, hornKey, status, fetchRecord.source, environment, 0, fullUrl, emptyParams));

    }

    // 仅注册一次，在内部监听 Activity 生命周期回调
    public static void registerActivityCallbacks(Application application) {
        // The unlocked check skips the lock after the first registration. The re-check inside the
        // lock stops two callers from each adding a listener.
        if (loggingRegistered) return;

        synchronized (lock) {
            if (!loggingRegistered) {
                // 注册新的监听器
                application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityStarted(Activity activity) {
                        // 首先确保计数器为非负数
                        if (getActiveCount() < 0) {
                            setActiveCount(0);
                        }
                        
                        // 如果应用从后台回到前台，且悬浮窗处于开启状态，则重新显示
                        if (getActiveCount() == 0 && HornFloatingWindow.isShown) {
                            HornFloatingWindow.show(application);
                        }
                        incrementActiveCount();
                    }
                    
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }
                    
                    @Override
                    public void onActivityResumed(Activity activity) {
                    }
                    
                    @Override
                    public void onActivityPaused(Activity activity) {
                    }
                    
                    @Override
                    public void onActivityStopped(Activity activity) {
                        // The count is decremented before the test, so the stop that takes it from
                        // 1 to 0 hides the window.
                        decrementActiveCount();
                        if (getActiveCount() == 0) {
                            // 应用进入后台时隐藏悬浮窗
                            HornFloatingWindow.hide(application);
                        }
                    }
                    
                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }
                    
                    @Override
                    public void onActivityDestroyed(Activity activity) {
                    }
                });
                // The flag is set inside the lock after registration, so a concurrent caller
                // waiting on the lock sees it and skips.
                loggingRegistered = true;
            }
        }
    }


    public static void hookHornLogger(Context context) { // 挂钩Horn日志
        if (loggerHooked) return;

        synchronized (lock) {
            if (!loggerHooked) {        
                // Replaces any listener already installed in HornDevTools.requestListener, and this one is never removed.
                HornDevTools.requestListener = new com.meituan.android.common.horn2.HornRequestListener() { // 监听 Horn 的请求结果并记录
                    @Override
                    public void onRequestFinished(@NonNull String hornKey, @NonNull DevFetchRecord fetchRecord, @Nullable String appVersion, @NonNull String url, boolean isDebug, @Nullable String independentSwimlane) {
                        // All arguments are forwarded unchanged, so each finished request adds
                        // exactly one record.
                        recordRequest(hornKey, fetchRecord, appVersion, url, isDebug, independentSwimlane);
                    }
                };
                loggerHooked = true;
            }
        }
    }

    public static int getActiveCount() {
        return activeCount;
    }

    /**
     * Returns the newly assigned value.
     */
    public static int setActiveCount(int value) {
        return activeCount = value;
    }

    public static int incrementActiveCount() {
        // Post-increment returns the value before the change. For example, 2 returns 2 and leaves
        // 3. The lifecycle callbacks ignore the result.
        return activeCount++;
    }
    
    public static int decrementActiveCount() {
        // Also returns the value before the change. For example, 1 returns 1 and leaves 0.
        return activeCount--;
    }

    public static void addRecord(NetworkRecord record) {
        records.add(record);
    }

    public static void clearRecords() {
        records.clear();
    }

    @NonNull
    public static List<NetworkRecord> getRecords() {
        return records;
    }
}
