/*
 * Registers the MRNCommon switches, lists and maps with MRNConfigLoader under one config name,
 * then answers typed questions about them for the rest of the MRN runtime. All registration
 * happens in the constructor, which first runs when the static instance field is initialised. The
 * optimize-horn switch is registered before any other key because registerConfig reads it on every
 * later call to choose between loadConfigWithHandlers and loadConfig. The readers only look up
 * keys in MRNConfigLoader.INSTANCE. The list readers then apply exact-match, substring, whitelist
 * or inverted-blacklist rules, each with its own null and empty cases. Most methods first offer
 * the call to PatchProxy and return the dispatched result when PatchProxy.isSupport reports
 * support.
 */
package com.meituan.android.mrn.config;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.utils.config.ConfigFactory;
import com.meituan.android.mrn.utils.config.ConfigOption;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Holds every "MRNCommon." switch and list kept in the "mrn_common_config_android" config and
 * exposes typed readers for them. Each key is registered once with a type and a default in the
 * constructor. Each reader fetches the current value from MRNConfigLoader.INSTANCE on every
 * call instead of caching it, so a value that changes after start-up is seen on the next call.
 */
public class MRNCommonConfig {

    /**
     * These string values are the lookup keys shared by registration and reading: the constructor
     * registers each one with a type and default, and every reader passes the same constant to
     * MRNConfigLoader.INSTANCE.getValue, so a key's value must stay identical on both sides.
     */
    public static final String KEY_ENABLE_OPTIMIZE_HORN = "MRNCommon.enableOptimizeHorn";
    public static final String KEY_ENABLE_NETWORKING_MODULE_SAFE_ARRAY_LIST = "MRNCommon.enableNetworkingModuleSafeArrayList";
    public static final String KEY_ENABLE_BOTTOM_SHEET_COLLAPSED_ONLY = "MRNCommon.enableBottomSheetCollapsedOnly";
    public static final String KEY_DISABLE_VIEW_OPERATIONS_ON_CATALYST_DESTROY = "MRNCommon.disableViewOperationsOnCatalystDestroy";
    public static final String KEY_MRN_LIST_MRT_BUNDLES = "MRNCommon.mrnListMRTBundles";
    public static final String KEY_MRN_LIST_MRT_ENABLE = "MRNCommon.mrnListMRTEnable";
    public static final String KEY_MRN_LIST_FSP_BUNDLES = "MRNCommon.mrnListFSPBundles";
    public static final String KEY_MRN_LIST_FSP_ENABLE = "MRNCommon.mrnListFSPEnable";
    public static final String KEY_MRN_WEB_VIEW_LINK_ENABLE = "MRNCommon.mrnWebViewLinkEnable";
    public static final String KEY_MRN_LOADING_BACK_ENABLE = "MRNCommon.mrnLoadingBackEnable";
    public static final String KEY_MRN_OUT_LINK_BACK_TO_OTHER_PAGE_ENABLE = "MRNCommon.mrnOutLinkBackToOtherPageEnable";
    public static final String KEY_FATAL_ERROR_UPDATE_PRE_RENDER_ENGINE_ENABLE = "MRNCommon.fatalErrorUpdatePreRenderEngineEnable";
    public static final String KEY_ENABLE_VIEW_OPERATIONS_CALLBACK = "MRNCommon.enableViewOperationsCallback";
    public static final String KEY_MSI_SEND_EVENT_IN_JS_THREAD_ENABLE = "MRNCommon.msiSendEventInJsThreadEnable";
    /**
     * Holds MSI event names rather than bundle names; isMsiEventBlacklisted matches an event name
     * against it exactly.
     */
    public static final String KEY_MSI_EVENT_BLACK_LIST = "MRNCommon.msiEventBlackList";
    public static final String KEY_SHORT_VIDEO_LOADING_WHITE_LIST = "MRNCommon.shortVideoLoadingWhiteList";
    public static final String KEY_ENABLE_L_METRIC = "MRNCommon.enableLMetric";
    public static final String KEY_ENABLE_PAGE_NAME_FALLBACK = "MRNCommon.enablePageNameFallback";
    public static final String KEY_L_METRIC_BUNDLE_LIST = "MRNCommon.lMetricBundleList";
    public static final String KEY_EXCEPTION_DISPATCH_WHITE_LIST = "MRNCommon.exceptionDispatchWhiteList";
    /**
     * Entries in this list are matched as substrings of an error message by
     * shouldLimitReportJsError, not as whole names.
     */
    public static final String KEY_LIMIT_REPORT_JS_ERROR_LIST = "MRNCommon.limitReportJSErrorList";
    public static final String KEY_REACT_INSTANCE_CONDITION_PAUSE_WHITE_LIST = "MRNCommon.reactInstanceConditionPauseWhiteList";
    public static final String KEY_HIGH_SPEED_REUSE_ENGINE_BLACK_LIST = "MRNCommon.highSpeedReuseEngineBlackList";
    public static final String KEY_LOCAL_SERVER_REUSE_ENGINE_WHITE_LIST = "MRNCommon.localServerReuseEngineWhiteList";
    public static final String KEY_REACT_RUN_APPLICATION_CHECK_BLACK_LIST = "MRNCommon.reactRunApplicationCheckBlackList";
    public static final String KEY_ON_FOREGROUND_RUN_IN_MAIN_THREAD = "MRNCommon.onForegroundRunInMainThread";
    public static final String KEY_TRANS_STATUS_BAR_NEW_CONFIG_BUNDLE = "MRNCommon.transStatusBarNewConfigBundle";
    public static final String KEY_TRANS_STATUS_BAR_NEW_CONFIG_PAGE = "MRNCommon.transStatusBarNewConfigPage";
    public static final String KEY_SWIPE_REFRESH_ON_DETACH_TRY_CATCH = "MRNCommon.swipeRefreshOnDetachTryCatch";
    public static final String KEY_REACT_EDIT_TEXT_ON_TOUCH_TRY_CATCH = "MRNCommon.reactEditTextOnTouchTryCatch";
    /**
     * Read on its own by shouldReportErrorLimitAll; the bundle whitelist under the next key is
     * read separately by shouldReportErrorLimit, and this class never combines the two.
     */
    public static final String KEY_SHOULD_REPORT_ERROR_LIMIT_ALL = "MRNCommon.shouldReportErrorLimitALL";
    public static final String KEY_SHOULD_REPORT_ERROR_LIMIT_WHITELIST = "MRNCommon.shouldReportErrorLimitWhitelist";
    public static final String KEY_SET_SOFT_INPUT_MODE_WHITELIST = "MRNCommon.setSoftInputModeWhitelist";
    public static final String KEY_FIX_LAUNCHER_OPTION_EXCEPTION_RESOLVE = "MRNCommon.fixLauncherOptionExceptionResolve";
    public static final String KEY_MAIN_THREAD_SET_PRIORITY = "MRNCommon.mainThreadSetPriority";
    public static final String KEY_FIX_MSI_CONTEXT_BUNDLE_NAME = "MRNCommon.fixMsiContextBundleName";
    public static final String KEY_ENABLE_PRESET_ANIMATED_TRANSITION = "MRNCommon.enablePresetAnimatedTransition";
    public static final String KEY_SUPPORT_MANUAL_STOP_LOADING = "MRNCommon.supportManualStopLoading";
    public static final String KEY_MANUAL_STOP_LOADING_WHITE_LIST = "MRNCommon.manualStopLoadingWhiteList";
    public static final String KEY_ENABLE_FADE_ANIM_FROM_TRANSLUCENT = "MRNCommon.enableFadeAnimFromTranslucent";
    public static final String KEY_SOFT_INPUT_MODE_UNSPECIFIED_FIX = "MRNCommon.softInputModeUnSpecifiedFix";
    public static final String KEY_SOFT_INPUT_MODE_UNSPECIFIED_FIX_WHITE_LIST = "MRNCommon.softInputModeUnSpecifiedFixWhiteList";
    public static final String KEY_ENABLE_OVERFLOW_VIEW_RESPONSE_ON_TOUCH = "MRNCommon.enableOverflowViewResponseOnTouch";
    public static final String KEY_ENABLE_OVERFLOW_VIEW_RESPONSE_ON_TOUCH_WHITE_LIST = "MRNCommon.enableOverflowViewResponseOnTouchWhiteList";
    public static final String KEY_DISABLE_SET_MSI_THREAD = "MRNCommon.disableSetMsiThread";
    public static final String KEY_ENABLE_CHECK_UPDATE_WITH_BUNDLE_IDS = "MRNCommon.enableCheckUpdateWithBundleIDs";
    public static final String KEY_ENABLE_FIX_OVER_SCROLL = "MRNCommon.enableFixOverScroll";
    public static final String KEY_ENABLE_REPORT_GLOBAL_PACKAGES = "MRNCommon.enableReportGlobalPackages";
    public static final String KEY_CUSTOM_FONT_REGISTER_SAMPLE_RATE = "MRNCommon.customFontRegisterSampleRate";
    public static final String KEY_FIX_FONT_REGISTER_FAIL = "MRNCommon.fixFontRegisterFail";
    public static final String KEY_ENABLE_MAPI_BIN_REPORT = "MRNCommon.enableMapiBinReport";
    public static final String KEY_ENABLE_FIX_MSI_FILE = "MRNCommon.enableFixMsiFile";
    public static final String KEY_FIX_PAGE_VIEW_ID_SWITCH = "MRNCommon.fixPageViewIdSwitch";
    public static final String KEY_DISABLE_NESTED_SCROLL = "MRNCommon.disableNestedScroll";
    public static final String KEY_FIX_ANDROID15_HEIGHT_SWITCH = "MRNCommon.fixAndroid15HeightSwitch";
    public static final String KEY_ENABLE_REQUEST_RETURN_ERROR_BODY = "MRNCommon.enableRequestReturnErrorBody";
    public static final String KEY_ENABLE_FIX_LINE_BREAK_WIDTH_PERCENT = "MRNCommon.enableFixLineBreakWidthPercent";
    public static final String KEY_ENABLE_FIX_LINE_BREAK_WIDTH_ZERO = "MRNCommon.enableFixLineBreakWidthZero";
    public static final String KEY_ENABLE_FIX_ANDROID15_HEIGHT = "MRNCommon.enableFixAndroid15Height";
    public static final String KEY_PULL_SLIDE_PAGE_SPECIAL_PHONE_MODEL = "MRNCommon.pullSlidePageSpecialPhoneModel";
    public static final String KEY_ENABLE_FIX_SCROLL_VIEW_HORIZONTAL_SCROLL = "MRNCommon.enableFixScrollViewHorizontalScroll";
    public static final String KEY_ENABLE_NEW_LINE_BREAK = "MRNCommon.enableNewLineBreak";
    public static final String KEY_DYNAMIC_CONTENT_TRACK_V2 = "MRNCommon.dynamicContentTrackV2";
    public static final String KEY_ENABLE_FIX_EVENT_DISPATCH_ANR = "MRNCommon.enableFixEventDispatchANR";
    public static final String KEY_ENABLE_LOG_NODE_OP = "MRNCommon.enableLogNodeOP";
    public static final String KEY_ENABLE_USE_MIXED_ARRANGEMENT = "MRNCommon.enableUseMixedArrangement";
    public static final String KEY_ENABLE_STANDARD_API_CHECK_V2 = "MRNCommon.enableStandardApiCheckV2";
    public static final String KEY_ENABLE_FULL_TRACK = "MRNCommon.enableFullTrack";
    public static final String KEY_ENABLE_RENDER_TIMES = "MRNCommon.enableRenderTimes";
    public static final String KEY_ENABLE_REAL_BUNDLE_SIZE = "MRNCommon.enableRealBundleSize";
    public static final String KEY_ENABLE_GENERATE_VIEW_ID = "MRNCommon.enableGenerateViewId";
    public static final String KEY_ENABLE_FRAGMENT_TOAST = "MRNCommon.enableFragmentToast";
    public static final String KEY_ENABLE_FRAGMENT_STOP_LOADING = "MRNCommon.enableFragmentStopLoading";
    public static final String KEY_ENABLE_OPT_SPRING_SCROLL_VIEW = "MRNCommon.enableOptSpringScrollView";
    public static final String KEY_ENABLE_HALF_RCF = "MRNCommon.enableHalfRcf";
    public static final String KEY_ENABLE_REPORT_FFP_TO_MSI = "MRNCommon.enableReportFFPToMsi";
    public static final String KEY_GET_MSI_API_STATISTIC_TIMEOUT = "MRNCommon.getMsiAPIStatisticTimeout";
    public static final String KEY_ENABLE_PRELOAD_PAUSE_CONTROL = "MRNCommon.enablePreloadPauseControl";
    public static final String KEY_ENABLE_MEMORY_LEAK_FIX = "MRNCommon.enableMemoryLeakFix";
    public static final String KEY_ENABLE_RF_CUSTOM_TAGE = "MRNCommon.enableRFCustomTage";
    public static final String KEY_ENABLE_UPLOAD_JS_INFO = "MRNCommon.enableUploadJSInfo";
    public static final String KEY_DISABLE_FONT_REGISTER_FAIL_REPORT = "MRNCommon.disableFontRegisterFailReport";
    public static final String KEY_ENABLE_NEST_TO_STANDARD = "MRNCommon.enableNestToStandard";
    /**
     * Fallback that getMsiApiStatisticTimeout returns for a zero or negative configured value; it
     * equals the default registered for KEY_GET_MSI_API_STATISTIC_TIMEOUT, so both paths give 2000
     * unless the config holds a positive number.
     */
    public static final int DEFAULT_MSI_API_STATISTIC_TIMEOUT = 2000;
    public static final String KEY_ENABLE_AUTOMATOR = "MRNCommon.enableAutomator";
    /**
     * Config name sent with every key to MRNConfigLoader, through both loadConfig and
     * loadConfigWithHandlers, so all keys here are grouped under this single name.
     */
    public static final String CONFIG_NAME = "mrn_common_config_android";
    public static final String KEY_ENABLE_OPT_NAVIGATION_BAR_HEIGHT = "MRNCommon.enableOptNavigationBarHeight";
    public static final String KEY_ENABLE_FIX_TEXT_VIEW_MEASURE = "MRNCommon.enableFixTextViewMeasure";
    public static final String KEY_ENABLE_ANNOTATION_THROW_EXCEPTION = "MRNCommon.enableAnnotationThrowException";
    public static final String KEY_DISABLE_COLOR_TAG = "MRNCommon.disableColorTag";
    public static final String KEY_ENABLE_FIX_KEYBOARD_DISMISS_MODE = "MRNCommon.enableFixKeyboardDismissMode";
    public static final String KEY_REQUEST_DATA_TYPE_FALLBACK = "MRNCommon.requestDataTypeFallback";
    public static final String KEY_ENABLE_FIX_ON_CREATE_CRASH_V1 = "MRNCommon.enableFixOnCreateCrashV1";
    public static final String KEY_ENABLE_FIX_REACT_GROUP_ADD_VIEW_CRASH = "MRNCommon.enableFixReactGroupAddViewCrash";
    public static final String KEY_ENABLE_STANDARD_CLOSE_FOR_MODAL = "MRNCommon.enableStandardCloseForModal";
    public static final String KEY_ENABLE_STANDARD_CLOSE_FOR_BOTTOM_SHEET_VIEW = "MRNCommon.enableStandardCloseForBottomSheetView";
    public static final String KEY_DISABLE_PAGE_LOAD_FAILED_REPORT = "MRNCommon.disablePageLoadFailedReport";
    public static final String KEY_ENABLE_MRN_ROUTER_OPT = "MRNCommon.enableMRNRouterOpt";
    public static final String KEY_ROLLBACK_MSI_VIDEO_INJECT_EVENT = "MRNCommon.rollbackMSIVideoInjectEvent";
    public static final String KEY_ENABLE_SEND_CUSTOM_SCROLL_FPS = "MRNCommon.enableSendCustomScrollFPS";
    public static final String KEY_ENABLE_BUNDLE_ROLLBACK_REPORT_V2 = "MRNCommon.enableBundleRollbackReportV2";
    public static final String KEY_ENABLE_FIX_NET_WORK_PROMISE_CRASH = "MRNCommon.enableFixNetWorkPromiseCrash";
    public static final String KEY_ENABLE_FIX_CODE_CACHE_CRASH = "MRNCommon.enableFixCodeCacheCrash";
    public static final String KEY_ENABLE_FIX_MSI_DISPATCH_EVENT = "MRNCommon.enableFixMSIDispatchEvent";
    public static final String KEY_ENABLE_INVOKE_COMPONENT_IN_RCT_UI_QUEUE = "MRNCommon.enableInvokeComponentInRCTUIQueue";
    public static final String KEY_ENABLE_FIX_SCROLL_VIEW_MAX_OFFSET  = "MRNCommon.enableFixScrollViewMaxOffset";
    public static final String KEY_ENABLE_PAGE_STARTUP_MSI_PRE_REQUEST_OPT = "MRNCommon.enablePageStartupMSIPreRequestOpt";
    public static final String KEY_ENABLE_PAGE_STARTUP_FETCH_BUNDLE_OPT = "MRNCommon.enablePageStartupFetchBundleOpt";
    public static final String KEY_ENABLE_PAGE_START_UP_LOG_ASYNC = "MRNCommon.enablePageStartUpLogAsync";
    public static final String KEY_ENABLE_MRN_BUNDLE_COMPANION = "MRNCommon.enableMRNBundleCompanion";
    /**
     * Passed to PatchProxy on every guarded call; when PatchProxy.isSupport reports support for a
     * method, that method returns PatchProxy.accessDispatch's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built during class initialisation, so the constructor and all its registrations run the
     * first time this class is used; setInstance can swap it later, and getInstance returns
     * whichever object is current.
     */
    public static MRNCommonConfig instance = new MRNCommonConfig();


