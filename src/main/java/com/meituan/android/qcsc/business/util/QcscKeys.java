/*
 * Gathers string constants used as tags and event keys: module tags at the top level, then groups
 * of keys in nested interfaces and one nested class. Every interface field is implicitly public
 * static final, and each one here is a compile-time constant. Java therefore copies the value into
 * each class that uses it, so a changed value reaches a caller only once that caller is
 * recompiled. Values compare case-sensitively and must be used exactly as written, separators
 * included.
 */
package com.meituan.android.qcsc.business.util;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Interface members are implicitly public, so nested interfaces below that omit the modifier are
 * as reachable as those that have it. A class implementing QcscKeys can use every name without the
 * prefix.
 */
public interface QcscKeys {
    //专车相关标签
    String qcscTag = "qcsc";
    //首页相关页面的tag
    String homeTag = "home";
    //交易模块tag
    String transactionTag = "transaction";
    //订单模块tag
    String orderTag = "order";
    //安全机制模块tag
    String securityTag = "security";
    //lbs模块tag
    String lbsTag = "lbs";
    //首次地图定位时间
    String firstLocationInterval = "first_location_interval";
    //屏幕锁相关业务
    String lockScreenTag = "lock_screen";
    //路由
    String routerTag = "router";
    //动态布局
    String dynamicLayoutTag = "dynamic_layout";
    //图片
    String pictureTag = "picture";
    //拨打电话
    String callPhoneTag = "callphone";
    //分享拉起标签
    String shareTag = "share";
    //自定义弹窗展示的tag
    String dialogNotifyTag = "dialog_notify";
    //专车通信模块
    String communicationTag="communication";
    String otherTag = "other";
    //非法U车点
    String noUPositionTag = "noUPosition";

    //专车中的jscore
    String jscoreTag = "jscore";
    //专车mrn
    String mrnTag = "mrn";
    /**
     * The value keeps mixed case, PayBillToOrdercomment with a lowercase c, so any differently
     * cased lookup misses it.
     */
    String payBillToOrderComment = "PayBillToOrdercomment";

    //机场专车
    String flightTag = "flight";

    /**
     * These two sit among the module tags but use snake_case values rather than single words.
     */
    String moduleHornTag = "module_horn";
    String tryCatchErrorTag = "try_catch_error";

    //bff请求相关线上异常监控
    String moduleBffMonitorTag = "module_bff_monitor";
    //布局的线上异常监控
    String moduleLayoutMonitorTag = "module_layout_monitor";
    //网络库tag
    String networkTag = "network";
    //Color相关
    String colorTag = "color";
    //MMP辅助监控
    String mmpTag = "MMP";

    //首页下半屏下载tag
    public static class HomeDownloadKeys {
        /**
         * HomeDownloadKeys is a class rather than an interface, so this field needs its explicit
         * public static final to be a constant.
         */
        public static final String homePageDownloadJump = "home_page_download_jump";
        /**
         * The only non-final field in QcscKeys: it starts null and any code may assign it.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    //定位通道相关key
    interface LocationChannelKeys{
        /**
         * The two channel keys share the qcsc_location_channel_ prefix and differ only in the last
         * segment, ws or https.
         */
        String qcscLocationChannelWs="qcsc_location_channel_ws";
        String qcscLocationChannelHttps="qcsc_location_channel_https";
        /**
         * A bare word, like the top-level tags, not a prefixed key.
         */
        String active="active";

    }
    //页面加载相关key
    interface PageLoadKeys{

        //RN页面展示
        String rnPageStart = "rn_page_start";
        /**
         * Page keys come in start/success pairs, one pair per page kind, with values prefixed
         * rn_page_ or na_page_.
         */
        String rnPageSuccess = "rn_page_success";

        //native页面展示
        String naPageStart = "na_page_start";
        String naPageSuccess = "na_page_success";
        /**
         * The _2 keys are distinct strings from naPageSuccess and rnPageSuccess, so an event
         * logged under one is never matched by the other.
         */
        String naPageSuccess2 = "na_page_success_2";
        String rnPageSuccess2 = "rn_page_success_2";

        /**
         * The saved-instance keys keep the same na_/rn_ split as the pairs above.
         */
        String naPageSavedInstance = "na_page_saved_instance";
        String rnPageSavedInstance = "rn_page_saved_instance";
    }

    //定位超时监控
    public interface LocationTimeoutKeys{
        String locationTimeout = "location_timeout";
    }

