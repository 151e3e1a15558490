/*
 * Static entry point for NEO reporting: it holds the event, channel and tag-key string constants,
 * and it routes each report either through a host's report controller or, when the host is null,
 * straight to MetricsReporter or JsReporter. Routing through a host merges that host's stored tags
 * into the report, while the direct path sends only the caller's map. Tags added with putTag or
 * putTags stay on the host's controller and go out with every later report made through that host,
 * so they must be set before the reports that need them. Every method first offers the call to
 * PatchProxy and skips its own body when PatchProxy.isSupport returns true.
 */
package com.meituan.android.neohybrid.neo.report;

import android.support.annotation.NonNull;

import com.meituan.android.neohybrid.core.NeoHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class NeoReport {

    public static final String QARDG8Z8_SC = "b_pay_qardg8z8_sc";//NEO容器初始化异常
    public static final String YOKMA8EK_SC = "b_pay_yokma8ek_sc";//移动收银台中加载本地网页失败
    public static final String KLOYO9KQ_SC = "b_pay_kloyo9kq_sc";//NEO容器指定页面加载异常
    public static final String WZW31EJ1_SC = "b_pay_wzw31ej1_sc";//NEO容器指定页面加载异常
    public static final String CASHIER_2XS5KAYA_SC = "b_pay_2xs5kaya_sc";//移动收银台混合页初始化恢复数据异常
    public static final String CASHIER_1TPD4RR8_SC = "b_pay_1tpd4rr8_sc";//移动收银台混合页短信异常
    public static final String CASHIER_5ONO0J8C_SC = "b_pay_5ono0j8c_sc";//移动收银台混合页初始化基础信息异常
    public static final String WEB_VIEW_LOAD_ERROR_SC = "b_pay_neo_web_view_load_error_sc";//操作含义：NEO容器中WebView加载资源失败时调用
    public static final String DISPATCH_HYBRID_CASHIER = "paybiz_dispatch_hybrid_cashier";//cipher网关支付串跳转混合收银台统计
    public static final String CASHIER_DISABLE_CACHE_SC = "b_pay_hybrid_cashier_disable_cache_sc";//操作含义：混合模式收银台设置了页面禁止缓存
    public static final String CASHIER_CLEAR_CACHE_SC = "b_pay_hybrid_cashier_clear_cache_sc";//操作含义：混合模式收银台清理了页面缓存
    public static final String NSR_SUCC_MV = "b_pay_neo_nsr_succ_mv";//NEO静默恢复支付信息成功
    public static final String NSR_START_MV = "b_pay_neo_nsr_start_mv";//NEO静默恢复开始
    public static final String NSR_FAIL_MV = "b_pay_neo_nsr_fail_mv";//NEO静默恢复支付信息失败
    public static final String NSR_FETCH_MV = "b_pay_neo_nsr_fetch_mv";//NEO静默恢复拉取
    /**
     * This id equals what NeoReportUtils.reportEvent derives from NATIVE_START below, because
     * reportEvent wraps an event name as "b_pay_" + name + "_sc": "neo_native_start" becomes
     * "b_pay_neo_native_start_sc".
     */
    public static final String NATIVE_START_SC = "b_pay_neo_native_start_sc";//neo native 请求开始
    public static final String LOAD_FINISH = "load_finish";
    public static final String TIMES = "times";
    public static final String WARN_PARSE_SC = "b_pay_hybrid_warn_parse_sc";//非必要参数异常
    public static final String ERROR_PARSE_SC = "b_pay_hybrid_error_parse_sc";//必要参数异常
    public static final String OFFLINE_PACKAGE_EXIST_MV = "b_pay_hybrid_offline_package_exist_mv";//操作含义：混合模式启动时，本地离线包存在
    public static final String OFFLINE_PACKAGE_NOT_EXIST_MV = "b_pay_hybrid_offline_package_not_exist_mv";//操作含义：混合模式启动时，本地离线包不存在
    public static final String BASE_FRAGMENT_ON_CREATE_MV = "b_pay_neo_base_fragment_on_create_mv";//NeoBaseFragment#onCreate()
    public static final String BASE_FRAGMENT_ON_DESTROY_MV = "b_pay_neo_base_fragment_on_destroy_mv";
    public static final String BASE_FRAGMENT_ON_RESUME_MV = "b_pay_neo_base_fragment_on_resume_mv";
    public static final String BASE_FRAGMENT_ON_PAUSE_MV = "b_pay_neo_base_fragment_on_pause_mv";
    public static final String BASE_ACTIVITY_ON_DESTROY_MV = "b_pay_neo_base_activity_on_destroy_mv";
    public static final String NATIVE_COMMON_EXCEPTION_MV = "b_pay_neo_native_common_exception_mv";//NeoInit异常
    public static final String PRELOAD = "preload";//操作含义：预加载
    public static final String BRIDGE_ACTIVE_ASYNC_SC = "b_pay_neo_bridge_active_async_sc";//neo bridge调用NeoCallback#onActive()
    public static final String BRIDGE_NATIVE_START_SC = "b_pay_neo_bridge_native_start_sc";//neo bridge调用neo.native()
    public static final String BRIDGE_NATIVE_END_SC = "b_pay_neo_bridge_native_end_sc";//neo bridge调用neo.native()完毕
    public static final String BRIDGE_FAILED_SC = "b_pay_neo_bridge_failed_sc";//neo bridge调用失败(业务方不对)
    public static final String Q13U4IIV_SC = "b_pay_q13u4iiv_sc";//fragment_neo.js load失败
    public static final String REQUEST_SUCC_MV = "b_pay_hybrid_request_succ_mv";//操作含义：加载模式为请求的情况，请求成功
    public static final String REQUEST_START_MV = "b_pay_hybrid_request_start_mv";//操作含义：加载模式为请求的情况，开始请求
    public static final String REQUEST_FAIL_MV = "b_pay_hybrid_request_fail_mv";//操作含义：加载模式为请求的情况，请求失败
    public static final String LOADING_SHOW_MV = "b_pay_hybrid_loading_show_mv";//操作含义：当前支付流程显示了loading
    public static final String WEB_VIEW_START_LOAD_SC = "b_pay_neo_web_view_start_load_sc";//操作含义：NEO容器中WebView开始加载资源时调用
    public static final String INIT_CONTAINER_MV = "b_pay_hybrid_init_container_mv";//初始化NEO容器
    public static final String INIT_CONTAINER_SUCC_MV = "b_pay_hybrid_init_container_succ_mv";//初始化NEO容器success
    public static final String O3XVUSCX_MV = "b_pay_o3xvuscx_mv";//操作含义：host.runOnUiThread方式处理JS消息
    public static final String B13DN21C_MV = "b_pay_b13dn21c_mv";//操作含义：IForeBackDetectPoint#onExitForeground(false)调用生命周期变化，App退到后台
    public static final String OFFLINE_PACKAGE_EXIST = "hybrid_offline_package_exist";//操作含义：混合模式启动时，本地离线包存在
    public static final String OFFLINE_PACKAGE_NOT_EXIST = "hybrid_offline_package_not_exist";//操作含义：混合模式启动时，本地离线包不存在
    public static final String CURRENT_URL = "hybrid_current_url";
    public static final String INIT_CONTAINER = "hybrid_init_container";//初始化NEO容器
    public static final String INIT_CONTAINER_SUCC = "hybrid_init_container_succ";//初始化NEO容器success
    public static final String LOADING_SHOW = "hybrid_loading_show";//混合收银台-显示loading
    public static final String LOADING_NORMAL_CLOSE = "hybrid_loading_normal_close";//混合收银台-loading正常隐藏
    public static final String REQUEST_START = "hybrid_request_start";//操作含义：加载模式为请求的情况，开始请求
    public static final String REQUEST_SUCC = "hybrid_request_succ";//操作含义：加载模式为请求的情况，请求成功
    public static final String REQUEST_FAIL = "hybrid_request_fail";//操作含义：加载模式为请求的情况，请求失败
    public static final String NSR = "neo_nsr";
    public static final String NSR_START = "neo_nsr_start";//NEO静默恢复开始指标
    public static final String NSR_SUCC = "neo_nsr_succ";//NEO静默恢复成功指标
    public static final String NSR_FAIL = "neo_nsr_fail";//NEO静默恢复失败指标
    public static final String NSR_FETCH = "neo_nsr_fetch";//NEO静默恢复拉取指标
    public static final String NATIVE_START = "neo_native_start";//neo native 请求开始指标
    public static final String BRIDGE_START_SC = "b_pay_neo_bridge_start_sc";//neo bridge调用neo.init()
    /**
     * Same pairing as NATIVE_START: reportEvent turns "neo_bridge_native_start" into
     * "b_pay_neo_bridge_native_start_sc", which is BRIDGE_NATIVE_START_SC.
     */
    public static final String BRIDGE_NATIVE_START = "neo_bridge_native_start";//neo bridge调用neo.native()
    public static final String BRIDGE_NATIVE_END = "neo_bridge_native_end";//neo bridge调用neo.native()完毕

    public static final String NEO_SCENE = "neo_scene";//当前混合场景类型
    public static final String UNIQUE_ID = "unique_id";//业务标示
    public static final String BIZ_VERSION = "biz_version";//业务版本
    public static final String CONTAINER_TYPE = "container_type";//混合场景种类
    public static final String NATIVE_REPORT_ERROR_SC = "b_pay_neo_native_report_error_sc";//native端error上报
    public static final String NATIVE_REPORT_ERROR_SC_ALIAS = "b_pay_neo_native_report_error_sc";//native端error上报
    public static final String NATIVE_ERROR_MV = "b_pay_native_error_mv";//native端error上报

    public static final String APP_NAME = "app_name";//ucp 中配置的APPId
    public static final String PAY = "pay";//cipher网关混合收银台开关的缓存key

    public static final String HORN_PARSE_ERROR = "horn_parse_error";
    public static final String HORN_PARSE_WARN = "horn_parse_warn";
    public static final String CHANNEL_7C9FC4B4 = "c_pay_7c9fc4b4";//通道 7c9fc4b4

    /**
     * The c_pay_ values are channel ids, passed as the second argument of reportAction,
     * reportStatus and reportDetail; reportJs and reportJsAction always use this one.
     */
    public static final String NEO_JS_SDK_CHANNEL = "c_pay_neo_js_sdk";//通道
    public static final String NB_PLATFORM = "nb_platform";//容器platform
    public static final String NB_CONTAINER = "nb_container";//container默认值，现在默认值为"hybrid"
    public static final String IS_OFFLINE_PACKAGE_EXIST = "is_offline_package_exist";
    public static final String WEB_CORE_VERSION = "web_core_version";
    public static final String NEO_INIT_TYPE = "neo_init_type";
    public static final String KERNEL_TYPE = "kernel_type";
    /**
     * NEO_SDK_VERSION and NB_CONTAINER are the same keys that NeoReportController.reportSdkInfo
     * writes as literals.
     */
    public static final String NEO_SDK_VERSION = "neo_sdk_version";
    public static final String NETWORK_ENV = "network_env";//网络类型 key
    public static final String TIMESTAMP = "timestamp";//操作时间
    public static final String ERROR_MESSAGE = "error_message";//错误或异常信息
    public static final String ERROR_CODE = "error_code";//错误码
    public static final String IS_SAVED_STATE = "is_saved_state";
    /**
     * Shared redirect handle that every method here passes to PatchProxy before running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // Reports through the host's controller, or directly when there is no host
    public static void reportWithFloats(NeoHost neoHost, String str, Map<String, Object> map, List<Float> list) {
        Object[] objArr = {neoHost, str, map, list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5368554)) {
            PatchProxy.accessDispatch(new Object[]{neoHost, str, map, list}, null, changeQuickRedirect2, 5368554);
        } else if (neoHost != null) {
            neoHost.getReportController().reportValues(str, map, list);
        } else {
            // Without a host, map goes out unchanged and may be null, because reportCommand passes
            // null all the way down.
            MetricsReporter.report(str, map, list);
        }
    }

    /**
     * Sends a metric with no values: the list is null rather than empty, unlike reportWithValues
     * called with no floats.
     */
    public static void report(NeoHost neoHost, String str, Map<String, Object> map) {
        Object[] objArr = {neoHost, str, map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9374701)) {
            PatchProxy.accessDispatch(new Object[]{neoHost, str, map}, null, changeQuickRedirect2, 9374701);
        } else {
            reportWithFloats(neoHost, str, map, null);
        }
    }

    public static void reportWithValues(NeoHost neoHost, String str, Map<String, Object> map, Float... fArr) {
        Object[] objArr = {neoHost, str, map, fArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10936148)) {
            PatchProxy.accessDispatch(new Object[]{neoHost, str, map, fArr}, null, changeQuickRedirect2, 10936148);
        } else {
            // Arrays.asList wraps the varargs array, so passing no floats gives an empty list,
            // while an explicit null array makes Arrays.asList throw NullPointerException; for
            // example (host, "times", m, 2f, 3f) reaches reportWithFloats with [2.0, 3.0].
            reportWithFloats(neoHost, str, map, Arrays.asList(fArr));
        }
    }

    public static void reportJs(NeoHost neoHost, @NonNull String str, String str2, Map<String, Object> map) {
        Object[] objArr = {neoHost, str, str2, map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10714920)) {
            PatchProxy.accessDispatch(new Object[]{neoHost, str, str2, map}, null, changeQuickRedirect2, 10714920);
        } else {
            // Passes str as the first argument, NEO_JS_SDK_CHANNEL as the second and str2 as the
            // third, so every call goes out on the JS SDK channel.
            reportStatus(neoHost, str, NEO_JS_SDK_CHANNEL, str2, map);
        }
    }

    public static void reportNeo(NeoHost neoHost, @NonNull String str, Map<String, Object> map) {
        Object[] objArr = {neoHost, str, map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4619172)) {
            PatchProxy.accessDispatch(new Object[]{neoHost, str, map}, null, changeQuickRedirect2, 4619172);
        } else {
            // Fixes the third argument to "neo": reportNeo(h, id, m) ends as reportStatus(h, id,
            // "c_pay_neo_js_sdk", "neo", m).
            reportJs(neoHost, str, "neo", map);
        }
    }

    public static void reportJsAction(NeoHost neoHost, @NonNull String str, Map<String, Object> map) {
        Object[] objArr = {neoHost, str, map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6265783)) {
            PatchProxy.accessDispatch(new Object[]{neoHost, str, map}, null, changeQuickRedirect2, 6265783);
        } else {
            // Same routing as reportAction, with the channel fixed to NEO_JS_SDK_CHANNEL.
            reportAction(neoHost, str, NEO_JS_SDK_CHANNEL, map);
        }
    }

    public static void reportCommand(NeoHost neoHost, String str) {
        Object[] objArr = {neoHost, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9097341)) {
            PatchProxy.accessDispatch(new Object[]{neoHost, str}, null, changeQuickRedirect2, 9097341);
        } else {
            // Passes a null map; with a host the controller replaces it with an empty map so only
            // stored tags are sent, and without a host MetricsReporter receives null.
            report(neoHost, str, null);
        }
    }

    public static void putTag(NeoHost neoHost, String str, Object obj) {
        Object[] objArr = {neoHost, str, obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2893859)) {
            PatchProxy.accessDispatch(new Object[]{neoHost, str, obj}, null, changeQuickRedirect2, 2893859);
        } else if (neoHost != null) {
            neoHost.getReportController().putParam(str, obj);
        }
    }

    public static void putTags(NeoHost neoHost, Map<String, ?> map) {
        Object[] objArr = {neoHost, map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6245796)) {
            PatchProxy.accessDispatch(new Object[]{neoHost, map}, null, changeQuickRedirect2, 6245796);
        } else if (neoHost != null) {
            neoHost.getReportController().putAllParams(map);
        }
    }

    public static void reportStatus(NeoHost neoHost, @NonNull String str, @NonNull String str2, String str3, Map<String, Object> map) {
        Object[] objArr = {neoHost, str, str2, str3, map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11442661)) {
            PatchProxy.accessDispatch(new Object[]{neoHost, str, str2, str3, map}, null, changeQuickRedirect2, 11442661);
        } else if (neoHost != null) {
            neoHost.getReportController().reportStatus(str, str2, str3, map);
        } else {
            JsReporter.reportStatus(str, str2, str3, map);
        }
    }

    public static void reportDetail(NeoHost neoHost, @NonNull String str, @NonNull String str2, String str3, Map<String, Object> map) {
        Object[] objArr = {neoHost, str, str2, str3, map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7135424)) {
            PatchProxy.accessDispatch(new Object[]{neoHost, str, str2, str3, map}, null, changeQuickRedirect2, 7135424);
        } else if (neoHost != null) {
            neoHost.getReportController().reportDetail(str, str2, str3, map);
        } else {
            JsReporter.reportDetail(str, str2, str3, map);
        }
    }

    public static void reportAction(NeoHost neoHost, @NonNull String str, @NonNull String str2, Map<String, Object> map) {
        Object[] objArr = {neoHost, str, str2, map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12506462)) {
            PatchProxy.accessDispatch(new Object[]{neoHost, str, str2, map}, null, changeQuickRedirect2, 12506462);
        } else if (neoHost != null) {
            neoHost.getReportController().reportAction(str, str2, map);
        } else {
            JsReporter.reportAction(str, str2, map);
        }
    }

    /**
     * Returns null when there is no host, so callers must check. Otherwise it returns a fresh map
     * in which the caller's entries override stored tags: stored {neo_scene=a, unique_id=u} with
     * map {neo_scene=b} gives {neo_scene=b, unique_id=u}.
     */
    public static Map<String, Object> buildParams(NeoHost neoHost, Map<String, Object> map) {
        Object[] objArr = {neoHost, map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9891042) ? (Map) PatchProxy.accessDispatch(new Object[]{neoHost, map}, null, changeQuickRedirect2, 9891042) : neoHost != null ? neoHost.getReportController().mergeParams(map) : null;
    }
}
