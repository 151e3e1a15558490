/*
 * Gathers string constants that name reporting keys, which callers pass around as plain strings.
 * Most values use an "msc." prefix followed by dot-separated segments, and a handful are bare
 * camelCase words. The class has no methods and holds no state besides the static patch hook
 * field.
 */
package com.meituan.msc.modules.reporter;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Only static members are declared, so callers read the constants directly and there is nothing to
 * construct or set up; the order of the declarations has no effect on any value.
 */
public class ReportKeys {
    /**
     * Static hook slot of the kind PatchProxy consults in the patchable methods of this package;
     * as a static reference it starts out null, and this class declares no method that reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Every key is a compile-time constant String, so javac copies its value into each class that
     * uses it, and a changed value takes effect only in callers that are recompiled too. These two
     * values end in a ".config" segment rather than the count, rate or duration endings used by
     * most keys.
     */
    public static final String CANCEL_WEBVIEW_PRECREATE_DELAY_CONFIG = "msc.cancel.webview.precreate.delay.config";
    public static final String CANCEL_WEBVIEW_PRECREATE_THRESHOLD_CONFIG = "msc.cancel.webview.precreate.threshold.config";
    public static final String CODECACHE_CREATE = "msc.codecache.create";
    /**
     * Most values end in a suffix such as ".count", ".rate", ".success.rate" or ".duration", and
     * keys of one family differ only in the segments in front of that suffix.
     */
    public static final String COUNT_CLEAR_RENDER_CACHE = "msc.count.clear.render.cache";
    public static final String CREATE_WEBVIEW_IN_SUB_THREAD = "msc.create.webview.in.sub.thread";
    /**
     * These three values share "msc.duration.request.prefetch." and differ only in the last
     * segment (prepare, request, total), so a slip in that segment gives a different key that
     * still looks valid.
     */
    public static final String DURATION_REQUEST_PREFETCH_PREPARE = "msc.duration.request.prefetch.prepare";
    public static final String DURATION_REQUEST_PREFETCH_REQUEST = "msc.duration.request.prefetch.request";
    public static final String DURATION_REQUEST_PREFETCH_TOTAL = "msc.duration.request.prefetch.total";
    public static final String DYNAMIC_PARSE_CONFIG_SUCCESS_RATE = "msc.dynamic.parse.config.success.rate";
    public static final String DYNAMIC_PARSE_PREFETCH_DURATION = "msc.dynamic.parse.prefetch.duration";
    public static final String DYNAMIC_PARSE_PREFETCH_SUCCESS_RATE = "msc.dynamic.parse.prefetch.success.rate";
    /**
     * This value, like those of LAUNCH_START_TIME, NETWORK, PAGE_STAY_TIME, WEB_VIEW_TYPE and
     * WIDGET, is a single word with no prefix and no dots, so a test for the "msc." prefix does
     * not match it.
     */
    public static final String EXIT_TIME = "exitTime";
    public static final String FIRST_ABTEST = "msc.first.abtest";
    /**
     * The value is only the prefix plus "id", the shortest prefixed key in the class.
     */
    public static final String ID = "msc.id";
    public static final String LAUNCH_POINT_REQUEST_PREFETCH_RATE = "msc.launch.point.request.prefetch.rate";
    public static final String LAUNCH_START_TIME = "launchStartTime";
    public static final String LAUNCH_TO_APP_ROUTE_COUNT = "msc.launch.to.app.route.count";
    /**
     * Values are case-sensitive and several keep mixed case, such as minBuildId here and
     * productType, quickJS, sourceCode, keepAlive and bikeWebView below; lowercasing one produces
     * a different key.
     */
    public static final String MINBUILDID_NOT_MATCH_COUNT = "msc.minBuildId.not.match.count";
    public static final String NETWORK = "network";
    public static final String PAGE_ROUTE_END_COUNT = "msc.page.route.end.count";
    public static final String PAGE_ROUTE_EXCEPTION_COUNT = "msc.page.route.exception.count";
    public static final String PAGE_ROUTE_OPEN_PARAM_ERROR_COUNT = "msc.page.route.open.param.error.count";
    public static final String PAGE_ROUTE_START_COUNT = "msc.page.route.start.count";
    public static final String PAGE_STAY_TIME = "pageStayTime";
    /**
     * Each _NEW constant appends a ".new" segment to its counterpart's value, so each pair yields
     * two distinct keys and both stay declared.
     */
    public static final String PAGE_WHITE_SCREEN_CANCEL_COUNT = "msc.page.white.screen.cancel.count";
    public static final String PAGE_WHITE_SCREEN_CANCEL_COUNT_NEW = "msc.page.white.screen.cancel.count.new";
    public static final String PAGE_WHITE_SCREEN_COUNT = "msc.page.white.screen.count";
    public static final String PAGE_WHITE_SCREEN_COUNT_NEW = "msc.page.white.screen.count.new";
    public static final String PRODUCT_TYPE_MATCHING_FAIL_COUNT = "msc.productType.matching.fail.count";
    public static final String QUICKJS_INJECT_SOURCECODE_COUNT = "msc.quickJS.inject.sourceCode.count";
    public static final String WEB_VIEW_TYPE = "webViewType";
    public static final String WIDGET = "widget";
    public static final String WEBVIEW_COMPONENT_URL_PORTAL = "msc.webview.component.url.portal";
    public static final String WEBVIEW_CREATE_AFTER_DESTROY_COUNT = "msc.webview.create.after.destroy.count";
    public static final String WEBVIEW_BACKGROUNDINIT_DURATION = "msc.webview.backgroundinit.duration";
    public static final String WEBVIEW_PRECREATE_DURATION = "msc.webview.precreate.duration";
    public static final String WEBVIEW_PRELOAD_IDLE_DURATION = "msc.webview.preload.idle.duration";
    public static final String WEBVIEW_PRELOAD_START_COUNT = "msc.webview.preload.start.count";
    public static final String WEBVIEW_PRELOAD_BEFORE_INIT = "msc.webview.preload.before.init";
    public static final String WEBVIEW_MESSAGEPORT_LEAK_COUNT = "msc.webview.messageport.leak.count";
    /**
     * From here down to the APP_ keys the declarations run in roughly reverse alphabetical order,
     * so searching by name finds a key more reliably than looking for it by position.
     */
    public static final String USER_PAGE_START = "msc.user.page.start";
    public static final String USER_PAGE_FFP = "msc.user.page.ffp";
    public static final String USER_PAGE_LOAD_SUCCESS = "msc.user.page.load.success";
    public static final String USER_LAUNCH_START = "msc.user.launch.start";
    public static final String USER_FOUNDATION_LOAD_SUCCESS = "msc.user.foundation.load.success";
    public static final String UNCAUGHT_JS_ERROR = "msc.uncaught.js.error";
    public static final String TEMP_FILE_CLEAN_COUNT = "msc.temp.file.clean.count";
    /**
     * The V2 key differs from STABILITY_COUNT_MEMORY_WARNING only by its trailing ".V2" segment,
     * which uses an uppercase V.
     */
    public static final String STABILITY_COUNT_MEMORY_WARNING_V2 = "msc.stability.count.memory.warning.V2";
    public static final String STABILITY_COUNT_MEMORY_WARNING = "msc.stability.count.memory.warning";
    public static final String RUNTIME_PRELOAD_SUCCESS_RATE = "msc.runtime.preload.success.rate";
    public static final String RUNTIME_PRELOAD_START_COUNT = "msc.runtime.preload.start.count";
    public static final String RUNTIME_PRELOAD_DURATION = "msc.runtime.preload.duration";
    public static final String RUNTIME_MEMORY_LEAK_COUNT = "msc.runtime.memory.leak.count";
    public static final String RUNTIME_DESTROY_COUNT = "msc.runtime.destroy.count";
    public static final String RESOURCE_CHECK_RESULT_COUNT = "msc.resource.check.result.count";
    public static final String RENDER_PROCESS_GONE_RELOAD_PAGE = "msc.render.process.gone.reload.page";
    public static final String RENDER_PROCESS_GONE_HANDLED = "msc.render.process.gone.handled";
    public static final String RENDER_PROCESS_GONE = "msc.render.process.gone";
    public static final String RENDER_NATIVE_UICMD_MESSAGE_COUNT = "msc.render.native.uicmd.message.count";
    public static final String RENDER_NATIVE_UICMD_ERROR_COUNT = "msc.render.native.uicmd.error.count";
    public static final String PACKAGE_PRE_CHECK_INVALID = "msc.package.pre.check.invalid";
    public static final String PACKAGE_PRE_CHECK_FILE_NOT_EXIST = "msc.package.pre.check.file.not.exist";
    public static final String PACKAGE_MD5_CHECK_DURATION = "msc.package.md5.check.duration";
    public static final String PACKAGE_LOAD_SUCCESS_RATE = "msc.package.load.success.rate";
    public static final String PACKAGE_LOAD_FAIL_COUNT = "msc.package.load.fail.count";
    public static final String PACKAGE_LOAD_DURATION = "msc.package.load.duration";
    public static final String PACKAGE_INVALID_USING_RUNTIME_COUNT = "msc.package.invalid.using.runtime.count";
    public static final String PACKAGE_INVALID = "msc.package.invalid";
    public static final String PACKAGE_INJECT_SUCCESS_RATE = "msc.package.inject.success.rate";
    public static final String PACKAGE_INJECT_FAIL_COUNT = "msc.package.inject.fail.count";
    public static final String PACKAGE_BASE_RELOAD_CONFIG_FETCH_DURATION = "msc.package.base.reload.config.fetch.duration";
    public static final String PAGE_VIEW_COUNT = "msc.page.view.count";
    public static final String PAGE_RENDER_DURATION = "msc.page.render.duration";
    public static final String PAGE_NOTFOUND_ROUTE_COUNT = "msc.page.notfound.route.count";
    public static final String PAGE_MEMORY = "msc.page.memory";
    public static final String PAGE_LOAD_SUCCESS_RATE = "msc.page.load.success.rate";
    public static final String PAGE_LOADING_VIEW_DURATION = "msc.page.loading.view.duration";
    public static final String PAGE_EXIT_SUCCESS_RATE = "msc.page.exit.success.rate";
    public static final String PAGE_EXCEPTION_RECORD_COUNT = "msc.page.exception.record.count";
    public static final String PAGE_ERROR_VIEW_COUNT = "msc.page.error.view.count";
    /**
     * This value and FFP_STAGES end in ".stages" instead of a count, rate or duration suffix.
     */
    public static final String PAGE_CREATE_TO_FIRST_RENDER_STAGES = "msc.page.create.to.first.render.stages";
    public static final String PAGE_CREATE_TO_LOAD_DURATION = "msc.page.create.to.load.duration";
    public static final String PAGE_CREATE_COUNT = "msc.page.create.count";
    public static final String PAGE_CONTAINER_LAUNCH_DURATION = "msc.page.container.launch.duration";
    public static final String PAGE_BIZ_LAUNCH_DURATION = "msc.page.biz.launch.duration";
    public static final String OFFLINE_MMP_LAUNCH_COUNT = "msc.offline.mmp.launch.count";
    public static final String OBSERVER_LIFECYCLE_COST_TIME = "msc.observer.lifecycle.cost.time";
    public static final String METAINFO_LOAD_DURATION = "msc.metainfo.load.duration";
    public static final String LOAD_TASK_TIMEOUT = "msc.load.task.timeout";
    public static final String LOAD_MINVERSION_ERROR_COUNT = "msc.load.minversion.error.count";
    public static final String LOAD_ERROR_COUNT = "msc.load.error.count";
    public static final String LAUNCH_POINT_FULL_FIRST_RENDER = "msc.launch.point.full.first.render";
    public static final String LAUNCH_PERFORMANCE_GC_TIME = "msc.launch.performance.gc.time";
    public static final String LAUNCH_POINT_FAILED = "msc.launch.point.failed";
    public static final String LAUNCH_MULTI_SKIP = "msc.launch.multi.skip";
    public static final String LAUNCH_DURATION_WEBVIEW_INIT = "msc.launch.duration.webview.init";
    public static final String LAUNCH_COMPLETABLEFUTURE_NPE = "msc.launch.completablefuture.npe";
    public static final String JS_RESOURCE_NOT_EXIST_COUNT = "msc.js.resource.not.exist.count";
    public static final String JS_MEMORY_USAGE = "msc.js.memory.usage";
    public static final String JS_ERROR_COUNT = "msc.js.error.count";
    /**
     * The extra "inner" segment makes this a separate key from JS_ERROR_COUNT, whose value it
     * otherwise matches.
     */
    public static final String JS_ERROR_INNER_COUNT = "msc.js.error.inner.count";
    public static final String FFP_STAGES = "msc.ffp.stages";
    public static final String FFPEND_EVENT_DURATION = "msc.ffpend.event.duration";
    public static final String ACTIVITY_START_REUSE = "msc.activity.start.reuse";
    public static final String ACTIVITY_RECREATE_RATE = "msc.activity.recreate.rate";
    public static final String BASE_PRELOAD_USAGE_RATE = "msc.base.preload.usage.rate";
    public static final String BASE_PACKAGE_VERSION_ILLEGAL_COUNT = "msc.base.package.version.illegal.count";
    public static final String BASE_PACKAGE_VERSION_ERROR_COUNT = "msc.base.package.version.error.count";
    public static final String BIZ_PRELOAD_USAGE_RATE = "msc.biz.preload.usage.rate";
    public static final String APP_LOAD_FAIL = "msc.app.load.fail";
    public static final String APP_ENTER_KEEPALIVE_COUNT = "msc.app.enter.keepAlive.count";
    /**
     * The bikeWebView values put a camelCase word straight after the prefix and end in ".time"
     * rather than the ".duration" ending common above.
     */
    public static final String BIKE_WEBVIEW_PART3_TIME = "msc.bikeWebView.part3.time";
    public static final String BIKE_WEBVIEW_PART2_TIME = "msc.bikeWebView.part2.time";
    public static final String ATTACH_TO_TIME_ATTACH_CALLBACK_DURATION = "msc.attach.to.time.attach.callback.duration";
    public static final String API_METHOD_COUNT = "msc.api.method.count";
    /**
     * The constant name leaves out the "part" segment that its value contains, so name and value
     * do not line up word for word.
     */
    public static final String BIKE_WEBVIEW_GET_DEFAULT_USER_AGENT_TIME = "msc.bikeWebView.part.getDefaultUserAgent.time";
    /**
     * After the prefix this value has one camelCase segment instead of dot-separated words.
     */
    public static final String BIKE_FIRST_TIME = "msc.bikeFirstTime";
    public static final String CONTAINER_STAY_DURATION = "msc.container.stay.duration";
    public static final String EXE_POOL_ERROR_RATE = "msc.exe.pool.error.rate";
    public static final String FFP_END_TO_ATTACH_CALLBACK_DURATION = "msc.ffp.end.to.attach.callback.duration";
    /**
     * These two values carry an "fe" segment directly after the prefix, and it must be kept
     * exactly as written.
     */
    public static final String FE_DURATION_APP_LAUNCH_FMP = "msc.fe.duration.app.launch.fmp";
    public static final String FE_PAGE_FST = "msc.fe.page.fst";
    public static final String LAUNCH_CPU_USAGE_RATE = "msc.launch.cpu.usage.rate";
    public static final String LAUNCH_NEW_INTENT_ERROR = "msc.launch.new.intent.error";
    public static final String ROUTE_MAPPING_ROUTE_FAIL = "msc.route.mapping.route.fail";
    public static final String PAGE_CONFIG_UPDATE_COUNT = "msc.page.config.update.count";
    public static final String PAGE_CONFIG_ERROR_RATE = "msc.page.config.error.rate";
    public static final String METAINFO_LOAD_SUCCESS_RATE = "msc.metainfo.load.success.rate";
    public static final String PAGE_DURATION_PAGE_START_FIRST_RENDER = "msc.page.duration.page.start.first.render";
    public static final String PAGE_LOAD_POINT_FIRST_RENDER = "msc.page.load.point.first.render";
    /**
     * New keys can go anywhere in the class, but a value that repeats an existing one would make
     * the two constants indistinguishable to anything that sees only the string.
     */
    public static final String PAGE_FFP_API_DETAILS = "msc.page.ffp.api.details";
}