    //MRN相关key
    public interface MrnKeys {
        /**
         * Preload keys share the mrn_pre_ prefix, and these first three use underscores
         * throughout.
         */
        String mrnPreLoadQcscmrn = "mrn_pre_load_qcscmrn";
        String mrnPreQcscmrnOrdercomment = "mrn_pre_qcscmrn_ordercomment";
        String mrnPreQcscmrnCore = "mrn_pre_qcscmrn_core";

        String mrnDegrade = "mrn_degrade";

        /**
         * These three keep a hyphen after qcscmrn, so matching that splits on underscores sees
         * qcscmrn-search and the like as one segment.
         */
        String mrnPreQcscmrnSearch = "mrn_pre_qcscmrn-search";
        String mrnPreQcscmrnOrderService = "mrn_pre_qcscmrn-orderservice";
        String mrnPreQcscmrnDispatch = "mrn_pre_qcscmrn-dispatch";

        /**
         * These two start with mrn_ but not mrn_pre_, so a search on the preload prefix does not
         * find them.
         */
        String mrnPreLoadFromUser = "mrn_pre_load_from_user";
        String mrnHomeDataIsEmpty = "mrn_home_data_is_empty";
    }


    //jscore边界及参数检查
    public interface BoundaryKeys {
        /**
         * The two rate keys have snake_case values, while the two enable keys have camelCase
         * values spelled like their constant names.
         */
        String boundaryInvokeSuccessRate = "boundarye_invoke_success_rate";
        String isBoundaryEnable = "isBoundaryEnable";
        String reqCheckInvokeSuccessRate = "req_check_invoke_success_rate";
        String isParamsCheckEnable = "isParamsCheckEnable";

        /**
         * Both values are camelCase and identical to their constant names.
         */
        String jscoreTest = "jscoreTest";
        String initFail = "initFail";

    }

    //BFF接口相关
    public interface BffMonitorKeys{
        /**
         * The only upper-case value in BffMonitorKeys.
         */
        String startActivityByAppContext = "START_ACTIVITY_BY_APP_CONTEXT";
        String setLocationCityIdNull = "set_location_city_id_null";
        String setSubmitOrderCityIdNull = "set_submit_order_city_id_null";
        String bffDataIsNull = "bff_data_is_null";
        /**
         * The two api_monitor_ size keys differ only in body versus headers.
         */
        String apiMonitorBodySize  = "api_monitor_body_size";
        String apiMonitorHeadersSize = "api_monitor_headers_size";
        /**
         * The value is spelled upostion, so it must be used as written and not rebuilt from the
         * constant name.
         */
        String apiMonitorUpositionHeaders = "api_monitor_upostion_headers";
    }

    /**
     * The interfaces from here through MmpErrors each hold one or two error keys.
     */
    public interface HeaderAndCityErrors{
        String getCityIdError = "get_city_id_error";
        String addHeadersError = "add_headers_error";
    }

    public interface JsonAndContactErrors{
        String jsonParseError = "json_parse_error";
        String errorReadContactInfo = "error_read_contact_info";
    }

    //route error
    public interface RouterErrors{
        String invalidRouterUrl = "invalid_router_url";
    }

    //color
    public interface ColorErrors{
        String colorParseError = "color_parse_error";
    }

    //init error
    public interface InitErrors{
        String errorWhenInit = "error_when_init";
    }

    //flight choose
    public interface FlightChooseErrors{
        //机票选择返回对象错误
        String errorWhenChooseFlightDate = "error_when_choose_flight_date";
        /**
         * Shares the error_when_choose_flight_ prefix with the date key above.
         */
        String errorWhenChooseFlightDestinationCity = "error_when_choose_flight_destination_city";
    }

    public interface MmpErrors {
        //mmp数据解析异常
        String mmpDataParseError = "mmp_data_parse_error";
    }

    /**
     * position is a bare word, like the top-level tags.
     */
    public interface PositionKeys{
        String position = "position";
    }

    /**
     * Four separate keys: send_failed and send_im_failed are different strings, and neither
     * matches the other exactly.
     */
    public interface ChatKeys{
        //启动im页面失败
        String startChatPageFailed = "start_chat_page_failed";
        //登录im账号失败
        String loginImFailed = "login_im_failed";
        String sendImFailed = "send_im_failed";
        String sendFailed = "send_failed";
    }

    public interface SafeAssistantKeys{
        String safeAssistant = "safe_assistant";
    }

    public interface DialogKeys {
        String dialogNotifyShowError = "dialog_notify_show_error";
    }

    /**
     * show, share_over and call are plain values, and CallKeys pairs call with call_failed.
     */
    public interface ShowKeys {
        String show = "show";
    }


    public interface ShareKeys {
        String shareOver = "share_over";
    }

    public interface CallKeys {
        String call = "call";
        String callFailed = "call_failed";
    }

