/*
 * Shared mark names for timing points: white screen checks, the steps of a prefetch request,
 * signing interceptors, identification and reflection costs, page start, first paint and lazy-load
 * batch rendering. It extends PerfKeys so implementers also see those keys through one interface.
 */
package com.meituan.msc.util.perf;

public interface PerfMarkNames extends PerfKeys {

    String WHITE_SCREEN_CHECK = "WhiteScreenCheck";
    String REQUEST_PREFETCH = "request_prefetch";
    String REQUEST_PREFETCH_LOCATE = "request_prefetch_locate";
    String REQUEST_PREFETCH_GET_BUSINESS_BODY_PARAMS = "request_prefetch_getBusinessBodyParams";
    String REQUEST_PREFETCH_GET_BUSINESS_URL_PARAMS = "request_prefetch_getBusinessURlParams";
    String REQUEST_PREFETCH_PREPARE = "request_prefetch_prepare";
    String REQUEST_PREFETCH_CONVERT_BIN_TO_STRING = "request_prefetch_convert_bin_to_string";
    String REQUEST_PREFETCH_NETWORK = "request_prefetch_network";
    String BACKGROUND_FETCH_DATA = "getBackgroundFetchData";
    String SIGN_INTERCEPTOR_BEFORE = "SignInterceptorBefore";
    String SIGN_INTERCEPTOR_AFTER = "SignInterceptorAfter";
    String USER_IDENTIFICATION_REFLECT_COST = "userIdentificationReflectCost";
    String SIUA_HANDLE = "SiuaHandle";
    String SIUA_REFLECT_COST = "SiuaReflectCost";

    // 性能采样
    String PAGE_START = "PageStart";
    /**
     * Lookups must use the exact stored string, not the constant's name.
     */
    String FIRST_PAINT = "FP";


    String GET_FFP_TAGS = "getFFPTags";

    /**
     * These names use lower snake case, unlike the camel-case marks above, so match the exact
     * spelling.
     */
    String LAZY_LOAD_RENDER_BATCH_UI = "lazy_load_render_batch_ui";
    String LAZY_LOAD_RENDER_BATCH_UI_BIND = "lazy_load_render_batch_ui_bind";
    String LAZY_LOAD_BATCH_ITEM = "lazy_load_batch_item";

}
