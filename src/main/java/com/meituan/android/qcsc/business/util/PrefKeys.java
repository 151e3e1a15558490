/*
 * Holds the string keys under which preference values are stored, grouped into nested interfaces
 * by feature. Fields in an interface are implicitly public, static and final, so each group acts
 * only as a namespace of compile-time constants. SystemSettingKeys is the one class among them,
 * and it adds a helper that builds a key from an app version string.
 */
package com.meituan.android.qcsc.business.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * The stored key is the string value, not the constant's name. A constant can therefore be renamed
 * freely, but if its text changes, reads using the new text will not find values saved under the
 * old text.
 */
public interface PrefKeys {

    public interface OrderBillKeys {
        /**
         * Ends in an underscore, so it forms the start of a longer key rather than a whole key.
         */
        public static final String KEY_ORDER_BILL_FIRST_CANCEL_FREE_HIDE_PREF_PREFIX = "order_bill_first_cancel_free_";
    }

    public interface SecurityDialogKeys {
        public static final String KEY_SECURITY_DIALOG = "security_dialog_ok";
    }

    public interface LawDialogKeys {
        public static final String KEY_LAW_DIALOG = "law_dialog_is_first";
    }

    public interface WaitDriverShareKeys {
        public static final String KEY_WAIT_DRIVER_SHARE_DIALOG_SHOW_ORDER = "wait_driver_share_dialog_order";
        public static final String KEY_WAIT_DRIVER_SHARE_TIPS_SHOW_ORDER = "wait_driver_share_tips_order";
    }

    public interface PreviewBubbleKeys {
        public static final String PREF_KEY_PREVIEW_BUBBLE_ANGLE = "qcsc_preview_bubble_angle";
    }

    public interface BusinessConfigKeys {
        public static final String BUSINESS_CITY_CONFIG = "qcsc_business_city_config";
        public static final String BUSINESS_CONFIG = "qcsc_business_config";
    }

    public interface OperationKeys {
        public static final String OPERATION_SHOW_LIMIT = "operation_show_limit";
        public static final String OPERATION_TIP_ALREADY_SHOW_ID = "operation_tip_already_show_id";
    }

    public interface CarIconCacheKeys {
        public static final String KEY_CACHE_CAR_ICONS = "cache_car_icons";
    }

    public interface DesktopShortcutKeys {
        public static final String KEY_LAST_CLICK_TIME = "desktop_shortcut_last_click_time";
        public static final String KEY_LAST_SHOW_TIME = "desktop_shortcut_last_show_time";
    }

    public interface NewUserGuideKeys {
        /**
         * The stored text, new_user_show_poi_guide, does not follow this constant's name. When
         * tracing where this preference is read or written, search by the value.
         */
        public static final String KEY_COME_FROM_IM_PAID_ORDER = "new_user_show_poi_guide";
        public static final String KEY_NEW_USER_SEARCH_POI_GUIDE = "new_user_search_poi_guide";
    }

    public interface EstimationGuideKeys {
        public static final String KEY_FIRST_ESTIMATION_GUIDE_DAY = "estimation_guide_date";
        public static final String KEY_FIRST_ESTIMATION_GUIDE_TIMES = "estimation_guide_times";
    }

    public interface KeySetTipKeys {
        public static final String KEY_NEED_SHOW_KEY_SET_TIP = "need_show_key_set_tip";
    }