    /**
     * Not every key here marks a failure: template_type and template_load_success sit beside the
     * fail keys.
     */
    public interface DialogErrorKeys {
        String imageLoadFail = "image_load_fail";
        String templateLoadFail = "template_load_fail";
        String dialogNoData = "dialog_no_data";
        String homeDialog = "home_dialog";
        String templateType = "template_type";
        String templateLoadSuccess = "template_load_success";
        String renderFailed = "render_failed";
        String dialogFeedbackDataToArrayFail = "dialog_feedback_data_to_array_fail";
        String bitmapAbnormal = "bitmap_abnormal";
    }

    /**
     * Holds three count/success pairs: emergency help, trip share and protect number. The
     * protect_number_ keys after them share that prefix.
     */
    public interface EmergencyKeys {
        String emergencyHelpDataCount = "emergency_help_data_count";
        String emergencyHelpSuccess = "emergency_help_success";
        String tripShareCount = "trip_share_count";
        String tripShareSuccess = "trip_share_success";
        //虚拟号码
        String protectNumberCount = "protect_number_count";
        String protectNumberSuccess = "protect_number_success";
        String protectNumberUnableNocode = "protect_number_unable_nocode";
        String protectNumberReasonZero = "protect_number_reason_zero";
        String protectNumberReasonTimeout = "protect_number_reason_timeout";

        /**
         * These last three share no prefix with the keys above.
         */
        String prePayError = "pre_pay_error";
        String waitSecurityDialog = "wait_security_dialog";
        String showDriverCertificationPopupFailed = "show_driver_certification_popup_failed";
    }

    /**
     * Besides pay keys, PayKeys holds order and bill keys such as order_reinstate_failed and
     * bill_general_bff_fail.
     */
    public interface PayKeys {
        String payFailed = "pay_failed";
        String payFailedCount = "pay_failed_count";
        String payFailedOrderIdNullCount = "pay_failed_order_id_null_count";
        String detailOrderIdNullCount = "detail_order_id_null_count";
        String readStationGuideInfoFailed = "read_station_guide_info_failed";
        String readDriverOrPartnerJsonFailed = "read_driver_or_partner_json_failed";
        String orderEnterpriseMatchRule = "order_enterprise_match_rule";
        String orderSubmitFailed = " order_submit_failed";
        String orderReinstateFailed = "order_reinstate_failed";
        String orderTextlinkReinstateFailed = "order_textlink_reinstate_failed";
        String orderPaytokenFailed = "order_paytoken_failed";
        String orderEnterpriseFailed = "order_enterprise_failed";
        String enterpriseJsonParseFailed = "enterprise_json_parse_failed";
        String walletJsonGenerateFailed = "wallet_json_generate_failed";
        String reinstateOrderNoUserCenterIns = "reinstate_order_no_user_center_ins";
        String orderPreviewPayFailed = "order_preview_pay_failed";
        String orderBalanceSureFailed = "order_balance_sure_failed";
        String eavluateViewFailed = "eavluate_view_failed";//评价界面显示失败
        String billGeneralBffFail = "bill_general_bff_fail";
        String orderBillPollingTrigger = "order_bill_polling_trigger";
        String payBillBackEvent = "pay_bill_back_event";
    }

    /**
     * One snake_case key and three upper-case TYPE_ values. Matching is case-sensitive, so they
     * must be passed as written.
     */
    public interface LocationMonitorKeys{
        String qcscLocationMonitor = "qcsc_location_monitor";
        String typeFailNum="TYPE_FAILENUM";
        String typeAppStatusDiff="TYPE_APPSTATUSDIFF";
        String typeLocationListener="TYPE_LOCATIONLISTENER";
    }

    /**
     * Mixes search-driver, wait-driver and on-road keys. The *_polling_trigger values here match
     * the style of keys in PayKeys and LocationErrorKeys.
     */
    public interface OrderStateKeys {
        String onRoadPollingTrigger = "on_road_polling_trigger";
        String onRoadChangeAddress = "on_road_change_address";
        String tripQuestionLocation = "trip_question_location";
        String orderStateException = "order_state_exception";
        String searchDriverCancelOrderDialog = "search_driver_cancel_order_dialog";
        String dispatchErrorStatus = "dispatch_error_status";
        String reassignFailed = "reassign_failed";
        String searchDriverTopCirclePointNull = "search_driver_top_circle_point_null";

