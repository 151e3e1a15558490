/*
 * Checks whether this device's union id appears in one of two remotely published lists and reacts
 * to a match. handleNoNativeError is the entry point: it starts two network-only bundle fetches,
 * each named by a prefix plus the "appnm" value from the channel's default environment. Each
 * loader callback passes the downloaded resource to compareUnionId. That method runs on a
 * single-thread executor, unzips the file and scans its JSON array for the id. A match in the
 * no-report list rebuilds the cache database and records the time, while a match in the immediate
 * list sets isImmediateReport.
 */
package com.meituan.android.common.statistics.dd;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.StatisticsDelegate;
import com.meituan.android.common.statistics.cache.DBCacheHandler;
import com.meituan.android.common.statistics.channel.ChannelManager;
import com.meituan.android.common.statistics.config.ConfigManager;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.common.statistics.utils.LogUtil;
import com.meituan.android.common.statistics.utils.SharedPreferencesHelper;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.core.AnalyticsResourceLoader;
import com.meituan.met.mercury.load.core.AnalyticsLoaders;
import com.meituan.met.mercury.load.core.NewestResourceCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;

public class DDManager {
    // Bundle names are the prefix followed by the app name from the default environment ("appnm")
    public static final String BUSINESS_NAME = "lxdd";
    public static final String BUNDLE_NAME_PREFIX = "lxdd_noreport_devices_android_";
    public static final String REPORT_BUNDLE_NAME_PREFIX = "lxdd_report_immediate_devices_android_";
    /**
     * Three days in milliseconds: 1000 * 60 * 60 * 24 * 3 = 259,200,000.
     */
    public static final long THREE_DAYS = 1000L * 60 * 60 * 24 * 3;
    /**
     * Cleared by either callback in fetchBundle, after which handleRebuildDB never fetches again
     * in this process; it is volatile because a loader callback writes it and the caller's thread
     * reads it.
     */
    public static volatile boolean requestDD = true;
    public static volatile boolean requestImmediateDD = true;
    /**
     * Set to true only by compareUnionId, on the executor thread, when the id is found in the
     * immediate-report bundle; the shown code never sets it back to false.
     */
    public static boolean isImmediateReport = false;
    public AnalyticsResourceLoader mDDLoader;
    public AnalyticsResourceLoader mReportDDLoader;
    public ExecutorService mDDExecutorService;

    /**
     * Both loaders come from the same business name and use the test environment when the app is
     * debuggable; the single-thread executor runs compare tasks one at a time, in the order they
     * are submitted.
     */
    private DDManager() {
        mDDLoader = AnalyticsLoaders.getLoader(BUSINESS_NAME);
        if (mDDLoader != null) {
            mDDLoader.setTestEnv(AppUtil.isAppDebugable(Statistics.getContext()));
        }

        mReportDDLoader = AnalyticsLoaders.getLoader(BUSINESS_NAME);
        if (mReportDDLoader != null) {
            mReportDDLoader.setTestEnv(AppUtil.isAppDebugable(Statistics.getContext()));
        }

        mDDExecutorService = Jarvis.newSingleThreadExecutor("lx_dd");
    }

    /**
     * The holder class is initialised on the first getInstance call, so the constructor runs once
     * and lazily.
     */
    private static class DDManagerHolder {
        public static DDManager ddManager = new DDManager();
    }

    public static DDManager getInstance() {
        return DDManagerHolder.ddManager;
    }

    public boolean isImmediateReport() {
        return isImmediateReport;
    }

    /**
     * The two checks below only start asynchronous fetches, so this returns before any rebuild or
     * flag change happens.
     */
    public void handleNoNativeError(Context context, String unionId) {
        if (TextUtils.isEmpty(unionId)) {
            LogUtil.log("DDManager handleOnlineError() unionId is empty");
            return;
        }

        handleRebuildDB(context, unionId);
        handleImmediate(context, unionId);
    }

    /**
     * Unlike handleRebuildDB, this has no config gate. If "appnm" is missing nothing is fetched
     * and requestImmediateDD stays true, so a later call tries again.
     */
    private void handleImmediate(Context context, String unionId) {
        if (!requestImmediateDD) {
            LogUtil.log("handleImmediate() DDManager handleOnlineError() don't request DD, has already requested");
            return;
        }

        ChannelManager channelManager = StatisticsDelegate.getInstance().getChannelManager();
        if (channelManager == null) {
            return;
        }

        Map envInfo = channelManager.getDefaultEnvironment();
        if (envInfo != null && !TextUtils.isEmpty((String) envInfo.get("appnm"))) {
            fetchImmediateBundle(context, REPORT_BUNDLE_NAME_PREFIX + (String) envInfo.get("appnm"), unionId);
        }
    }

