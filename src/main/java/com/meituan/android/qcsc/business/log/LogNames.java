/*
 * Holds the string keys used to tag log events, grouped into static nested classes by feature area
 * (alita bundles, web socket, location reporting, LBS, pages, ordering, POI search and others).
 * Nothing here is computed at run time: every key is a public static final String literal, so
 * callers read a key such as LogNames.LbsLog.START_LOCATION and pass it on. Several groups pair a
 * qcs_-prefixed name with plainer event names, and some add a _sub key beside a main reporter key.
 * Each class, outer and nested, also declares its own public static ChangeQuickRedirect field.
 */
package com.meituan.android.qcsc.business.log;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 日志Meta常量
 */
public class LogNames {
    /**
     * Not final and never assigned in this file, so it stays null unless code elsewhere sets it.
     * Each nested class declares a separate field of the same name rather than sharing this one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Java creates a default public constructor for every class here, but instances carry no
     * state, so only the static members matter.
     */
    public static final class UserSettingLog {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * A static final String set to a literal is a compile-time constant that the compiler
         * copies into each caller. Changing a value here only reaches callers once they are
         * recompiled.
         */
        public static final String USER_SETTING = "qcs_user_setting";
        /**
         * The value is upper case while most keys are lower case. The literals are used exactly as
         * written, and nothing here normalizes case.
         */
        public static final String ALWAYS_FINISH_ACTIVITIES = "ALWAYS_FINISH_ACTIVITIES";
    }

    //alita相关
    public static final class AlitaLog {
        /**
         * The bundle keys load, start, run, sleep and dead are separate constants. Their
         * declaration order sets no sequence, and BIZ_START sits beside them as a peer.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        public static final String ALITA = "qcs_alita";
        public static final String BUNDLE_LOAD = "bundle_load";
        public static final String BUNDLE_START = "bundle_start";
        public static final String BUNDLE_RUN = "bundle_run";
        public static final String BUNDLE_SLEEP = "bundle_sleep";
        public static final String BUNDLE_DEAD = "bundle_dead";
        public static final String BIZ_START = "biz_start";
    }

    /**
     * Unlike the neighbouring groups, neither key here has the qcs_ prefix.
     */
    public static final class LockScreenLog {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static final String LOCK_SCREEN = "lock_screen";
        public static final String LOCK_SCREEN_SUB = "lock_screen_sub";
    }

    public static final class WebSocketLog {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * WS carries the qcs_ prefix, and WS_REPORTER_SUB follows the same _sub naming as the
         * reporter groups further down.
         */
        public static final String WS = "qcs_ws";
        public static final String WS_REPORTER_SUB = "ws_reporter_sub";
    }

    public static final class MrnLog {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Of the three keys, only MRN carries the qcs_ prefix.
         */
        public static final String MRN = "qcs_mrn";
        public static final String MRN_PAGE = "mrn_page";
        public static final String BACKUP_URL = "backup_url";
    }

    public static final class LiveActivityLog {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The value mixes camelCase with underscores, so it does not match an all-lowercase
         * spelling.
         */
        public static final String LIVE_ACTIVITY_REPORTER = "liveActivity_reporter";
        /**
         * 副事件
         */
        public static final String LIVE_ACTIVITY_REPORTER_SUB = "liveActivity_reporter_sub";
        /**
         * 运力上传时长
         */
        public static final String CARRIER_DELAY_REPORT_TIME ="carrier_delay_report_time";
    }

    public static final class LocationReporterLog {
        /**
         * Mirrors LiveActivityLog's layout: a main reporter key, a _sub key and a delay-time key,
         * each with its own distinct value.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        public static final String LOCATION_REPORTER = "location_reporter";
        /**
         * 副事件
         */
        public static final String LOCATION_REPORTER_SUB = "location_reporter_sub";
        /**
         * 坐标上传时长
         */
        public static final String LOCATION_DELAY_REPORT_TIME ="location_delay_report_time";
    }

    public static final class LbsLog {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The LBS group holds the most keys. LBS is the prefixed group name, and the remaining
         * nine name individual events.
         */
        public static final String LBS = "qcs_lbs";

