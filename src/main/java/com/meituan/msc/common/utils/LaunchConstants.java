/*
 * Shared launch-related constants: string keys, page paths, launch-stage names, bundle identifiers
 * and a few bare integer codes and limits, referenced by name elsewhere. Nothing here is computed,
 * so changing a value changes every key or comparison that uses it.
 */
package com.meituan.msc.common.utils;

public class LaunchConstants {

    /**
     * Key for a flag about a cold launch reached through an outside link; it pairs with the two
     * outlink keys below.
     */
    public static final String IS_OUT_LINK_COLD_LAUNCH_KEY = "isOutLinkColdLaunch";

    public static final String OUTLINK_LCH_KEY = "outlink_lch";

    public static final String OUTLINK_REFER_KEY = "outlink_refer";

    public static final String DSP_TYPE_KEY = "dspType";

    /**
     * Paths start with a slash and are kept as plain strings, so callers that join them to a base
     * must not add another slash.
     */
    public static final String APP_DATA_PREFETCH_PATH = "/app_data_prefetch";

    public static final String TARGET_PATH_PREFETCH_KEY = "targetPathPrefetch";

    /**
     * Bare numeric codes whose meaning is fixed only by their callers; keep the values unchanged.
     */
    public static final int CODE_96 = 96;

    public static final int CODE_97 = 97;

    public static final int CODE_99 = 99;

    public static final int CODE_113 = 113;

    public static final String DESCRIPTION_KEY = "description";

    public static final String VERSION_KEY = "version";

    /**
     * Fixed bundle identifiers, compared as exact strings.
     */
    public static final String BUNDLE_ID_1 = "7122f6e193de47c1";

    public static final String BUNDLE_ID_2 = "d1a4603ff20e40a7";

    public static final String BUNDLE_ID_3 = "61cbdaae3b504b9b";

    public static final String STORE_INDEX_PATH = "/pages/store/index";

    public static final String LAUNCH_SCHEME_KEY = "launch_scheme";

    public static final String BUILD_ID_KEY = "buildId";

    public static final String CHECK_UPDATE_URL_KEY = "check_update_url";

    public static final String PACKAGE_INFO_KEY = "package_info";

    public static final String BUNDLE_KEY = "bundle";

    public static final String RUNTIME_KEY = "runtime";

    /**
     * Stage names as spelled here, including case and underscores; any matching against them must
     * use the same spelling.
     */
    public static final String PRELOAD_BASE = "PreloadBase";

    public static final String PRELOAD_BIZ = "PreloadBiz";

    public static final String PRELOAD_BIZ_PAGE = "PreloadBizPage";

    public static final String REPRELOAD_BASE = "RePreloadBase";

    public static final String LAUNCH = "Launch";

    public static final String ROUTE_LAUNCH = "RouteLaunch";

    public static final String APP_ROUTER = "App_Router";

    public static final String PAGE_ID_KEY = "pageId";

    /**
     * A bare numeric limit, used by name only.
     */
    public static final int LIMIT_4000 = 4000;

    public static final String LAUNCH_REFER_KEY = "launchRefer";

}