    public MRNCommonConfig() {
        // When the call is dispatched the constructor returns here, before any registerConfig
        // call, so this instance registers none of the keys below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16477254)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16477254);
            return;
        }

        // Must stay first: every registerConfig call below reads this key through
        // isOptimizeHornEnabled to pick its loader path. The switch itself always goes through
        // loadConfigWithHandlers, with an option whose enabled flag is false, regardless of its
        // own value.
        registerConfigWithOption(KEY_ENABLE_OPTIMIZE_HORN, boolean.class, true, "是否允许horn治理", createConfigOption());
        // Boolean keys are registered with boolean.class and a primitive default; the plain
        // readers later unbox whatever getValue returns with a (boolean) cast, so they need a
        // non-null Boolean for these keys.
        registerConfig(KEY_DISABLE_VIEW_OPERATIONS_ON_CATALYST_DESTROY, boolean.class, false, "引擎销毁时，是否禁止 UI 队列操作(createView 等)继续执行");

        // The anonymous TypeToken subclass keeps the full List<String> type for the loader instead
        // of the bare List class; the empty default means isMrnListMRTBundle has an empty list,
        // and not only null, to reject.
        registerConfig(KEY_MRN_LIST_MRT_BUNDLES, new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(), "MRNListView 采集 MRNLMRT 指标的 bundle 白名单");
        // Paired with the MRT bundle list above but read separately: isMrnListMRTEnabled reads
        // this switch and isMrnListMRTBundle the list, and nothing here combines them.
        registerConfig(KEY_MRN_LIST_MRT_ENABLE, boolean.class, false, "MRNListView 是否采集 MRNLMRT 指标");