        public static final String CANCEL_REQUEST = "cancel_request";
        public static final String FIRST_LOCATION = "first_location";
        public static final String ENCAPSULATION_LAYER = "encapsulation_layer";
        public static final String START_LOCATION = "start_location";
        public static final String STOP_LOCATION = "stop_location";
        public static final String INTERCEPT = "intercept";
        public static final String CARRIER_DEVICE_STATUS = "carrier_device_status";
        public static final String BACKGROUND_LOCATION_SHOULD_CLOSE="background_location_should_close";
        public static final String BACKGROUND_USE_LOCATION_TIME="background_use_location_time";
    }

    /**
     * Unlike most groups, this class and its four nested classes are not final. The nested keys
     * are reached through two levels, for example LogNames.MiscLog.CouponLog.COUPON_DATA_ERROR.
     */
    public static class MiscLog {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static final String LAUNCH_CASHIER = "launch_cashier";
        public static final String CONFIGURATION_CHANGED = "configuration_changed";
        /**
         * The only value in the file separated by dots rather than underscores.
         */
        public static final String QCS_C_ANDROID = "qcs.c.android";
        public static final String HOME = "qcs_c_android_home";
        public static final String ORDER = "qcs_c_android_order";

        /**
         * These two values share the qcs_c_car_type_ stem with the CarTypeLog keys below, which
         * add a sub_type_ prefix and a _n or _f suffix.
         */
        public static final String CAR_TYPE_CELL = "qcs_c_car_type_cell";
        public static final String CAR_TYPE_PREVIEW = "qcs_c_car_type_preview";

        /**
         * 超过最大并发线程数
         */
        public static final String OVER_MAX_THREAD_QUEUE_SIZE = "over_max_thread_queue_size";
        /**
         * 线程最大等待时间
         */
        public static final String MAX_THREAD_WAIT_PERIOD = "max_thread_wait_period";


        public static class CouponLog {
            public static ChangeQuickRedirect changeQuickRedirect;

            public static final String COUPON_DATA_ERROR = "coupon_data_error";
        }

        public static class CarTypeLog {
            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * The four keys come in two pairs, cell show and preview, each differing only by the
             * final letter.
             */
            public static final String CAR_TYPE_CELL_SHOW_N = "sub_type_qcs_c_car_type_cell_show_n";
            public static final String CAR_TYPE_CELL_SHOW_F = "sub_type_qcs_c_car_type_cell_show_f";
            public static final String CAR_TYPE_PREVIEW_N = "sub_type_qcs_c_car_type_preview_n";
            public static final String CAR_TYPE_PREVIEW_F = "sub_type_qcs_c_car_type_preview_f";
        }

        public static class DyTextLog {
            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * TYPE_DY_TEXT is a type name. The four SUB_TYPE_ keys form two start/success pairs,
             * one for the config list and one for the text itself.
             */
            public static final String TYPE_DY_TEXT = "type_dy_text";

            public static final String SUB_TYPE_CONFIG_LIST_START = "sub_type_config_list_start";
            public static final String SUB_TYPE_CONFIG_LIST_SUCCESS = "sub_type_config_list_success";

            public static final String SUB_TYPE_DY_TEXT_START = "sub_type_dy_text_start";
            public static final String SUB_TYPE_DY_TEXT_SUCCESS = "sub_type_dy_text_success";
        }

        public static class SubmitLog {
            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * SubmitLog sits inside MiscLog and is a different class from the top-level
             * SubmitOrderLog. References must name the right enclosing class.
             */
            public static final String JUMP_LINK = "jump_link";
            public static final String DUPLICATE_SUBMIT_ORDER = "duplice_submit_order";
            public static final String DUPLICATE_SUBMIT_ORDER_ALT = "duplice_submit_order";
        }
    }

    /**
     * 回溯
     */
    public static final class ReinstateLog {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The two WRITE_ keys spell locinfo with no separator before it, so callers must match
         * these exact spellings.
         */
        public static final String REINSTATE_ORDER_NO_USER_CENTER_INS = "reinstate_order_no_user_center_ins";

        public static final String WRITE_DEPARTURE_LOCINFO_RECORD = "write_departurelocinfo_record";

        public static final String WRITE_DESTINATION_LOCINFO_RECORD = "write_destinationlocinfo_record";
    }