    private void handleRebuildDB(Context context, String unionId) {
        // 只针对dbreset3d字段为true的app需要处理
        if (!ConfigManager.getInstance(context).isDbReset3d()) {
            return;
        }

        if (!requestDD) {
            LogUtil.log("DDManager handleOnlineError() don't request DD, has already requested");
            return;
        }

        // A stored time of 0 means no rebuild has been recorded; otherwise the fetch goes ahead
        // only once more than three days have passed.
        long createTime = SharedPreferencesHelper.getInstance(context).getRebuildTableTimeStamp();
        // Example: a rebuild four days ago gives 345,600,000 ms, which is more than 259,200,000,
        // so the list is fetched again.
        if (createTime == 0 || checkOverdue(createTime)){
            ChannelManager channelManager = StatisticsDelegate.getInstance().getChannelManager();
            if (channelManager == null) {
                LogUtil.log("DDManager handleOnlineError(), channel==null");
                return;
            }

            Map envInfo = channelManager.getDefaultEnvironment();
            if (envInfo != null && !TextUtils.isEmpty((String) envInfo.get("appnm"))) {
                    fetchBundle(context, BUNDLE_NAME_PREFIX + (String) envInfo.get("appnm"), unionId);
            }
        }
    }

    private void fetchBundle(Context context, String bundleName, String unionId) {
        if (mDDLoader == null) {
            return;
        }

        // If onSuccess gets a null resource, requestDD stays true, so the next error triggers
        // another fetch; any failure clears it.
        mDDLoader.loadNewest(bundleName, DDLoadStrategy.NET_ONLY, new NewestResourceCallback() {
            @Override
            public void onSuccess(@Nullable DDResource resource) {
                if (null != resource) {
                    requestDD = false;
                    try {
                        compareUnionId(context, resource, unionId, bundleName);
                    } catch (Exception e) {
                        LogUtil.log("DDManager handleOnlineError() loadResource crash:" + e.toString());
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                requestDD = false;
            }
        });
    }

    /**
     * Mirrors fetchBundle but uses the report loader and clears requestImmediateDD instead.
     */
    private void fetchImmediateBundle(Context context, String bundleName, String unionId) {
        if (mReportDDLoader == null) {
            return;
        }

        mReportDDLoader.loadNewest(bundleName, DDLoadStrategy.NET_ONLY, new NewestResourceCallback() {
            @Override
            public void onSuccess(@Nullable DDResource resource) {
                if (null != resource) {
                    requestImmediateDD = false;
                    try {
                        compareUnionId(context, resource, unionId, bundleName);
                    } catch (Exception e) {
                        LogUtil.log("DDManager handleOnlineError() loadResource crash:" + e.toString());
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                requestImmediateDD = false;
            }
        });
    }

    /**
     * The bundle kind is decided by the name alone. "lxdd_noreport_devices_android_x" contains
     * BUNDLE_NAME_PREFIX and leads to a rebuild; a name with the report prefix does not contain it
     * and sets the immediate flag.
     */
    private void compareUnionId(final Context context, final DDResource ddResource, final String unionId, final String bundleName) {
        if (mDDExecutorService == null) {
            return;
        }

        mDDExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String localDDPath = ddResource.getLocalPath();
                    if (TextUtils.isEmpty(localDDPath)) {
                        return;
                    }

                    File punchFile = new File(localDDPath);
                    String punchTxt = AppUtil.unzipFile(punchFile);
                    if (TextUtils.isEmpty(punchTxt)) {
                        return;
                    }

                    if (!TextUtils.isEmpty(unionId)) {
                        JSONArray punchArray = new JSONArray(punchTxt);
                        for (int i = 0; i < punchArray.length(); i++) {
                            Object p = punchArray.get(i);
                            // String.equals returns false for non-String entries, so only string
                            // elements equal to the id count as a match.
                            if (unionId.equals(p)) {
                                if (!TextUtils.isEmpty(bundleName) && bundleName.contains(BUNDLE_NAME_PREFIX)) {
                                    rebuildDB(context, unionId);
                                } else {
                                    isImmediateReport = true;
                                }

                                // Stopping at the first match means a list holding the id twice
                                // still causes only one rebuild or flag change.
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // malformed or unreadable bundle content is logged and otherwise ignored
                    LogUtil.log("DDManager compareUnionId() crash:" + e.toString());
                }
            }
        });
    }

    /**
     * Writing the current time after the rebuild starts a new three-day window that
     * handleRebuildDB checks through checkOverdue.
     */
    private void rebuildDB(Context context, String unionId) {
        DBCacheHandler.getInstance(context).rebuildDB();
        SharedPreferencesHelper.getInstance(context).setRebuildTableTimeStamp(System.currentTimeMillis());
    }

    private boolean checkOverdue(long createTime) {
        // Math.abs also treats a stored time far in the future as overdue: a time five days ahead
        // gives a difference of minus five days, whose absolute value is above the limit.
        return Math.abs(System.currentTimeMillis() - createTime) > THREE_DAYS;
    }
}