        registerConfig(KEY_MRN_LIST_FSP_BUNDLES, new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(), "MRNListView 采集 MRNLFSP 指标的 bundle 白名单");
        // Same split as the MRT pair: isMrnListFSPEnabled reads this switch and isMrnListFSPBundle
        // the bundle list registered just above.
        registerConfig(KEY_MRN_LIST_FSP_ENABLE, boolean.class, false, "MRNListView 是否采集 MRNLFSP 指标");

        registerConfig(KEY_MRN_WEB_VIEW_LINK_ENABLE, boolean.class, false, "MRNWebview 是否采集 跳转链接 埋点");
        // Default true, so isMrnLoadingBackEnabled starts from true rather than false like most
        // switches here.
        registerConfig(KEY_MRN_LOADING_BACK_ENABLE, boolean.class, true, "Loading时是否可以返回的需求开关");

        registerConfig(KEY_MRN_OUT_LINK_BACK_TO_OTHER_PAGE_ENABLE, boolean.class, true, "MRN外链容器返回是否需要跳转到其他页面");

        registerConfig(KEY_FATAL_ERROR_UPDATE_PRE_RENDER_ENGINE_ENABLE, boolean.class, false, "JS Fatal错误才更新预热引擎状态的逻辑开关");

        registerConfig(KEY_ENABLE_VIEW_OPERATIONS_CALLBACK, boolean.class, true, "是否开启UI Operation的callback");

        registerConfig(KEY_MSI_SEND_EVENT_IN_JS_THREAD_ENABLE, boolean.class, false, "MSI发送事件是否在js线程(尝试修复jni crash)");

        registerConfig(KEY_MSI_EVENT_BLACK_LIST, new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(), "MSI事件黑名单");

        registerConfig(KEY_SHORT_VIDEO_LOADING_WHITE_LIST, new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(), "短视频自定义Loading包名白名单");

        // Arrays.asList gives a fixed-size one-entry default; isExceptionDispatchWhitelisted
        // matches names exactly, so this one bundle name is the only one accepted until the config
        // supplies another list.
        registerConfig(KEY_EXCEPTION_DISPATCH_WHITE_LIST, new TypeToken<List<String>>() {
        }.getType(), Arrays.asList("rn_group_mrn-gamevideo-native"), "MRN重建引擎通知其他页面刷新的bundle白名单");

        // Same one-entry default as the exception-dispatch list; isReactInstancePauseWhitelisted
        // accepts only exact, non-empty matches against it.
        registerConfig(KEY_REACT_INSTANCE_CONDITION_PAUSE_WHITE_LIST, new TypeToken<List<String>>() {
        }.getType(), Arrays.asList("rn_group_mrn-gamevideo-native"), "MRN 条件暂停白名单(兼容内嵌场景)");

        // A blacklist with an empty default, read inverted by isHighSpeedReuseEngineAllowed, so
        // with this default every bundle is allowed.
        registerConfig(KEY_HIGH_SPEED_REUSE_ENGINE_BLACK_LIST, new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(), "高速复用引擎bundle黑名单");

        // Six bundle names form the default whitelist; isLocalServerReuseEngineWhitelisted accepts
        // a name only when it equals one of them exactly.
        registerConfig(KEY_LOCAL_SERVER_REUSE_ENGINE_WHITE_LIST, new TypeToken<List<String>>() {
        }.getType(), Arrays.asList("rn_group_mrn-gamevideo-native", "rn_group_mrn-gamevideo", "rn_group_mrn-gamevideo-tag", "rn_group_mrn-gamevideo-series", "rn_group_mrn-gamevideo-author", "rn_mrn_mrn-shortvideo-demo"), "LocalServer复用引擎bundle白名单");

        // Blacklist with an empty default, read inverted by isReactRunApplicationAllowed, so every
        // bundle is allowed until names are added.
        registerConfig(KEY_REACT_RUN_APPLICATION_CHECK_BLACK_LIST, new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(), "ReactRoot runApplication bundle黑名单");

        registerConfig(KEY_ON_FOREGROUND_RUN_IN_MAIN_THREAD, boolean.class, false, "是否将app进入前台后的逻辑切到子线程处理");

        registerConfig(KEY_SWIPE_REFRESH_ON_DETACH_TRY_CATCH, boolean.class, false, "SwipeRefresh组件在onDetachFromWindow时是否进行try catch（bugfix变更开关）");

        registerConfig(KEY_REACT_EDIT_TEXT_ON_TOUCH_TRY_CATCH, boolean.class, false, "ReactEditText组件在onTouchEvent时是否进行try catch（bugfix变更开关）");

        registerConfig(KEY_SHOULD_REPORT_ERROR_LIMIT_ALL, boolean.class, false, "是否所有包开启重复异常上报限制");

        registerConfig(KEY_SHOULD_REPORT_ERROR_LIMIT_WHITELIST, new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(), "开启重复异常上报限制白名单，总开关关闭时生效");

        // One-entry default; isSetSoftInputModeWhitelisted answers true only for that exact bundle
        // name until the config replaces the list.
        registerConfig(KEY_SET_SOFT_INPUT_MODE_WHITELIST, new TypeToken<List<String>>() {
        }.getType(), Arrays.asList("rn_supermarket_medicine-imlight-inquiry"), "设置resize键盘模式白名单");

        registerConfig(KEY_FIX_LAUNCHER_OPTION_EXCEPTION_RESOLVE, boolean.class, true, "MRNBaseActivity启动参数异常是否捕获处理开关");

        registerConfig(KEY_MAIN_THREAD_SET_PRIORITY, boolean.class, false, "主线程优先级设置");

        registerConfig(KEY_FIX_MSI_CONTEXT_BUNDLE_NAME, boolean.class, true, "MSI上下文bundleName修复");

        registerConfig(KEY_ENABLE_PRESET_ANIMATED_TRANSITION, boolean.class, false, "设置转场动画");

        registerConfig(KEY_SUPPORT_MANUAL_STOP_LOADING, boolean.class, false, "MRN支持人工停止Loading开关");

        // Registered with a null default, unlike most lists here; isManualStopLoadingEnabled tests
        // for null before calling contains.
        registerConfig(KEY_MANUAL_STOP_LOADING_WHITE_LIST, new TypeToken<List<String>>() {
        }.getType(), null, "MRN支持人工停止Loading开关");

        registerConfig(KEY_ENABLE_FADE_ANIM_FROM_TRANSLUCENT, boolean.class, true, "fade进场动画执行完成后将页面设置的透明度恢复");

        registerConfig(KEY_SOFT_INPUT_MODE_UNSPECIFIED_FIX, boolean.class, true, "修复软键盘模式自动检测错误回滚总开关");

        // Registered with the raw ArrayList class instead of a TypeToken, so the loader is not
        // told the element type; isSoftInputModeUnSpecifiedFixEnabled casts the value to
        // ArrayList<String> when reading it.
        registerConfig(KEY_SOFT_INPUT_MODE_UNSPECIFIED_FIX_WHITE_LIST, ArrayList.class, new ArrayList<>(), "修复软键盘模式自动检测错误白名单——非标准壳bundle白名单");

        registerConfig(KEY_ENABLE_OVERFLOW_VIEW_RESPONSE_ON_TOUCH, boolean.class, false, "修复绝对定位元素超出父View无法正常响应点击事件，全bundle放量开关");

        // Raw ArrayList registration like the soft-input whitelist;
        // isOverflowViewResponseOnTouchEnabled reads it only when the global switch above is
        // false.
        registerConfig(KEY_ENABLE_OVERFLOW_VIEW_RESPONSE_ON_TOUCH_WHITE_LIST, ArrayList.class, new ArrayList<>(), "修复绝对定位元素超出父View无法正常响应点击事件bundle白名单");

        registerConfig(KEY_DISABLE_SET_MSI_THREAD, boolean.class, false, "是否删除初始化MSI时设置线程逻辑");

