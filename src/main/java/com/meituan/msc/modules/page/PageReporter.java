/*
 * Builds and sends telemetry events for mini-program launch and page lifecycle: foundation load
 * success, launch start, first full paint, page start and page load success. Each method creates a
 * named event through the inherited createEvent, attaches tags and reports it. The two launch
 * methods also register the app id with addCommonTag first. The tag-name constants are public so
 * that callers building tag maps for the map-based methods can use the same keys.
 */
package com.meituan.msc.modules.page;

import android.text.TextUtils;

import com.meituan.msc.common.report.ReportEvent;
import com.meituan.msc.common.utils.IntentUtils;
import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.modules.container.ContainerHost;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.reporter.MSCReporter;

import java.util.Map;

public class PageReporter extends MSCReporter {

    public static final String START_SCENE = "startScene";
    public static final String LAUNCH_DURATION = "launchDuration";
    public static final String PAGE_DURATION = "pageDuration";

    public static final String IS_LAUNCH_PAGE = "isLaunchPage";
    public static final String SR_FLAG = "$sr";
    public static final String FFP_RATE = "ffpRate";

    public static final String OPEN_TYPE = "openType";
    public static final String F_TYPE = "fType";


    public static final String PORTAL = "portal";
    public static final String NAVIGATE_TO_MINI_PROGRAM = "navigateToMiniProgram";
    public static final String MMP_TO_MSC_INTERCEPT = "MMPToMSCIntercept";
    public static final String URI_LENGTH = "uriLength";
    public static final String WIDGET_INITIAL_DATA_LENGTH = "widgetInitialDataLength";
    public static final String TARGET_PATH_LENGTH = "targetPathLength";

    /**
     * Every instance gets the SDK version as a common tag, so create() and direct construction
     * give the same starting tags.
     */
    public PageReporter() {
        addCommonTag("sdkVersion", "1.76.7");
    }

    /**
     * 基础库加载成功埋点
     *
     * @param host host
     */
    public void reportFoundationLoad(ContainerHost host) {
        // The host's start path is preferred. The app's root path is used only when that path is
        // empty and the engine has loaded app info and started its runtime.
        String path = host.getStartPath();
        AppEngine engine = host.getAppEngine();
        if (TextUtils.isEmpty(path) && engine != null && engine.getAppInfo() != null &&
                engine.getAppInfo().isLoaded() && engine.getRuntime().isStarted()) {
            path = engine.getAppInfo().getRootPath();
        }
        // A null path becomes an empty tag value, so the pagePath tag is never null.
        String pageUrl = path == null ? "" : path;
        // The intent flag picks the start scene: true gives navigateToMiniProgram, and false or a
        // missing flag gives portal.
        boolean isShortcutOrRoute = IntentUtils.getBooleanExtra(host.getIntent(), "startFromMinProgram", false);
        String startScene = isShortcutOrRoute ? NAVIGATE_TO_MINI_PROGRAM : PORTAL;

        long foundationStartTime = host.getLaunchStartTime();
        // Elapsed time since launch start, or -1 when the recorded start time is not positive; for
        // example, a start of 1000 and a current time of 1500 give 500.
        long time = foundationStartTime > 0 ? System.currentTimeMillis() - foundationStartTime : -1;

        reportFoundationLoadSuccess(host.getAppId(), host.isWidget(), pageUrl, startScene, time);
    }

    public void reportFoundationLoadSuccess(String appId, boolean isWidget, String pagePath, String startScene, long time) {
        // The app id is registered as a common tag before the event is created.
        addCommonTag("mscAppId", appId);
        if (pagePath == null) {
            pagePath = "";
        }
        // The path is tagged both as given and in the form returned by PathUtils.getPurePath.
        String purePagePath = PathUtils.getPurePath(pagePath);
        createEvent("msc.user.foundation.load.success")
                .tag("widget", String.valueOf(isWidget))
                .tag("pagePath", pagePath)
                .tag("purePath", purePagePath)
                .tag(START_SCENE, startScene)
                .tag(LAUNCH_DURATION, time)
                .report();
    }

    /**
     * 启动开始埋点
     *
     * @param appId     appId
     * @param isWidget  是否组件
     * @param pageUrl   页面url
     * @param startScene 启动来源：portal 或 navigateToMiniProgram
     * @param mmpToMSCIntercept 是否由MMP拦截跳转至MSC
     * @param uriLength 传入的uri长度
     */
    public void reportLaunchStart(String appId, boolean isWidget, String pageUrl, String startScene, boolean mmpToMSCIntercept, int uriLength, int widgetInitialDataLength, int targetPathLength) {
        // Uses the same common-tag step and null-to-empty path handling as
        // reportFoundationLoadSuccess.
        addCommonTag("mscAppId", appId);
        if(pageUrl == null) {
            pageUrl = "";
        }
        String purePagePath = PathUtils.getPurePath(pageUrl);
        final ReportEvent event = createEvent("msc.user.launch.start")
                .tag("widget", String.valueOf(isWidget))
                .tag("pagePath", pageUrl)
                .tag("purePath", purePagePath)
                .tag(START_SCENE, startScene)
                .tag(MMP_TO_MSC_INTERCEPT, mmpToMSCIntercept)
                .tag(URI_LENGTH, uriLength)
                .tag(TARGET_PATH_LENGTH, targetPathLength);
        // A negative widgetInitialDataLength leaves this tag out entirely, while 0 is still
        // reported.
        if (widgetInitialDataLength >= 0) {
            event.tag(WIDGET_INITIAL_DATA_LENGTH, widgetInitialDataLength);
        }
        event.report();

    }

    /**
     * ffp数据埋点
     *
     * @param paintData paintData
     */
    public void reportFirstFullPaint(Map<String, Object> paintData) {
        // All tags come from the caller's map, and no keys are added here.
        createEvent("msc.user.page.ffp")
                .tags(paintData)
                .report();
    }

    /**
     * 页面加载完成埋点
     *
     * @param pageInfo       pageInfo
     * @param startScene     startScene
     * @param launchDuration 启动耗时
     * @param pageDuration   页面加载耗时
     */
    public void reportPageLoadSuccess(Map<String, Object> pageInfo, String startScene, long launchDuration,
                                      long pageDuration) {
        // The map entries are applied first, and startScene and the two durations are applied
        // after them.
        createEvent("msc.user.page.load.success")
                .tags(pageInfo)
                .tag(START_SCENE, startScene)
                .tag(LAUNCH_DURATION, launchDuration)
                .tag(PAGE_DURATION, pageDuration)
                .report();
    }


    /**
     * 页面加载埋点
     *
     * @param route route
     */
    public void reportPageStart(Map<String, Object> route) {
        createEvent("msc.user.page.start")
                .tags(route)
                .report();
    }

    /**
     * Static factory that behaves the same as calling the constructor.
     */
    public static PageReporter create() {
        return new PageReporter();
    }
}
