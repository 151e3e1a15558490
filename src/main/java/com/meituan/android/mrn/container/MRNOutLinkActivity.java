/*
 * An activity for pages opened from an outside link, built on MRNBaseActivity. Before the base
 * onCreate runs, it applies the window style, turns off the open animation and stamps the launch
 * intent with a trace id and a creation time. Afterwards it resets the statistics page name. A
 * back press first passes canGoBack, which can swallow it while the loading view shows. It then
 * goes to backToOtherPage, which can open a class named in manifest meta-data and finish instead
 * of a normal back. Both decisions read boolean query parameters from the intent's data URI and
 * cache them in loadingBack and backRoute.
 */
package com.meituan.android.mrn.container;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.facebook.common.logging.FLog;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.config.horn.IndexReportHornConfig;
import com.meituan.android.mrn.utils.ActivityUtils;
import com.meituan.metrics.util.TimeUtil;

public class MRNOutLinkActivity extends MRNBaseActivity {

    public static final String TAG = "MRNOutLinkActivity";

    /**
     * AndroidManifest meta-data 中配置的返回跳转页面类名
     */
    public static final String BACK_ROUTE_CLASS_KEY = "outlink.back.route.page.className";

    /**
     * loading 时是否允许返回键，默认允许
     */
    public static final String LOADING_BACK_PARAM = "mrn_loadingBack";

    /**
     * 从外链页面返回时，是否需要跳转到其他页面，默认不需要
     */
    public static final String BACK_ROUTE_PARAM = "mrn_backRoute";

    /**
     * 页面的唯一标识
     */
    public static final String TRACE_EXTRA = "outlink_trace";

    public static final String TRACE_PREFIX = "outlink_";

    /**
     * 页面创建时的时间戳，用于性能监控
     */
    public long createTime;

    public String trace;

    public Boolean loadingBack;

    public Boolean backRoute;

    public static final String PAGE_NAME = "c_group_lwrsfz8y";

    public MRNOutLinkActivity() {
        // Built from the wall clock, e.g. "outlink_" followed by the current milliseconds; used
        // only when the incoming intent has no outlink_trace extra of its own.
        trace = TRACE_PREFIX + System.currentTimeMillis();
        createTime = TimeUtil.elapsedTimeMillis();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityUtils.applyWindowStyle(this);
        overridePendingTransition(0, 0);
        // Runs before super.onCreate so the trace and creation-time extras are already on the
        // intent when the base class starts.
        initTraceParams();
        super.onCreate(savedInstanceState);
        // The statistics page name is reset only after the base onCreate has run.
        resetPageName();
    }

    @Override
    public boolean isHornEnabled() {
        return IndexReportHornConfig.getInstance().isMrnLXReportEnable();
    }

    public final void resetPageName() {
        Statistics.resetPageName(AppUtil.generatePageInfoKey(this), PAGE_NAME);
    }

    @Override
    public void onBackPressed() {
        // A false result swallows the back press entirely; neither the back route nor the normal
        // back runs.
        if (!canGoBack()) {
            return;
        }
        // 外链打开，返回时，优先处理跳转，否则统一按照返回上一个页面的方式处理
        if (backToOtherPage()) {
            return;
        }

        super.onBackPressed();
    }

    /**
     * 外链页面也支持返回键，当不支持时，拦截处理
     */
    public boolean canGoBack() {
        if (MRNCommonConfig.getInstance().isMrnLoadingBackEnabled()) {
            View loadingView = getLoadingView();
            // Back is blocked only when the config switch is on, mrn_loadingBack is false and the
            // loading view is visible; with "?mrn_loadingBack=false", back is ignored while
            // loading and works once the loading view is hidden.
            if (!isLoadingBack() && loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                FLog.J(TAG, "out_link 已经屏蔽返回键，原因是：mrn_loadingBack=false且处于loading");
                return false;
            }
        }
        return true;
    }

    /**
     * 返回时按 meta-data 配置跳转到指定页面
     */
    public final boolean backToOtherPage() {
        // Needs both mrn_backRoute=true in the URI and the config switch; otherwise the caller
        // falls back to the normal back.
        if (!isBackRoute() || !MRNCommonConfig.getInstance().isMrnOutLinkBackToOtherPageEnabled()) {
            return false;
        }
        try {
            PackageManager pm = getPackageManager();
            // Meta-data is always read from the manifest entry of MRNOutLinkActivity itself, not
            // the runtime class; if the entry has no meta-data, the resulting exception lands in
            // the catch below.
            ActivityInfo info = pm.getActivityInfo(new ComponentName(this, MRNOutLinkActivity.class), PackageManager.GET_META_DATA);
            String className = info.metaData.getString(BACK_ROUTE_CLASS_KEY);
            FLog.J(TAG, "backToOtherPage: " + className);

            if (TextUtils.isEmpty(className)) {
                return false;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClassName(this, className);
            // NEW_TASK lets the target start from this context as configured; CLEAR_TOP is
            // explained below.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 若目标页面已在栈中，则清除其上的页面
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Finishing removes this page, and returning true makes onBackPressed skip the default
            // back.
            finish();
            return true;
        } catch (Exception exception) {
            // An unknown class name or missing meta-data ends here and yields false, so the normal
            // back still happens.
            exception.printStackTrace();
        }

        return false;
    }

    public final void initTraceParams() {
        Intent intent = getIntent();

        if (intent == null) {
            // A null intent is replaced so the extras below have somewhere to go and later
            // getIntent calls see them.
            intent = new Intent();
            setIntent(intent);
        }

        if (TextUtils.isEmpty(intent.getStringExtra(TRACE_EXTRA))) {
            intent.putExtra(TRACE_EXTRA, trace);
        }

        // Unlike the trace, the creation time always overwrites any value already in the intent.
        intent.putExtra("mrn_page_new_instance_time", createTime);
    }

    public boolean isBackRoute() {
        // Cached only after a read from a data URI; without data nothing is cached and the URI is
        // checked again next call.
        if (backRoute != null) {
            return backRoute;
        }

        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            // Uri.getBooleanQueryParameter yields false for "false" or "0" (any case) and true for
            // any other present value.
            backRoute = intent.getData().getBooleanQueryParameter(BACK_ROUTE_PARAM, false);
            return backRoute;
        }

        // Missing intent data and a missing parameter both default to false.
        return false;
    }

    // 是否在 loading 时允许 back
    public boolean isLoadingBack() {
        if (loadingBack != null) {
            return loadingBack;
        }

        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            // The default here is true, so a URI without mrn_loadingBack allows back during
            // loading.
            loadingBack = intent.getData().getBooleanQueryParameter(LOADING_BACK_PARAM, true);
            return loadingBack;
        }

        // No data URI means back is allowed; this answer is not cached.
        return true;
    }
}