        registerConfig(KEY_ENABLE_CHECK_UPDATE_WITH_BUNDLE_IDS, boolean.class, false, "允许指定包名检查更新新增本地包ID");

        registerConfig(KEY_ENABLE_FIX_OVER_SCROLL, boolean.class, false, "允许修复横向滚动问题");

        registerConfig(KEY_ENABLE_REPORT_GLOBAL_PACKAGES, boolean.class, true, "允许上报provider提供的全局packages信息");

        // Integer key with default 100; getCustomFontRegisterSampleRate returns the stored value
        // with no range check.
        registerConfig(KEY_CUSTOM_FONT_REGISTER_SAMPLE_RATE, int.class, 100, "自定义字体注册上报采样率");

        registerConfig(KEY_FIX_FONT_REGISTER_FAIL, boolean.class, true, "自定义字体注册失败时增加重试");

        registerConfig(KEY_ENABLE_MAPI_BIN_REPORT, boolean.class, false, "允许mapi bin类型请求埋点上报");

        registerConfig(KEY_ENABLE_FIX_MSI_FILE, boolean.class, true, "允许适配msi File协议");

        registerConfig(KEY_FIX_PAGE_VIEW_ID_SWITCH, boolean.class, false, "MRNPageView组件id重复问题修复总开关");

        registerConfig(KEY_DISABLE_NESTED_SCROLL, boolean.class, false, "回滚嵌套滚动联动能力");

        registerConfig(KEY_FIX_ANDROID15_HEIGHT_SWITCH, boolean.class, false, "Android 15 修正屏幕窗口高度开关");

        registerConfig(KEY_ENABLE_REQUEST_RETURN_ERROR_BODY, boolean.class, true, "request 失败回调中新增返回 response body");

        // Raw ArrayList registration; getPullSlidePageSpecialPhoneModels hands the stored list
        // object straight to callers.
        registerConfig(KEY_PULL_SLIDE_PAGE_SPECIAL_PHONE_MODEL, ArrayList.class, new ArrayList<>(), "触摸手势特殊手机型号名单");

        registerConfig(KEY_ENABLE_NETWORKING_MODULE_SAFE_ARRAY_LIST, boolean.class, false, "允许使用线程安全 list");

        registerConfig(KEY_ENABLE_ANNOTATION_THROW_EXCEPTION, boolean.class, false, "允许 assertNotNull 断言方法抛出 exception 异常");

        registerConfig(KEY_ENABLE_OPT_NAVIGATION_BAR_HEIGHT, boolean.class, false, "优化导航栏高度获取");

        registerConfig(KEY_ENABLE_FIX_TEXT_VIEW_MEASURE, boolean.class, false, "修复某些情况下TextView宽高测量不准确问题");

        registerConfig(KEY_ENABLE_FIX_ON_CREATE_CRASH_V1, boolean.class, false, "修复android 15重复进入MRNSceneCompatDelegate.onCreate crash");

        registerConfig(KEY_DISABLE_PAGE_LOAD_FAILED_REPORT, boolean.class, false, "容器页面加载失败上报");

        registerConfig(KEY_DISABLE_COLOR_TAG, boolean.class, false, "关闭网络请求染色");

        registerConfig(KEY_ENABLE_FIX_KEYBOARD_DISMISS_MODE, boolean.class, true, "允许修复ScrollView#keyboardDismissMode属性失效问题");

        registerConfig(KEY_REQUEST_DATA_TYPE_FALLBACK, boolean.class, false, "request dataType 属性控制开关");

        registerConfig(KEY_ENABLE_FIX_LINE_BREAK_WIDTH_PERCENT, boolean.class, true, "折行开关1");

        registerConfig(KEY_ENABLE_FIX_LINE_BREAK_WIDTH_ZERO, boolean.class, true, "折行开关2");

        registerConfig(KEY_ENABLE_FIX_ANDROID15_HEIGHT, boolean.class, false, "修复 Android 15 获取屏幕高度异常问题");

        registerConfig(KEY_ENABLE_FIX_SCROLL_VIEW_HORIZONTAL_SCROLL, boolean.class, false, "ScrollView横向滚动修复开关");

        registerConfig(KEY_ENABLE_NEW_LINE_BREAK, boolean.class, true, "新版折行功能开关");

        registerConfig(KEY_DYNAMIC_CONTENT_TRACK_V2, boolean.class, true, "容器覆盖度采样开关2");

        registerConfig(KEY_ENABLE_FIX_EVENT_DISPATCH_ANR, boolean.class, false, "修复事件分发ANR问题");

        // Null default; shouldLimitReportJsError treats a null or empty list as "limit nothing".
        registerConfig(KEY_LIMIT_REPORT_JS_ERROR_LIST, new TypeToken<List<String>>() {
        }.getType(), null, "限制仅上报一次的js异常名单");

        registerConfig(KEY_ENABLE_LOG_NODE_OP, boolean.class, false, "是否开启UI节点操作日志，用于排查createView异常");

        registerConfig(KEY_ENABLE_FULL_TRACK, boolean.class, false, "全量上报开关");

        registerConfig(KEY_ENABLE_RENDER_TIMES, boolean.class, false, "是否开启重复渲染埋点");

        registerConfig(KEY_ENABLE_REAL_BUNDLE_SIZE, boolean.class, false, "是否开启真实包大小埋点");

        registerConfig(KEY_ENABLE_USE_MIXED_ARRANGEMENT, boolean.class, true, "是否允许MRNText支持中英文混排能力");

        registerConfig(KEY_ENABLE_GENERATE_VIEW_ID, boolean.class, true, "是否使用系统View获取GenerateViewId方式");

        registerConfig(KEY_ENABLE_FRAGMENT_TOAST, boolean.class, false, "允许修复MRNBaseFragment容器不展示Toast问题");

        registerConfig(KEY_ENABLE_FRAGMENT_STOP_LOADING, boolean.class, true, "允许修复MRNBaseFragment容器通过stopLoading桥无法隐藏Loading的问题");

        // Map<String, Boolean> captured through TypeToken with a null default;
        // getStatusBarBundleConfig returns this map as a whole, which may be null.
        registerConfig(KEY_TRANS_STATUS_BAR_NEW_CONFIG_BUNDLE, new TypeToken<Map<String, Boolean>>() {
        }.getType(), null, "获取新版本沉浸式状态栏配置信息bundle维度");

        // Page-level counterpart of the bundle map above, also null by default and returned whole
        // by getStatusBarPageConfig.
        registerConfig(KEY_TRANS_STATUS_BAR_NEW_CONFIG_PAGE, new TypeToken<Map<String, Boolean>>() {
        }.getType(), null, "获取新版本沉浸式状态栏配置信息page维度");

        registerConfig(KEY_ENABLE_OPT_SPRING_SCROLL_VIEW, boolean.class, false, "是否开启SpringScrollView优化");

        registerConfig(KEY_ENABLE_STANDARD_API_CHECK_V2, boolean.class, false, "是否开启标准API检查");

        registerConfig(KEY_ENABLE_HALF_RCF, boolean.class, false, "是否支持半屏RCF检测");

        registerConfig(KEY_ENABLE_REPORT_FFP_TO_MSI, boolean.class, true, "允许上报秒开节点给MSI前端");

        // Default 2000 matches DEFAULT_MSI_API_STATISTIC_TIMEOUT, so a missing config and a
        // non-positive configured value give the same timeout.
        registerConfig(KEY_GET_MSI_API_STATISTIC_TIMEOUT, int.class, 2000, "延时获取msi同步桥调用统计数据时间");

        registerConfig(KEY_ENABLE_BOTTOM_SHEET_COLLAPSED_ONLY, boolean.class, false, "仅允许底部弹窗只能下滑关闭");

        registerConfig(KEY_ROLLBACK_MSI_VIDEO_INJECT_EVENT, boolean.class, false, "回滚针对MSIVideo注入directEventTypes属性");

        registerConfig(KEY_ENABLE_MRN_ROUTER_OPT, boolean.class, false, "是否开启MRN路由拦截优化");

        registerConfig(KEY_ENABLE_PRELOAD_PAUSE_CONTROL, boolean.class, false, "是否开启预加载暂停控制");

        registerConfig(KEY_ENABLE_MEMORY_LEAK_FIX, boolean.class, false, "是否开启内存泄漏修复开关");

        registerConfig(KEY_ENABLE_RF_CUSTOM_TAGE, boolean.class, true, "是否开启RFFragment自定义上报");

        registerConfig(KEY_ENABLE_UPLOAD_JS_INFO, boolean.class, false, "是否开启JS线程信息上报");

        registerConfig(KEY_DISABLE_FONT_REGISTER_FAIL_REPORT, boolean.class, false, "是否关闭字体注册失败上报");

        registerConfig(KEY_ENABLE_NEST_TO_STANDARD, boolean.class, true, "是否开启嵌套容器标准化");

        registerConfig(KEY_ENABLE_SEND_CUSTOM_SCROLL_FPS, boolean.class, false, "是否开启自定义滚动帧率上报(SpringScrollView)");

        registerConfig(KEY_ENABLE_BUNDLE_ROLLBACK_REPORT_V2, boolean.class, false, "是否开启包回滚生效率上报");

