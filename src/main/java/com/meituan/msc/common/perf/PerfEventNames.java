/*
 * Declares string constants naming performance trace events for launch, package fetching and
 * injection, rendering and page lifecycle, on top of those inherited from PerfMarkNames. Interface
 * fields are implicitly public static final, so each is a compile-time constant. The string value,
 * not the field name, is the text used wherever a constant appears, and the values follow no
 * single naming rule.
 */
package com.meituan.msc.common.perf;

import com.meituan.msc.util.perf.PerfMarkNames;

/**
 * Names of performance trace events.
 */
public interface PerfEventNames extends PerfMarkNames {

    /**
     * This begin and end pair uses spaces and capitals, unlike the lower-case identifiers that
     * follow.
     */
    String PERF_LOG_BEGIN = "MSC Perf Log Begin";
    String PERF_LOG_END = "MSC Perf Log End";

    // preload
    String PRELOAD = "preload";
    /**
     * Values in this group are snake_case, while later groups mix in camelCase strings, so a value
     * cannot be derived from its field name by a fixed rule.
     */
    String PRELOAD_BIZ = "preload_biz";
    String LAUNCH = "launch";
    String CONTAINER_CREATE = "container_create";
    String CONTAINER_WILL_APPEAR = "container_will_appear";
    String CONTAINER_DID_APPEAR = "container_did_appear";

    String CREATE_VIEW = "create_view";

    String INIT_RUNTIME = "init_runtime";

    String INIT_JS_ENGINE = "init_js_engine";

    String CREATE_JS_EXECUTOR = "create_js_executor";
    String CREATE_CATALYST_INSTANCE = "create_catalyst_instance";
    String R_ENGINE_CREATE = "r_engine_create";
    String CREATE_RN_RENDERER = "create_rn_renderer";

    String CREATE_MSC_RENDERER = "create_msc_renderer";

    String FETCH_META_INFO = "fetch_meta_info";

    String FETCH_BIZ_PACKAGE = "fetch_biz_package";

    String FETCH_BASE_PACKAGE = "fetch_base_package";

    String CHECK_BASE_PACKAGE_EXIST_AND_REPORT = "check_base_package_exist_and_report";
    String LOAD_LATEST_BASE_PACKAGE = "load_latest_base_package";

    String INJECT_BIZ_JS = "inject_biz_js";
    String INJECT_BASE_JS = "inject_base_js";

    String SEND_APP_ROUTE = "send_app_route";

    String ON_PAGE_START = "on_page_start";

    String RECEIVE_FIRST_RENDER = "receive_first_render";
    String RENDER = "render";

    String RECEIVE_SERVICE_INITIAL_DATA = "receive_service_initial_data";

    /**
     * The start and end pairs here add _start and _end suffixes, while SEND_INITIAL_DATA_TO_PAGE
     * is paired only by an _end variant.
     */
    String INJECT_PAGE_BOOTSTRAP_START = "inject_page_bootstrap_start";
    String INJECT_PAGE_BOOTSTRAP_END = "inject_page_bootstrap_end";
    String SEND_INITIAL_DATA_TO_PAGE = "send_initial_data_to_page";
    String SEND_INITIAL_DATA_TO_PAGE_END = "send_initial_data_to_page_end";

    String LOAD_HTML_START = "load_html_start";
    String LOAD_HTML_END = "load_html_end";
    /**
     * From here on, many values are camelCase although the field names stay upper snake case.
     */
    String IMPORT_SCRIPTS = "importScripts";

    /**
     * This value differs from LOAD_BASIC_PACKAGES_BY_MERGE below only by its Main suffix.
     */
    String LOAD_BASIC_PACKAGES_BY_MERGE_MAIN = "loadBasicPackagesByMergeMain";
    String READ_PACKAGE_BOOTSTRAP = "readPackageBootStrap";
    String INTERCEPT_RESOURCE = "interceptResource";
    String CREATE_WEB_VIEW = "create_web_view";
    String PRE_CREATE_WEB_VIEW = "pre_create_web_view";
    String INIT_WEB_VIEW_RENDER = "initWebViewRender";
    String NEW_WIDGET = "newWidget";
    /**
     * This value begins with a capital letter, unlike its camelCase neighbours.
     */
    String ON_WIDGET_CREATE = "OnWidgetCreate";

