/*
 * Defines the public string names for container launch and configuration entries and has no
 * behavior of its own. Every value in the class is distinct, so each constant names exactly one
 * entry; a new constant that reused an existing string would read and write that other entry. The
 * existing comments sort the later keys into container data, activity reuse and routing entries.
 */
package com.meituan.msc.lib.interfaces.container;

public class ContainerConfigKeys {
    /**
     * As static final String literals these are constant expressions that Java inlines into every
     * class that references them, so a changed value reaches those classes only after they are
     * recompiled.
     */
    public static final String KEY_APP_ID = "appId";

    public static final String KEY_APP_NAME = "appName";

    public static final String KEY_APP_ICON = "appIcon";

    public static final String KEY_FALLBACK_URL = "fallbackUrl";

    public static final String KEY_MSC_VERSION = "mscVersion";

    public static final String KEY_MSC_MIN_BUILD_ID = "mscMinBuildId";

    public static final String KEY_RUN_MODE = "runMode";

    public static final String KEY_DEBUG = "debug";

    public static final String KEY_DEBUG_PROXY_SERVER = "debugProxyServer";

    public static final String KEY_DEVTOOLS_SERVER = "devtoolsServer";

    public static final String KEY_SHARE_ENV = "shareEnv";

    public static final String KEY_TARGET_PATH = "targetPath";

    /**
     * Keys match case-sensitively, so lookups must use the capital JS in the middle exactly as
     * written.
     */
    public static final String KEY_LAUNCH_JS_ENGINE_TYPE = "launchJSEngineType";

    public static final String KEY_RELOAD = "reload";

    public static final String KEY_APP_ENVIRONMENT = "appEnvironment";

    public static final String KEY_CHECK_UPDATE_URL = "checkUpdateUrl";

    public static final String KEY_IS_WIDGET = "isWidget";

    public static final String KEY_PUBLISH_ID = "publishId";

    public static final String KEY_WIDGET_PATH = "widgetPath";

    /**
     * 业务侧传入的透传数据
     */
    public static final String KEY_MSC_WIDGET_DATA = "mscWidgetData";
    /**
     * 业务侧传入的自定义loading链接
     */
    public static final String KEY_MSC_WIDGET_LOADING = "mscWidgetLoading";

    public static final String KEY_MSC_INNER_ROUTE_ID = "mscInnerRouteId";
    /**
     * 进入msc外部app跳转到已存在小程序的动画效果
     */
    public static final String KEY_MSC_EXTERNAL_NAVIGATE_ANIMATION =
            "mscExternalAppNavigateToExistMiniProgramAnimation";

    public static final String KEY_MSC_HALF_PAGE_HEIGHT = "mscHalfPageHeight";
    public static final String KEY_MSC_HALF_PAGE_HEIGHT_PERCENT = "mscHalfPageHeightPercent";
    public static final String KEY_MSC_HIDE_LOADING_VIEW = "mscHideLoadingView";

    public static final String KEY_PUSH_STYLE = "pushStyle";

    /**
     * 禁用启动预取的开关
     */
    public static final String KEY_DISABLE_PREFETCH = "disablePrefetch";

    //Container数据
    public static final String KEY_PRE_CREATE = "preCreate";
    public static final String KEY_IS_TAB_WIDGET = "isTabWidget";

    public static final String KEY_EXTRA_DATA = "extraData";
    public static final String KEY_SRC_APP_ID = "srcAppId";
    public static final String KEY_SCENE = "scene";

    //activity
    public static final String KEY_REUSE_ACTIVITY = "reuseActivity";
    /**
     * This is a separate key from reuseActivity, not its negation, so both can be present in the
     * same set of values at once.
     */
    public static final String KEY_DISABLE_REUSE_ACTIVITY = "disableReuseActivity";
    public static final String KEY_DISABLE_REUSE_ANY = "disableReuseAny";

    public static final String KEY_OPEN_SEQ = "openSeq";

    public static final String KEY_PERSIST = "persist";

    //是否清除路由别名映射关系
    public static final String KEY_CLEAR_ROUTE_MAPPING = "__clearRouteMapping";

    //是否忽略路由映射
    public static final String KEY_IGNORE_ROUTE_MAPPING = "__ignoreRouteMapping";
    public static final String KEY_WIDGET_BACKGROUND_COLOR = "widgetBackgroundColor";

    //路由时的时间戳
    public static final String KEY_ROUTE_TIME = "routeTime";
};