        registerConfig(KEY_ENABLE_INVOKE_COMPONENT_IN_RCT_UI_QUEUE, boolean.class, false, "是否开启MSI桥调用生命周期同步优化");

        registerConfig(KEY_ENABLE_FIX_MSI_DISPATCH_EVENT, boolean.class, false, "是否开启修复MSI分发消息线上bug");

        registerConfig(KEY_ENABLE_FIX_CODE_CACHE_CRASH, boolean.class, false, "是否开启修复codeCache导致的crash");

        registerConfig(KEY_ENABLE_FIX_NET_WORK_PROMISE_CRASH, boolean.class, false, "是否开启修复网络请求异步回调Promise的JNI Crash");

        // The L metric switch and the bundle list two lines below are read by separate methods,
        // isLMetricEnabled and isLMetricBundle.
        registerConfig(KEY_ENABLE_L_METRIC, boolean.class, false, "是否开启L指标上报");
        registerConfig(KEY_ENABLE_PAGE_NAME_FALLBACK, boolean.class, false, "MSI 页面名是否回退到实例名");
        // Empty default, so isLMetricBundle answers false for every bundle until the config
        // supplies names.
        registerConfig(KEY_L_METRIC_BUNDLE_LIST, new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(), "L指标上报包名列表");

        registerConfig(KEY_ENABLE_FIX_REACT_GROUP_ADD_VIEW_CRASH, boolean.class, false, "是否开启修复添加ViewGroup重复添加视图bug");

        registerConfig(KEY_ENABLE_STANDARD_CLOSE_FOR_MODAL, boolean.class, false, "是否开启标准容器关闭弹窗(modal)");
        registerConfig(KEY_ENABLE_STANDARD_CLOSE_FOR_BOTTOM_SHEET_VIEW, boolean.class, false, "是否开启标准容器关闭底部弹窗(bottomSheetView)");

        registerConfig(KEY_ENABLE_PAGE_STARTUP_MSI_PRE_REQUEST_OPT, boolean.class, false, "是否开启页面启动MSI预请求优化");

        registerConfig(KEY_ENABLE_PAGE_STARTUP_FETCH_BUNDLE_OPT, boolean.class, false, "是否开启页面启动包获取并行优化");

        registerConfig(KEY_ENABLE_PAGE_START_UP_LOG_ASYNC, boolean.class, false, "是否开启页面启动日志异步优化");

        // Default true, so isAutomationEnabled starts from true.
        registerConfig(KEY_ENABLE_AUTOMATOR, boolean.class, true, "支持QA自动化测试能力");

        //修复滚动嵌套外层达到maxOffset后，继续滚动
        registerConfig(KEY_ENABLE_FIX_SCROLL_VIEW_MAX_OFFSET, boolean.class, false, "是否开启修复嵌套滚动外层达到maxOffset后继续滚动");

