/*
 * Collects page and service lifecycle facts for one app engine and sends a single count metric
 * when a page or widget is hidden or left, unless both the service and the page reached their
 * success stages. The constructor and fillPublishInfo fill baseParams, the setters fill
 * extraParams, and buildReportMap merges the two. reportLeave chooses exit or hide, then
 * reportInner checks the report flag, the base package version, web rendering and the two stages
 * before it adds the final tags and sends. The stage fields are volatile and both maps are
 * concurrent.
 */
package com.meituan.msc.modules.reporter.prexception;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.msc.common.config.MSCConfig;
import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.reporter.MSCReporter;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.update.PackageUpdateManager;
import com.meituan.msc.modules.update.bean.AppInfoBean;
import com.sankuai.common.utils.VersionUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * MSC页面异常上报组件
 */
public class PageExceptionRecordReporter {

    /**
     * reportInner drops the report when the base package version compares lower than this with
     * VersionUtils.compare.
     */
    public static final String minBasePkgVersion = "1.36.1.154";

    /**
     * The identity hash suffix keeps log lines from different reporter instances apart.
     */
    public String tag = "PageExceptionRecordReporter@" + Integer.toHexString(this.hashCode());

    /**
     * Per-page tags set through putExtra; they override baseParams entries with the same key in
     * buildReportMap.
     */
    public Map<String, Object> extraParams = new ConcurrentHashMap<>();
    public Map<String, Object> baseParams = new ConcurrentHashMap<>();
    /**
     * Sent as the metric value, not as a tag.
     */
    public long count;
    public AppEngine engine;
    public String pagePath;

    /**
     * The env tag falls back to "test" whenever MSCEnvHelper is not yet initialized.
     */
    public PageExceptionRecordReporter(@NonNull AppEngine engine) {
        this.engine = engine;
        baseParams.put("mscAppId", String.valueOf(engine.getAppId()));
        baseParams.put("sdkVersion", "1.76.7");
        //env
        if (MSCEnvHelper.isInited()) {
            baseParams.put("env", MSCEnvHelper.getEnvInfo().isProdEnv() ? "prod" : "test");
        } else {
            baseParams.put("env", "test");
        }
    }

    // 以下上报参数在正式上报之前才填充
    public final void fillPublishInfo() {
        // publishId marks a finished fill, so later reports skip the lookups; if the publish id
        // was empty, the key is never set and the fill runs again on each report.
        if (baseParams.containsKey("publishId")) {
            return;
        }
        PackageUpdateManager packageUpdateManager = engine.getPackageUpdateManager();
        AppInfoBean appInfoBean = packageUpdateManager.getAppInfo();
        if (appInfoBean != null) {
            String publishId = appInfoBean.getPublishId();
            String appVersion = appInfoBean.getAppVersion();
            if (!TextUtils.isEmpty(publishId)) {
                baseParams.put("publishId", publishId);
            }
            if (!TextUtils.isEmpty(appVersion)) {
                baseParams.put("mscAppVersion", appVersion);
            }
        }
        if (packageUpdateManager.getBasePackage() != null) {
            // Kept in a field as well as in the map because reportInner compares it against
            // minBasePkgVersion right after this fill.
            mBasePkgVersion = packageUpdateManager.getBasePackage().getVersion();
            if (!TextUtils.isEmpty(mBasePkgVersion)) {
                baseParams.put("basePkgVersion", mBasePkgVersion);
            }
        }
    }

    public final Map<String, Object> buildReportMap() {
        // Copies baseParams first, so a key present in both maps ends up with the extraParams
        // value.
        Map<String, Object> finalParam = new HashMap<>(baseParams);
        finalParam.putAll(extraParams);
        return finalParam;
    }

    /**
     * widget离开或者page被彻底销毁
     */
    public void reportLeave(boolean destroyed) {
        // exitFlag turns a plain leave into an exit: reportLeave(false) with exitFlag set still
        // sends operation "pageExit" or "widgetExit".
        if (destroyed || exitFlag) {
            //页面移除
            reportExit();
        } else {
            reportHide();
        }
    }

    public void reportInner(boolean destroyed) {
        if (!needReport) {
            ReporterLogger.w(tag, "#reportInner,return by needReportExceptionDot");
            return;
        }
        // Must run before the version check, since it is what sets mBasePkgVersion.
        fillPublishInfo();
        if (VersionUtils.compare(mBasePkgVersion, minBasePkgVersion) < 0) {
            ReporterLogger.w(tag, "#reportInner,return by mBasePkgVersion is lower than ", minBasePkgVersion);
            return;
        }
        if (!webRender) {
            ReporterLogger.w(tag, "#reportInner,return by native renderer");
            return;
        }
        ReporterLogger.w(tag, "#reportInner, isServiceSuccess:", isServiceLaunched(), ", isPageSuccess:", isPageRendered());
        // Only cases where at least one flow did not finish are counted; both stages at success
        // sends nothing.
        if (isServiceLaunched() && isPageRendered()) {
            //service和page流程都成功的ignore
            ReporterLogger.w(tag, "#reportInner,return by service and page state success.");
            return;
        }
        putExtra(operate, operationOf(destroyed, widget));
        putExtra(isWidget, String.valueOf(widget));
        putExtra(isFirstPage, String.valueOf(firstPage));
        // True means the service launched and only the page side failed.
        putExtra(onlyPageException, isServiceLaunched());
        boolean whiteScreenDetectionEnabled = MSCConfig.isWhiteScreenDetectionEnabled(engine.getAppId());
        // webRender is always true at this point, so only the config switch decides.
        if (webRender && whiteScreenDetectionEnabled) {
            putExtra(isWhiteForegroundShow, whiteForegroundShow);
        }
        if (engine.loadingViewHideModeEnabled) {
            String hideModeStr = engine.getPackageUpdateManager().getLoadingViewHideMode(pagePath);
            String fallbackHideModeStr = engine.getPackageUpdateManager().getLoadingViewHideFallback(pagePath);
            putExtra(loadingViewHideMode, hideModeStr);
            putExtra(loadingViewHideFallback, fallbackHideModeStr);
        }
        // Each report sends one metric named by dotName with the merged tags and count as its
        // value.
        new MSCReporter().metric(dotName).tags(buildReportMap()).value(count).send();
    }