        /**
         * The search_driver_top_circle_ keys, here and just above, differ only in their last
         * segment.
         */
        String searchDriverTopCircleProjectionNull = "search_driver_top_circle_projection_null";
        String searchDriverTopCircleAfterAnimationNull = "search_driver_top_circle_after_animation_null";
        String searchDriverDispatchDataIllegal = "search_driver_dispatch_data_illegal";
        String searchDriverDispatchAndOrderMatch = "search_driver_dispatch_and_order_match";
        String searchDriverGetRecommendCarType = "search_driver_get_recommend_car_type";
        String searchDriverAddRecommendCarType = "search_driver_add_recommend_car_type";
        String platformType = "platform_type";
        String driverCardMenus = "driver_card_menus";

        String checkChangeDestination = "check_change_destination";
        String changDestinationEstimation = "chang_destination_estimation";
        String changeDestination = "change_destination";
        String driverBlock = "driver_block";
        String passivelyCancelOrder = "passively_cancel_order";
        String activeCancelOrder = "active_cancel_order";
        String waitDriverStatus = "wait_driver_status";
        //等待司机页面的展示
        String waitDriverPageShow = "wait_driver_page_show";
        /**
         * notice_bar_show_time keys exist for both the wait-driver and the on-road state.
         */
        String waitDriverNoticeBarShowTime = "wait_driver_notice_bar_show_time";
        //轮循开始
        String searchDriverPollingTrigger = "search_driver_polling_trigger";
        //轮循开始
        String waitPollingTrigger = "wait_polling_trigger";
        String onroadStatus = "onroad_status";
        String onRoadNoticeBarShowTime = "on_road_notice_bar_show_time";
        String onRoadErrorOrderCost = "on_road_error_order_cost";
        String onRoadNoDriverPath = "on_road_no_driver_path";
    }

    public interface MapKeys {
        String driverCarMarkerLoad = "driver_car_marker_load";
        String mapAddMarkerNull = "map_add_marker_null";
        /**
         * These two values mix case (issued_NULL, strategyInfo), so they must be matched exactly.
         */
        String mapAbtestStrategyIssuedNull = "map_abtest_strategy_issued_NULL";
        String mapAbtestStrategyStrategyInfoNull = "map_abtest_strategy_strategyInfo_null";
        String carIconCacheImage = "car_icon_cache_image";
        String continuityLocation = "continuity_location";
        String onceLocation = "once_location";
        String pollingOrderDetailThrowable = "polling_order_detail_throwable";
        String pollingLocationReporterThrowable = "polling_location_reporter_throwable";
        String mtLocationLoaderStart = "mt_location_loader_start";
        String mtLocationLoaderStop = "mt_location_loader_stop";
        String locationReporter = "location_reporter";
        String wifiInfoTimeout = "wifi_info_timeout";

    }

    /**
     * Holds keys well beyond location, such as submit_order_failed and mrn_home_page_init, so look
     * a key up by value, not by group name.
     */
    public interface LocationErrorKeys {
        String locationFailed = "location_failed";
        String regeoFailed = "regeo_failed";
        String submitOrderFailed = "submit_order_failed";
        String submitOrderEnterpriseFailed = "submit_order_enterprise_failed";
        String submitOrderInvalidParams = "submit_order_invalid_params";
        String jumpPreviewFailed = "jump_preview_failed";
        String estimateFailed = "estimate_failed";
        String estimatePrecheckFailed = "estimate_precheck_failed";
        String estimateRouteFailed = "estimate_route_failed";
        //坐标轴变化
        String sensorOrientationX = "sensor_orientation_x";
        String sensorOrientationXErrorCount = "sensor_orientation_x_error_count";
        //天气
        String rainReadFailed = "rain_read_failed";
        String carBitmapCacheFailed = "car_bitmap_cache_failed";
        /**
         * The value starts with upper-case IM, unlike the keys around it.
         */
        String imJsonParseError = "IM_json_parse_error";
        String noPasswordPrePayData = "no_password_pre_pay_data";
        String searchMapFragmentGetFail = "search_map_fragment_get_fail";
        String nearbyDriversPollingTrigger = "nearby_drivers_polling_trigger";
        String getPlatformCartypesError = "get_platform_cartypes_error";
        String mapPreviewPointError = "map_preview_point_error";
        String getEstimateError = "get_estimate_error";
        String carTypeItemShow = "car_type_item_show";
        String previewInit ="preview_init";
        String homeOperationDataFailed = "home_operation_data_failed";
        /**
         * These three share the mrn_home_ prefix with mrn_home_data_is_empty in MrnKeys.
         */
        String mrnHomeNavigateTwice = "mrn_home_navigate_twice";
        String mrnHomeGotoPreviewParam = "mrn_home_goto_preview_param";
        String mrnHomePageInit = "mrn_home_page_init";

    }
}