        // Default true, so isMrnBundleCompanionEnabled starts from true.
        registerConfig(KEY_ENABLE_MRN_BUNDLE_COMPANION, boolean.class, true, "是否开启MRNBundle的享元对象MRNBundleCompanion");
    }

    /**
     * Builds an option through ConfigFactory.create and sets its enabled flag to false before
     * returning it. The constructor uses it for the optimize-horn key, and registerConfig calls it
     * again for each key while that switch is on, so every such registration gets the result of
     * its own factory call.
     */
    public final ConfigOption createConfigOption() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6026941)) {
            return (ConfigOption) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6026941);
        }

        ConfigOption option = ConfigFactory.create();
        option.enabled = false;

        return option;
    }

    /**
     * Returns the whole bundle-level map, not the entry for moduleName: the name only gates the
     * call. An empty or null name gives null, and any other name gives the same map, which itself
     * can be null because the key's default is null.
     */
    public Map<String, Boolean> getStatusBarBundleConfig(String moduleName) {
        if (PatchProxy.isSupport(new Object[]{moduleName}, this, changeQuickRedirect, 2047321)) {
            return (Map<String, Boolean>) PatchProxy.accessDispatch(new Object[]{moduleName}, this, changeQuickRedirect, 2047321);
        }

        if (TextUtils.isEmpty(moduleName)) {
            return null;
        }

        // The cast to Map<String, Boolean> is unchecked; it relies on the TypeToken used when the
        // key was registered.
        return (Map<String, Boolean>) MRNConfigLoader.INSTANCE.getValue(KEY_TRANS_STATUS_BAR_NEW_CONFIG_BUNDLE);
    }

    /**
     * Works like getStatusBarBundleConfig for the page-level map: an empty or null pageName gives
     * null, and any other name gets the full map, possibly null.
     */
    public Map<String, Boolean> getStatusBarPageConfig(String pageName) {
        if (PatchProxy.isSupport(new Object[]{pageName}, this, changeQuickRedirect, 841051)) {
            return (Map<String, Boolean>) PatchProxy.accessDispatch(new Object[]{pageName}, this, changeQuickRedirect, 841051);
        }

        if (TextUtils.isEmpty(pageName)) {
            return null;
        }

        return (Map<String, Boolean>) MRNConfigLoader.INSTANCE.getValue(KEY_TRANS_STATUS_BAR_NEW_CONFIG_PAGE);
    }

    /**
     * Exact, case-sensitive membership through List.contains; a null or empty list gives false.
     * bundleName is not checked for emptiness here, so an empty name passes only if the list
     * itself holds an empty string.
     */
    public boolean isShortVideoLoadingWhitelisted(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, 1257793)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, 1257793);
        }

        List<String> bundles = (List<String>) MRNConfigLoader.INSTANCE.getValue(KEY_SHORT_VIDEO_LOADING_WHITE_LIST);
        if (bundles == null || bundles.isEmpty()) return false;

        return bundles.contains(bundleName);
    }

    /**
     * Same exact-match rule as the short-video whitelist, applied to event names; the local list
     * variable holds event names despite being called bundles.
     */
    public boolean isMsiEventBlacklisted(String eventName) {
        if (PatchProxy.isSupport(new Object[]{eventName}, this, changeQuickRedirect, 9803850)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{eventName}, this, changeQuickRedirect, 9803850);
        }

        List<String> bundles = (List<String>) MRNConfigLoader.INSTANCE.getValue(KEY_MSI_EVENT_BLACK_LIST);
        if (bundles == null || bundles.isEmpty()) return false;

        return bundles.contains(eventName);
    }

    /**
     * Unlike the exact-match lists, each entry is a substring pattern, and the first non-empty
     * entry found inside errorMessage gives true. Example: with entries ["", "of undefined"], the
     * message "TypeError: x of undefined" skips the empty entry and matches the second, so true;
     * "ReferenceError" matches neither, so false.
     */
    public boolean shouldLimitReportJsError(String errorMessage) {
        if (PatchProxy.isSupport(new Object[]{errorMessage}, this, changeQuickRedirect, 7023564)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{errorMessage}, this, changeQuickRedirect, 7023564);
        }

        // An empty or null message returns false before the config is read, so
        // errorMessage.contains below never sees null.
        if (TextUtils.isEmpty(errorMessage)) {
            return false;
        }
        List<String> messages = (List<String>) MRNConfigLoader.INSTANCE.getValue(KEY_LIMIT_REPORT_JS_ERROR_LIST);

        // Null is a normal case here because the key is registered with a null default.
        if (messages == null || messages.size() <= 0) {
            return false;
        }

        for (String message : messages) {
            // Empty entries are skipped because every string contains the empty string, so one
            // blank entry would otherwise limit every error.
            if (!TextUtils.isEmpty(message) && errorMessage.contains(message)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The empty-name check runs together with the list checks, so an empty appName is rejected
     * even if the list holds an empty string. Otherwise the name must equal one of the six default
     * names, or whatever list the config supplies.
     */
    public boolean isLocalServerReuseEngineWhitelisted(String appName) {
        if (PatchProxy.isSupport(new Object[]{appName}, this, changeQuickRedirect, 13589811)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{appName}, this, changeQuickRedirect, 13589811);
        }

        List<String> bundles = (List<String>) MRNConfigLoader.INSTANCE.getValue(KEY_LOCAL_SERVER_REUSE_ENGINE_WHITE_LIST);

        if (TextUtils.isEmpty(appName) || bundles == null || bundles.isEmpty()) return false;
        return bundles.contains(appName);
    }

    /**
     * Same rule as isLocalServerReuseEngineWhitelisted, applied to the one-entry
     * exception-dispatch default.
     */
    public boolean isExceptionDispatchWhitelisted(String appName) {
        if (PatchProxy.isSupport(new Object[]{appName}, this, changeQuickRedirect, 13282817)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{appName}, this, changeQuickRedirect, 13282817);
        }

        List<String> bundles = (List<String>) MRNConfigLoader.INSTANCE.getValue(KEY_EXCEPTION_DISPATCH_WHITE_LIST);

        if (TextUtils.isEmpty(appName) || bundles == null || bundles.isEmpty()) return false;
        return bundles.contains(appName);
    }

    /**
     * Blacklist read inverted: the result is false only when bundleName is non-empty and listed.
     * Example: with list ["a"], "a" gives false, while "b", an empty name, or a null or empty list
     * all give true.
     */
    public boolean isReactRunApplicationAllowed(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, 4716621)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, 4716621);
        }

        List<String> bundles = (List<String>) MRNConfigLoader.INSTANCE.getValue(KEY_REACT_RUN_APPLICATION_CHECK_BLACK_LIST);

        //黑名单不存在或不包含指定bundle时
        return TextUtils.isEmpty(bundleName) || bundles == null || bundles.isEmpty() || (!bundles.contains(bundleName));
    }

    /**
     * Picks the loader path for each key by reading the optimize-horn switch at call time: when it
     * is true the key goes through loadConfigWithHandlers with an option from createConfigOption,
     * otherwise through plain loadConfig. Because the switch is read on every call, keys
     * registered before it, or after its value changes, can take different paths.
     */
    public final void registerConfig(String key, Type type, Object defaultValue, String desc) {
        if (PatchProxy.isSupport(new Object[]{key, type, defaultValue, desc}, this, changeQuickRedirect, 576477)) {
            PatchProxy.accessDispatch(new Object[]{key, type, defaultValue, desc}, this, changeQuickRedirect, 576477);
            return;
        }

        if (isOptimizeHornEnabled()) {
            MRNConfigLoader.loadConfigWithHandlers(key, type, defaultValue, CONFIG_NAME, desc, createConfigOption());
        } else {
            MRNConfigLoader.loadConfig(key, type, defaultValue, CONFIG_NAME, desc);
        }
    }

    /**
     * Always uses loadConfigWithHandlers with the caller's option and never reads the switch; the
     * constructor calls it only for the switch itself, whose registration cannot depend on its own
     * value.
     */
    public final void registerConfigWithOption(String key, Type type, Object defaultValue, String desc, ConfigOption option) {
        if (PatchProxy.isSupport(new Object[]{key, type, defaultValue, desc, option}, this, changeQuickRedirect, 7939940)) {
            PatchProxy.accessDispatch(new Object[]{key, type, defaultValue, desc, option}, this, changeQuickRedirect, 7939940);
            return;
        }

        MRNConfigLoader.loadConfigWithHandlers(key, type, defaultValue, CONFIG_NAME, desc, option);
    }

    /**
     * Called from registerConfig during construction as well as by other callers.
     */
    public boolean isOptimizeHornEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14232250)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14232250);
        }

        Object val = MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_OPTIMIZE_HORN);
        // Unlike the other boolean readers, this one checks for null before unboxing, so a null
        // value reads as false instead of reaching the (boolean) cast.
        if (val == null) {
            return false;
        }
        return (boolean) val;
    }

    /**
     * Exact membership in the FSP bundle list; a null or empty list gives false, and bundleName is
     * not checked for emptiness before contains.
     */
    public boolean isMrnListFSPBundle(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, 9671184)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, 9671184);
        }

        List<String> bundles = (List<String>) MRNConfigLoader.INSTANCE.getValue(KEY_MRN_LIST_FSP_BUNDLES);
        if (bundles == null || bundles.isEmpty()) return false;

        return bundles.contains(bundleName);
    }

    /**
     * Same rule as isMrnListFSPBundle, applied to the MRT bundle list.
     */
    public boolean isMrnListMRTBundle(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, 16483899)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, 16483899);
        }

        List<String> bundles = (List<String>) MRNConfigLoader.INSTANCE.getValue(KEY_MRN_LIST_MRT_BUNDLES);
        if (bundles == null || bundles.isEmpty()) return false;

        return bundles.contains(bundleName);
    }

    /**
     * Exact match against the soft-input whitelist, whose default holds one bundle name; a null or
     * empty list gives false.
     */
    public boolean isSetSoftInputModeWhitelisted(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, 7285748)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, 7285748);
        }

        List<String> bundles = (List<String>) MRNConfigLoader.INSTANCE.getValue(KEY_SET_SOFT_INPUT_MODE_WHITELIST);
        if (bundles == null || bundles.isEmpty()) return false;

        return bundles.contains(bundleName);
    }

    /**
     * Answers only the whitelist half of the error-limit rule: true when bundleId is non-empty and
     * listed. The all-bundles switch is read by shouldReportErrorLimitAll, so a caller that wants
     * both must check both.
     */
    public boolean shouldReportErrorLimit(String bundleId) {
        if (PatchProxy.isSupport(new Object[]{bundleId}, this, changeQuickRedirect, 9028011)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleId}, this, changeQuickRedirect, 9028011);
        }

        List<String> whiteList = (List<String>) MRNConfigLoader.INSTANCE.getValue(KEY_SHOULD_REPORT_ERROR_LIMIT_WHITELIST);
        return !TextUtils.isEmpty(bundleId) && whiteList != null && !whiteList.isEmpty() && whiteList.contains(bundleId);
    }

    /**
     * The global switch short-circuits: when it is true every moduleName passes, null included.
     * When it is false the name must be in the raw ArrayList whitelist, and a null list gives
     * false. With both defaults (false and empty), every module gets false.
     */
    public boolean isOverflowViewResponseOnTouchEnabled(String moduleName) {
        if (PatchProxy.isSupport(new Object[]{moduleName}, this, changeQuickRedirect, 9079614)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{moduleName}, this, changeQuickRedirect, 9079614);
        }

        boolean isRollBackToOldSolution = (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_OVERFLOW_VIEW_RESPONSE_ON_TOUCH);

        if (isRollBackToOldSolution) {
            return true;
        }

        List<String> whiteList = (ArrayList<String>) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_OVERFLOW_VIEW_RESPONSE_ON_TOUCH_WHITE_LIST);
        return whiteList != null && whiteList.contains(moduleName);
    }

    /**
     * Inverted blacklist like isReactRunApplicationAllowed: only a non-empty, listed bundleName
     * gives false, and with the empty default every bundle is allowed.
     */
    public boolean isHighSpeedReuseEngineAllowed(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, 16603173)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, 16603173);
        }

        List<String> bundles = (List<String>) MRNConfigLoader.INSTANCE.getValue(KEY_HIGH_SPEED_REUSE_ENGINE_BLACK_LIST);

        //黑名单不存在或不包含指定bundle时
        return TextUtils.isEmpty(bundleName) || bundles == null || bundles.isEmpty() || (!bundles.contains(bundleName));
    }

    /**
     * Checks the global switch first, then the whitelist, whose default is null. Example: switch
     * false and list ["b1"]; "b1" gives true, "" gives false, and a null list gives false for any
     * name.
     */
    public boolean isManualStopLoadingEnabled(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, 1143542)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, 1143542);
        }

        if ((boolean) MRNConfigLoader.INSTANCE.getValue(KEY_SUPPORT_MANUAL_STOP_LOADING)) {
            return true;
        }
        List<String> bundles = (List<String>) MRNConfigLoader.INSTANCE.getValue(KEY_MANUAL_STOP_LOADING_WHITE_LIST);

        if (bundles == null || TextUtils.isEmpty(bundleName)) {
            return false;
        } else {
            return bundles.contains(bundleName);
        }
    }

    /**
     * Empty name, null list or empty list all give false; otherwise an exact match against the
     * one-entry default or the configured list.
     */
    public boolean isReactInstancePauseWhitelisted(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, 10268116)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, 10268116);
        }

        List<String> bundles = (List<String>) MRNConfigLoader.INSTANCE.getValue(KEY_REACT_INSTANCE_CONDITION_PAUSE_WHITE_LIST);
        if (TextUtils.isEmpty(bundleName) || bundles == null || bundles.isEmpty()) return false;

        return bundles.contains(bundleName);
    }

    /**
     * Three-step decision. When the master switch is off, every container gets false. When it is
     * on, a standard container gets true without the list being read. Any other container needs
     * bundleName in the whitelist. With the defaults (switch true, empty whitelist), a
     * non-standard container gets false.
     */
    public boolean isSoftInputModeUnSpecifiedFixEnabled(String bundleName, boolean isStandardContainer) {
        // The boolean argument is handed to PatchProxy boxed as a Byte, 1 for true and 0 for
        // false, in both the support check and the dispatch.
        if (PatchProxy.isSupport(new Object[]{bundleName, new Byte(isStandardContainer ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5788883)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName, new Byte(isStandardContainer ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5788883);
        }

        if (!(boolean) MRNConfigLoader.INSTANCE.getValue(KEY_SOFT_INPUT_MODE_UNSPECIFIED_FIX)) {
            return false;
        }

        if (isStandardContainer) {
            return true;
        }

        List<String> whiteList = (ArrayList<String>) MRNConfigLoader.INSTANCE.getValue(KEY_SOFT_INPUT_MODE_UNSPECIFIED_FIX_WHITE_LIST);

        return whiteList != null && whiteList.contains(bundleName);
    }

    /**
     * Replaces the shared object with no PatchProxy check. Any replacement has already run this
     * class's constructor, and so registered every key again, before it arrives here.
     */
    public static void setInstance(MRNCommonConfig config) {
        MRNCommonConfig.instance = config;
    }

    /**
     * Returns whatever object instance currently holds: the one built at class initialisation, or
     * the last one passed to setInstance.
     */
    public static MRNCommonConfig getInstance() {
        return instance;
    }

    /**
     * Reads the MSI file switch, whose registered default is true.
     */
    public boolean isFixMsiFileEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6549224)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6549224);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_FIX_MSI_FILE);
    }

    /**
     * Registered default false; the (boolean) cast needs the loader to hand back a non-null
     * Boolean.
     */
    public boolean isFixNetworkPromiseCrashEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13220113)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13220113);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_FIX_NET_WORK_PROMISE_CRASH);
    }

    /**
     * Returns the stored list object itself, registered as a raw ArrayList with an empty default;
     * nothing here copies or filters it.
     */
    public List<String> getPullSlidePageSpecialPhoneModels() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10594834)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10594834);
        }

        return (List<String>) MRNConfigLoader.INSTANCE.getValue(KEY_PULL_SLIDE_PAGE_SPECIAL_PHONE_MODEL);
    }

    /**
     * Registered default false, read directly with no further checks.
     */
    public boolean isFixOnCreateCrashV1Enabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5457344)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5457344);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_FIX_ON_CREATE_CRASH_V1);
    }

    /**
     * Registered default false, read directly.
     */
    public boolean isRequestDataTypeFallbackEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2256976)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2256976);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_REQUEST_DATA_TYPE_FALLBACK);
    }

    /**
     * Registered default false; no bundle or module gating is applied, so the answer is the same
     * for every caller.
     */
    public boolean isFixReactGroupAddViewCrashEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11421132)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11421132);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_FIX_REACT_GROUP_ADD_VIEW_CRASH);
    }

    /**
     * Registered default false; separate from KEY_ENABLE_FIX_OVER_SCROLL, which
     * isFixOverScrollEnable reads.
     */
    public boolean isFixScrollViewHorizontalScrollEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6362787)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6362787);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_FIX_SCROLL_VIEW_HORIZONTAL_SCROLL);
    }

    /**
     * Registered default false; this key is registered last-but-one in the constructor.
     */
    public boolean isFixScrollViewMaxOffsetEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4406226)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4406226);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_FIX_SCROLL_VIEW_MAX_OFFSET);
    }

    /**
     * Registered default false, read directly.
     */
    public boolean isFixPageViewIdSwitchEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5529310)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5529310);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_FIX_PAGE_VIEW_ID_SWITCH);
    }

    /**
     * Registered default false; one of several independent MSI switches, each read by its own
     * method.
     */
    public boolean isFixMsiDispatchEventEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7668917)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7668917);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_FIX_MSI_DISPATCH_EVENT);
    }

    /**
     * Registered default true, unlike most fix switches here, which default to false.
     */
    public boolean isFixMsiContextBundleNameEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5591580)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5591580);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_FIX_MSI_CONTEXT_BUNDLE_NAME);
    }

    /**
     * Registered default false, read directly.
     */
    public boolean isMainThreadSetPriorityEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7019189)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7019189);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_MAIN_THREAD_SET_PRIORITY);
    }

    /**
     * Registered default true; independent of KEY_DISABLE_FONT_REGISTER_FAIL_REPORT, which
     * isFontRegisterFailReportDisabled reads.
     */
    public boolean isFixFontRegisterFailEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 701348)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 701348);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_FIX_FONT_REGISTER_FAIL);
    }

    /**
     * Registered default false, read directly.
     */
    public boolean isMapiBinReportEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7539147)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7539147);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_MAPI_BIN_REPORT);
    }

    /**
     * Registered default false, read directly.
     */
    public boolean isCheckUpdateWithBundleIdsEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15821100)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15821100);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_CHECK_UPDATE_WITH_BUNDLE_IDS);
    }

    /**
     * Returns the integer as stored, default 100, with no range check; unlike
     * getMsiApiStatisticTimeout, a zero or negative value comes back unchanged.
     */
    public int getCustomFontRegisterSampleRate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6235195)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6235195);
        }

        return (int) MRNConfigLoader.INSTANCE.getValue(KEY_CUSTOM_FONT_REGISTER_SAMPLE_RATE);
    }


    /**
     * Registered default true, so this starts from true.
     */
    public boolean isGlobalPackageReportEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2027101)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2027101);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_REPORT_GLOBAL_PACKAGES);
    }

    /**
     * Registered default false; separate from the horizontal-scroll switch read by
     * isFixScrollViewHorizontalScrollEnabled.
     */
    public boolean isFixOverScrollEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15777195)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15777195);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_FIX_OVER_SCROLL);
    }

    /**
     * Registered default true.
     */
    public boolean isUseMixedArrangementEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16096176)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16096176);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_USE_MIXED_ARRANGEMENT);
    }

    /**
     * Registered default false; a true value is what this method reports, with no inversion
     * applied here.
     */
    public boolean isViewOperationsOnCatalystDestroyDisabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13818356)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13818356);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_DISABLE_VIEW_OPERATIONS_ON_CATALYST_DESTROY);
    }

    /**
     * Registered default false, returned as is.
     */
    public boolean isSetMsiThreadDisabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6833804)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6833804);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_DISABLE_SET_MSI_THREAD);
    }

    /**
     * Registered default false; read independently of the font-register retry switch.
     */
    public boolean isFontRegisterFailReportDisabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3550840)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3550840);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_DISABLE_FONT_REGISTER_FAIL_REPORT);
    }

    /**
     * Registered default true.
     */
    public boolean isReportFFPToMsiEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15225960)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15225960);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_REPORT_FFP_TO_MSI);
    }

    /**
     * A zero or negative configured value falls back to DEFAULT_MSI_API_STATISTIC_TIMEOUT: 0 or -1
     * gives 2000, and 1500 gives 1500. The (int) cast needs a non-null Integer from the loader.
     */
    public int getMsiApiStatisticTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7396812)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7396812);
        }

        int timeout = (int) MRNConfigLoader.INSTANCE.getValue(KEY_GET_MSI_API_STATISTIC_TIMEOUT);
        return timeout <= 0 ? DEFAULT_MSI_API_STATISTIC_TIMEOUT : timeout;
    }

    /**
     * Reads KEY_FIX_ANDROID15_HEIGHT_SWITCH (default false), a key separate from
     * KEY_ENABLE_FIX_ANDROID15_HEIGHT, which isFixAndroid15HeightEnabled reads.
     */
    public boolean isFixAndroid15HeightSwitchEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16485223)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16485223);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_FIX_ANDROID15_HEIGHT_SWITCH);
    }

    /**
     * Registered default false, returned as is.
     */
    public boolean isNestedScrollDisabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8034635)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8034635);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_DISABLE_NESTED_SCROLL);
    }

    /**
     * Registered default true.
     */
    public boolean isRequestReturnErrorBodyEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8069566)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8069566);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_REQUEST_RETURN_ERROR_BODY);
    }

    /**
     * Reads KEY_ENABLE_FIX_ANDROID15_HEIGHT (default false), not the similarly named switch that
     * isFixAndroid15HeightSwitchEnabled reads.
     */
    public boolean isFixAndroid15HeightEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6917463)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6917463);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_FIX_ANDROID15_HEIGHT);
    }

    /**
     * Registered default true; the width-zero switch below is a separate key with its own reader.
     */
    public boolean isFixLineBreakWidthPercentEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3143444)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3143444);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_FIX_LINE_BREAK_WIDTH_PERCENT);
    }


    /**
     * Registered default true, read independently of the width-percent switch.
     */
    public boolean isFixLineBreakWidthZeroEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12216547)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12216547);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_FIX_LINE_BREAK_WIDTH_ZERO);
    }

    /**
     * Registered default false, read directly.
     */
    public boolean isMrnRouterOptEnabled(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 720087)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 720087);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_MRN_ROUTER_OPT);
    }

    /**
     * Registered default true.
     */
    public boolean isMrnLoadingBackEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3884957)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3884957);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_MRN_LOADING_BACK_ENABLE);
    }

    /**
     * Registered default false, returned as is.
     */
    public boolean isColorTagDisabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14755347)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14755347);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_DISABLE_COLOR_TAG);
    }

    /**
     * Registered default true.
     */
    public boolean isNeedFixKeyboardDismissModeProperty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3440335)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3440335);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_FIX_KEYBOARD_DISMISS_MODE);
    }

    /**
     * Reads KEY_ENABLE_AUTOMATOR, registered default true.
     */
    public boolean isAutomationEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2561458)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2561458);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_AUTOMATOR);
    }

    /**
     * Registered default true.
     */
    public boolean isMrnOutLinkBackToOtherPageEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14624135)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14624135);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_MRN_OUT_LINK_BACK_TO_OTHER_PAGE_ENABLE);
    }

    /**
     * Registered default true.
     */
    public boolean isFixLauncherOptionExceptionResolveEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1727185)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1727185);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_FIX_LAUNCHER_OPTION_EXCEPTION_RESOLVE);
    }

    /**
     * Registered default false.
     */
    public boolean isBottomSheetCollapsedOnlyEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5314017)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5314017);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_BOTTOM_SHEET_COLLAPSED_ONLY);
    }

    /**
     * Registered default false.
     */
    public boolean isSendCustomScrollFpsEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6056867)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6056867);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_SEND_CUSTOM_SCROLL_FPS);
    }

    /**
     * Registered default false.
     */
    public boolean isBundleRollbackReportV2Enabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7288003)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7288003);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_BUNDLE_ROLLBACK_REPORT_V2);
    }

    /**
     * Registered default false.
     */
    public boolean isInvokeComponentInRctUiQueueEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8505543)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8505543);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_INVOKE_COMPONENT_IN_RCT_UI_QUEUE);
    }

    /**
     * Registered default false.
     */
    public boolean isPresetAnimatedTransitionEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7906550)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7906550);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_PRESET_ANIMATED_TRANSITION);
    }

    /**
     * Registered default true.
     */
    public boolean isDynamicContentTrackV2Enabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 20095)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 20095);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_DYNAMIC_CONTENT_TRACK_V2);
    }

    /**
     * Registered default false.
     */
    public boolean isStandardApiCheckV2Enabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10809592)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10809592);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_STANDARD_API_CHECK_V2);
    }

    /**
     * Registered default false.
     */
    public boolean isLogNodeOpEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10713924)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10713924);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_LOG_NODE_OP);
    }

    /**
     * Registered default true.
     */
    public boolean isFadeAnimFromTranslucentEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13153436)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13153436);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_FADE_ANIM_FROM_TRANSLUCENT);
    }

    /**
     * Registered default false.
     */
    public boolean isFixEventDispatchAnrEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8514442)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8514442);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_FIX_EVENT_DISPATCH_ANR);
    }

    /**
     * Registered default true; it is read separately from the two line-break width switches.
     */
    public boolean isNewLineBreakEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12840103)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12840103);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_NEW_LINE_BREAK);
    }

    /**
     * Registered default false.
     */
    public boolean isFixCodeCacheCrashEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10832005)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10832005);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_FIX_CODE_CACHE_CRASH);
    }

    /**
     * Registered default false; the value is returned as is, with no inversion.
     */
    public boolean isRollbackMsiVideoInjectEventEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 747365)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 747365);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ROLLBACK_MSI_VIDEO_INJECT_EVENT);
    }

    /**
     * Registered default true.
     */
    public boolean isViewOperationsCallbackEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 552441)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 552441);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_VIEW_OPERATIONS_CALLBACK);
    }

    /**
     * Only the global half of the error-limit rule; shouldReportErrorLimit reads the per-bundle
     * whitelist.
     */
    public boolean shouldReportErrorLimitAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5409394)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5409394);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_SHOULD_REPORT_ERROR_LIMIT_ALL);
    }

    /**
     * Registered default false.
     */
    public boolean isMsiSendEventInJsThreadEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7840973)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7840973);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_MSI_SEND_EVENT_IN_JS_THREAD_ENABLE);
    }

    /**
     * Registered default false.
     */
    public boolean isPreloadPauseControlEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4839883)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4839883);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_PRELOAD_PAUSE_CONTROL);
    }

    /**
     * Registered default false; this does not consult the MRT bundle list, which
     * isMrnListMRTBundle reads.
     */
    public boolean isMrnListMRTEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15744519)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15744519);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_MRN_LIST_MRT_ENABLE);
    }

    /**
     * Registered default false; this does not consult the FSP bundle list, which
     * isMrnListFSPBundle reads.
     */
    public boolean isMrnListFSPEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16485252)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16485252);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_MRN_LIST_FSP_ENABLE);
    }

    /**
     * Registered default false.
     */
    public boolean isMemoryLeakFixEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7130940)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7130940);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_MEMORY_LEAK_FIX);
    }

    /**
     * Reads KEY_ENABLE_RF_CUSTOM_TAGE, registered default true.
     */
    public boolean isRfCustomTagEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11503803)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11503803);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_RF_CUSTOM_TAGE);
    }

    /**
     * Registered default false; the bottom-sheet counterpart has its own key and reader.
     */
    public boolean isStandardCloseForModalEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8479614)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8479614);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_STANDARD_CLOSE_FOR_MODAL);
    }


    /**
     * Registered default false, independent of the modal switch.
     */
    public boolean isStandardCloseForBottomSheetViewEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16517093)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16517093);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_STANDARD_CLOSE_FOR_BOTTOM_SHEET_VIEW);
    }

    /**
     * Registered default false.
     */
    public boolean isFatalErrorUpdatePreRenderEngineEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11200116)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11200116);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_FATAL_ERROR_UPDATE_PRE_RENDER_ENGINE_ENABLE);
    }

    /**
     * Registered default false; the fragment stop-loading switch is a separate key with default
     * true.
     */
    public boolean isFragmentToastEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10493946)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10493946);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_FRAGMENT_TOAST);
    }

    /**
     * Reads KEY_ENABLE_UPLOAD_JS_INFO, registered default false; no other key is consulted.
     */
    public boolean isEnableJSCatchANREnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16449191)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16449191);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_UPLOAD_JS_INFO);
    }

    /**
     * Registered default false.
     */
    public boolean isPageStartupMsiPreRequestOptEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2937941)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2937941);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_PAGE_STARTUP_MSI_PRE_REQUEST_OPT);
    }

    /**
     * Registered default false.
     */
    public boolean isPageStartupFetchBundleOptEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10503770)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10503770);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_PAGE_STARTUP_FETCH_BUNDLE_OPT);
    }

    /**
     * Registered default false.
     */
    public boolean isPageStartUpLogAsyncEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9814676)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9814676);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_PAGE_START_UP_LOG_ASYNC);
    }

    /**
     * Registered default true.
     */
    public boolean isMrnBundleCompanionEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1034391)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1034391);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_MRN_BUNDLE_COMPANION);
    }

    /**
     * Registered default true.
     */
    public boolean isNestToStandardEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11620922)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11620922);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_NEST_TO_STANDARD);
    }

    /**
     * Registered default false.
     */
    public boolean isFixTextViewMeasureEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 800645)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 800645);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_FIX_TEXT_VIEW_MEASURE);
    }

    /**
     * Registered default false.
     */
    public boolean isOptNavigationBarHeightEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9938799)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9938799);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_OPT_NAVIGATION_BAR_HEIGHT);
    }

    /**
     * Registered default false.
     */
    public boolean isAnnotationThrowExceptionEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12313995)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12313995);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_ANNOTATION_THROW_EXCEPTION);
    }

    /**
     * Registered default false.
     */
    public boolean isNetworkingModuleSafeArrayListEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2840007)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2840007);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_NETWORKING_MODULE_SAFE_ARRAY_LIST);
    }

    /**
     * Registered default false.
     */
    public boolean isRealBundleSizeEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4134724)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4134724);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_REAL_BUNDLE_SIZE);
    }

    /**
     * Registered default false; the value is returned as is.
     */
    public boolean isPageLoadFailedReportDisabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1055356)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1055356);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_DISABLE_PAGE_LOAD_FAILED_REPORT);
    }

    /**
     * Registered default false.
     */
    public boolean isOptSpringScrollViewEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2837168)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2837168);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_OPT_SPRING_SCROLL_VIEW);
    }

    /**
     * Registered default false.
     */
    public boolean isHalfRcfEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16318659)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16318659);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_HALF_RCF);
    }

    /**
     * Registered default false.
     */
    public boolean isRenderTimesEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4580362)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4580362);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_RENDER_TIMES);
    }

    /**
     * Registered default false.
     */
    public boolean isReactEditTextOnTouchTryCatchEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8452634)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8452634);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_REACT_EDIT_TEXT_ON_TOUCH_TRY_CATCH);
    }


    /**
     * Registered default false.
     */
    public boolean isSwipeRefreshOnDetachTryCatchEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6810568)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6810568);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_SWIPE_REFRESH_ON_DETACH_TRY_CATCH);
    }

    /**
     * Registered default true.
     */
    public boolean isGenerateViewIdEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9218302)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9218302);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_GENERATE_VIEW_ID);
    }

    /**
     * Registered default false.
     */
    public boolean isFullTrackEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6946042)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6946042);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_FULL_TRACK);
    }

    /**
     * Registered default false.
     */
    public boolean isOnForegroundRunInMainThreadEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15328610)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15328610);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ON_FOREGROUND_RUN_IN_MAIN_THREAD);
    }

    /**
     * Registered default true.
     */
    public boolean isFragmentStopLoadingEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2852419)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2852419);
        }

        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_FRAGMENT_STOP_LOADING);
    }

    /** Whether the L metrics (LFPS, L_MRT) are reported besides the normal ones. */
    public boolean isLMetricEnabled() {
        // This method and the two below have no PatchProxy check, so their body always runs. The
        // (boolean) cast relies on the registered default false.
        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_L_METRIC);
    }

    /** Whether the bundle is one the L metrics are reported for. */
    public boolean isLMetricBundle(String bundleName) {
        // An empty name, or a null or empty list, gives false; otherwise an exact match against
        // the list, which is empty by default.
        List<String> bundles = (List<String>) MRNConfigLoader.INSTANCE.getValue(KEY_L_METRIC_BUNDLE_LIST);
        if (TextUtils.isEmpty(bundleName) || bundles == null || bundles.isEmpty()) return false;
        return bundles.contains(bundleName);
    }

    /** Whether an MSI container whose engine's bundle has no name takes the engine's name (name chosen here, off). */
    public boolean isPageNameFallbackEnabled() {
        // No PatchProxy check; registered default false.
        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_PAGE_NAME_FALLBACK);
    }
}