    public interface DebugTestKeys {
        public static final String KEY_TEST_ALITA_MOCK_SWITCH = "test_open_alita_mock";
        public static final String KEY_TEST_AB_TEST_LOCAL_CONFIG = "test_ab_test_local_config";
        public static final String KEY_TEST_AB_TEST_LOCAL_CONFIG_SWITCH = "test_ab_test_local_config_switch";
        public static final String KEY_TEST_CITY = "enable_test_city";
        public static final String KEY_TEST_LOCATION_MOCK_ACCURACY = "location_mock_accuracy";
        public static final String KEY_TEST_LOCATION_MOCK_LAT = "location_mock_lat";
        public static final String KEY_TEST_LOCATION_MOCK_LNG = "location_mock_lng";
        public static final String KEY_TEST_LOCATION_MOCK_SWITCH = "enable_location_mock";
        public static final String KEY_TEST_MAP_DRAG_THRESHOLD = "map_drap_thredhold";
        public static final String KEY_TEST_MAP_STATUS_LISTENER = "test_open_map_status_listen";
        public static final String KEY_TEST_MT_GUARD_UFE_OPEN = "test_open_mt_guard_ufe";
        public static final String KEY_TEST_MTLOCATION_FAIL = "location_mt_fail";
        public static final String KEY_TEST_PICKER_RECORRECT_THRESHOLD = "resume_picker_location_recorrect_threshold";
        public static final String KEY_TEST_SWIM_LANE_NAME = "test_swim_lane_name";
        public static final String KEY_TEST_WEB_SOCKET_HEARTBEAT_INTERVAL = "ws_test_interval";
        public static final String KEY_TEST_WEB_VIEW_EXCUTE_SWITCH = "test_h5_gray_switch";
    }

    public interface DowngradeKeys {
        public static final String DOWNGRADE_DATA = "downgrade_data";
    }

    public interface ImKeys {
        public static final String KEY_IM_GUIDE_IS_SHOW = "im_guide_is_show";
        public static final String KEY_IM_REPORT_FAKE_CAR_NUMBER = "im_report_fake_car_number";
        public static final String KEY_IM_SECURITY_NOTICE = "im_security_notice";
    }

    public interface LoginKeys {
        public static final String KEY_LOGIN_BY_INSTALL = "login_by_install";
    }

    public interface MiscPrefKeys {
        public static final String KEY_CHOOSE_CAR_TYPE = "preview_car_type";
        public static final String KEY_IS_FIRST_ALLERGY_USER = "allergy_user_time";
        public static final String KEY_IS_FIRST_ANOMALY_WEATHER = "anomaly_weather_time";
        public static final String KEY_IS_FIRST_SIMULTANEOUS_ORDER = "simultaneous_is_first";
        public static final String KEY_IS_FIRST_TIME_PEAK = "time_peak_time";
        public static final String KEY_IS_SHOW_PHONE_NUM = "driver_view_phone";
    }

    public interface MrnPreloadKeys {
        public static final String KEY_MRN_PRE_LOAD_DEFAULT_GROUP = "mrn_pre_load_default_group";
        public static final String KEY_MRN_PRE_LOAD_USER_DATA_GROUP = "mrn_pre_load_user_data_group";
    }

    /**
     * Declared as a class rather than an interface because interface fields are implicitly final,
     * while changeQuickRedirect here is a non-final static.
     */
    public static final class SystemSettingKeys {
        /**
         * systemSettingKey passes this field to PatchProxy.isSupport. When that accepts the call,
         * the key comes from PatchProxy.accessDispatch instead of the concatenation.
         */
        public static ChangeQuickRedirect changeQuickRedirect = null;
        public static final String KEY_LOCATE_CITY = "locate_city";
        public static final String KEY_LOCATION_REPORT_DELAY_TIMESTAMP = "location_report_delay_timestamp";
        public static final String KEY_LOCATION_WIFI_INFO = "location_wifi_info";
        public static final String KEY_SUBMIT_ORDER_CITY = "submit_order_city";
        /**
         * This is the same text that systemSettingKey produces for the argument "default".
         */
        public static final String PREF_KEY_SYSTEM_SETTING_DEFAULT = "system_setting_default";

        /**
         * Appends appVersion to "system_setting_", giving one key per version. Example: "abc"
         * yields "system_setting_abc". Java string concatenation turns a null argument into
         * "system_setting_null".
         */
        public static String systemSettingKey(String appVersion) {
            Object[] objArr = {appVersion};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15075526)) {
                return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15075526);
            }
            return "system_setting_" + appVersion;
        }
    }

    public interface ContactKeys {
        public static final String KEY_CONTACT_INFO_LIST = "contact_info_list";
        public static final String KEY_CONTACT_TIPS_TIME = "contact_tips_time";
    }
}