    public void setPagePath(final String pagePath) {
        this.pagePath = pagePath;
        putExtra("pagePath", pagePath);
        // Both the raw path and the path reduced by PathUtils.getPurePath are tagged.
        putExtra(purePath, PathUtils.getPurePath(pagePath));
    }

    public void setPageStage(@AppPageState.State String stage) {
        putExtra("pageStage", stage);
        // Stored as a tag and in the field that isPageRendered reads.
        pageStage = stage;
    }

    public void setServiceStage(@AppServiceState.State String stage) {
        putExtra("serviceStage", stage);
        // Stored as a tag and in the field that isServiceLaunched reads.
        serviceStage = stage;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public final void putExtra(String key, Object value) {
        // A null value is skipped and any earlier value under that key stays, since
        // ConcurrentHashMap rejects null values.
        if (value != null) {
            extraParams.put(key, value);
        }
    }

    //是否第一个page
    public boolean firstPage = false;

    //是否widget
    public boolean widget = false;

    //service和page当前阶段
    public volatile String serviceStage = AppServiceState.serviceDefault;
    public volatile String pageStage = AppPageState.pageDefault;

    //基础库包版本
    public String mBasePkgVersion = "";

    //是否需要上报
    public boolean needReport = true;

    //上报为isWhiteForegroundShow
    public boolean whiteForegroundShow = false;


    //离开时是否按退出上报
    public boolean exitFlag = false;
    //是否Web渲染
    public boolean webRender = true;

    /**
     * Tag keys and the metric name used in the report map.
     */
    private static final String purePath = "purePath";
    private static final String pkgInstalled = "pkgInstalled";
    private static final String pkgName = "pkgName";
    private static final String pkgMode = "pkgMode";
    private static final String pkgModeDetail = "pkgModeDetail";
    private static final String isFirstPage = "isFirstPage";
    private static final String isWidget = "widget";
    private static final String operate = "operation";
    private static final String isWhiteForegroundShow = "isWhiteForegroundShow";
    private static final String dotName = "msc.page.exception.record.count";
    private static final String onlyPageException = "onlyPageException";
    private static final String runtimeSource = "runtimeSource";
    private static final String loadingViewHideMode = "loadingViewHideMode";
    private static final String loadingViewHideFallback = "loadingViewHideFallback";

    /**
     * Examples: destroyed true with widget true gives "widgetExit"; false with false gives
     * "pageHide".
     */
    public final String operationOf(boolean destroyed, boolean widget) {
        if (destroyed) {
            return widget ? "widgetExit" : "pageExit";
        }
        return widget ? "widgetHide" : "pageHide";
    }

    public long getCount() {
        return count;
    }

    public boolean isPageRendered() {
        //非Web渲染时返回false
        return webRender &&
                (AppPageState.pageFirstRender.equals(pageStage) || AppPageState.pageSnapshotInteractive.equals(pageStage));
    }

    public boolean isServiceLaunched() {
        // Only the app-launch stage counts; an earlier stage such as serviceReady returns false.
        return webRender && AppServiceState.serviceAppLaunch.equals(serviceStage);
    }

    public void setScene(String scene) {
        putExtra("scene", scene);
    }

    public void setRuntimeSource(String source) {
        putExtra(runtimeSource, source);
    }

    public final void reportExit() {
        // Always reports as destroyed, so the operation is an exit variant.
        reportInner(true);
    }

    public final void reportHide() {
        // Reports as not destroyed, so the operation is a hide variant.
        reportInner(false);
    }

    public void setExitFlag(boolean exitFlag) {
        this.exitFlag = exitFlag;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    public void setWebRender(boolean webRender) {
        this.webRender = webRender;
    }

    public void setWhiteForegroundShow(boolean whiteForegroundShow) {
        this.whiteForegroundShow = whiteForegroundShow;
    }

    public void setWidget(boolean widget) {
        this.widget = widget;
    }

    public void setNeedReport(boolean needReport) {
        this.needReport = needReport;
    }

    public void setPackageInstalled(boolean installed) {
        // Stored as the string "true" or "false", like the other boolean tags.
        putExtra(pkgInstalled, String.valueOf(installed));
    }

    public void setPackageMode(String mode) {
        putExtra(pkgMode, mode);
    }

    public void setPackageModeDetail(String detail) {
        putExtra(pkgModeDetail, detail);
    }

    public void setPackageName(String packageName) {
        putExtra(pkgName, packageName);
    }
}