    /**
     * 其他
     */
    public static final class SpareLog {
        public static ChangeQuickRedirect changeQuickRedirect;


    }

    public static class UnusedLog {
        public static ChangeQuickRedirect changeQuickRedirect;


    }


    public static final class DriverLog {
        /**
         * The file's only group with exactly two event keys, neither prefixed.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        public static final String WAIT_DRIVER = "wait_driver";
        public static final String DRIVING_ORDER = "driving_order";
    }


    public static class PageLog {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Each PageLog key is lower case except IM_JSON_TO_MAP, which is stored upper case.
         */
        public static final String PAGE_STATE_CHANGE = "page_state_change";
        public static final String ORDER_CANCEL_TO_PREVIEW = "order_cancel_to_preview";
        public static final String BASE_ACTIVITY_BACK_PRESSED = "base_activity_back_pressed";
        public static final String RESUME_CHECK_LOCATION_ERROR = "resume_check_location_error";
        public static final String IM_JSON_TO_MAP = "IM_JSON_TO_MAP";
        public static final String BITMAP_OUT_OF_MEMORY = "bitmap_out_of_memory";
        public static final String ENTER_PREVIEW_FAILED = "enter_preview_failed";
    }


    /**
     * 打车下单
     */
    public static final class SubmitOrderLog {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Normal and H5 ordering use separate keys, so the two ordering paths can be told apart by
         * key alone.
         */
        public static final String NORMAL_SUBMIT_ORDER = "normal_submit_order";
        public static final String H5_SUBMIT_ORDER = "h5_submit_order";
        public static final String ESTIMATED = "estimated";
        /**
         * 预览页附近车辆
         */
        public static final String PREVIEW_NEARBY_DRIVER = "preview_nearby_driver";
    }


    /**
     * 搜索POI
     */
    public static final class PoiLog {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * DEFAULT_SUGGEST_POI is a different value from LocateLog2.SUGGEST_POI, even though both
         * mention suggested POIs.
         */
        public static final String SEARCH_POI = "search_poi";
        public static final String DEFAULT_SUGGEST_POI = "default_suggest_poi";
        public static final String LOADING_CITY = "loading_city";
    }


    /**
     * 上车点
     */
    public static final class DepartureLog {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The group holds a single key.
         */
        public static final String DEPARTURE_OPERATION_EMPTY = "departure_operation_empty";
    }

    /**
     * 定位
     */
    public static final class LocateLog2 {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * ADDRESS_REGEO, SUGGEST_ADDRESS_REGEO and ADDRESS_REGEO_ALL are three distinct values,
         * and SUGGEST_ADDRESS_REGEO is stored in upper case.
         */
        public static final String ADDRESS_REGEO = "address_regeo";
        public static final String SUGGEST_ADDRESS_REGEO = "SUGGEST_ADDRESS_REGEO";
        public static final String ADDRESS_REGEO_ALL = "address_regeo_all";
        public static final String FIRST_LOCATE_FAILED = "first_locate_failed";
        public static final String SUGGEST_POI = "suggest_poi";
        public static final String HOME_NEARBY_DRIVER = "home_nearby_driver";
        public static final String CITY_SETTING = "city_setting";
        public static final String NATIVE_PAGE = "native_page";
        public static final String QCS_NATIVE = "qcs_native";
        /**
         * This key is separate from the keys in ReinstateLog, even though its name also refers to
         * reinstating an order.
         */
        public static final String REINSTATE_ORDER_FAILED = "reinstate_order_failed";

    }

    public static class GcLog {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Besides the two _singleton_gc keys, this group also holds
         * PASSIVELY_CANCEL_ORDER_ERROR_STATUS, which is not a gc key.
         */
        public static final String CITY_HOLDER_SINGLETON_GC = "city_holder_singleton_gc";
        public static final String REMOTE_CONFIG_SINGLETON_GC = "remote_config_singleton_gc";
        public static final String PASSIVELY_CANCEL_ORDER_ERROR_STATUS = "passively_cancel_order_error_status";
    }

    public static class RequestCouponLog {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * A top-level group separate from MiscLog.CouponLog, so the two coupon keys are reached
         * through different class paths.
         */
        public static final String REQUEST_MAIN_COUPON_FAILED = "request_main_coupon_failed";
    }
}