    String ON_SERVICE_READY = "on_service_ready";
    String ON_FIRST_RENDER = "onFirstRender";
    String RECEIVE_PAGE_FIRST_SCRIPT = "receive_page_first_script";
    /**
     * The value onPageStart is distinct from on_page_start in ON_PAGE_START and from
     * send_on_page_start in SEND_ON_PAGE_START, so these three constants are not interchangeable.
     */
    String ON_PAGE_START_CALLBACK = "onPageStart";
    String ON_PAGE_PRELOAD = "onPagePreload";
    String ON_PAGE_RECYCLE = "onPageRecycle";
    String ON_RESOURCE_PRELOAD = "onResourcePreload";
    String ON_INITIAL_DATA = "onInitialData";

    String REQUEST_HANDLE_END_TIME = "requestHandleEndTime";
    String PREFETCH_END_TIME = "prefetchEndTime";
    String JS_PREFETCH_END_TIME = "jsPrefetchEndTime";
    /**
     * containerCreate is a different string from container_create in CONTAINER_CREATE.
     */
    String CONTAINER_CREATE_STAGE = "containerCreate";
    String MSC_APP_CREATE = "mscAppCreate";
    String CREATE_PAGE_VIEW = "createPageView";
    String START_PAGE_TASK_INNER_TIME = "startPageTaskInnerTime";
    String DYNAMIC_PREFETCH = "dynamicPrefetch";
    String DYNAMIC_PREFETCH_CONFIG_PKG_FETCH = "dynamicPrefetchConfigPkgFetch";
    String REAL_FIRE_LAUNCH_TASK = "real_fire_launch_task";

    String START_PAGE = "startPage";
    String PURE_INJECT_BASE_PKG = "pureInjectBasePkg";
    String PURE_INJECT_BIZ_MAIN_PKG = "pureInjectBizMainPkg";
    String PURE_INJECT_BIZ_SUB_PKG = "pureInjectBizSubPkg";
    String LOAD_BASIC_PACKAGES_BY_MERGE = "loadBasicPackagesByMerge";
    String READ_WEB_VIEW_BASE_PAGE_BOOTSTRAP = "readWebViewBasePageBootstrap";
    String READ_WEB_VIEW_MAIN_PAGE_BOOTSTRAP = "readWebViewMainPageBootstrap";
    String READ_WEB_VIEW_OTHER_PAGE_BOOTSTRAP = "readWebViewOtherPageBootstrap";
    String LOAD_BASIC_PACKAGES_BY_MERGE_READ_BASE_PACKAGE = "loadBasicPackagesByMergeReadBasePackage";
    String LOAD_BASIC_PACKAGES_BY_MERGE_READ_MAIN_PACKAGE = "loadBasicPackagesByMergeReadMainPackage";
    String LOAD_BASIC_PACKAGES_BY_INJECT = "loadBasicPackagesByInject";
    String LOAD_BASIC_PACKAGES_BY_INJECT_BASE_PACKAGE = "loadBasicPackagesByInjectBasePackage";
    String GET_TEMPLATE_WITH_BASIC_PACKAGES = "getTemplateWithBasicPackages";
    String GET_SNAPSHOT_TEMPLATE = "getSnapshotTemplate";
    String LOAD_TEMPLATE_IF_NEED = "loadTemplateIfNeed";
    String LOAD_TEMPLATE_IF_NEED_MAIN = "loadTemplateIfNeedMain";
    String LOAD_PACKAGES_WHEN_LOAD_PAGE = "loadPackagesWhenLoadPage";
    /**
     * This value is snake_case, although the entries around it are camelCase.
     */
    String SEND_ON_PAGE_START = "send_on_page_start";
}
