/*
 * Shared constants for the live notification code: report endpoints, a default type value, type
 * labels, the business name and feature keys, event names for the create and bind stages, and a
 * content provider URI. No logic lives here, and the values only matter where other code reads
 * them.
 */
package com.meituan.android.livenotification.util;

public class NotificationConstants {
    /**
     * Production and test variants of the same report path; the caller chooses between them.
     */
    public static final String REPORT_URL = "https://report.example/sdk/liveActivityReport";
    public static final String REPORT_URL_TEST = "https://report-test.example/sdk/liveActivityReport";
    public static final int TYPE_DEFAULT = 0;

    public static final String DELIVERY_TYPE = "DELIVERY";
    public static final String LIVE_WINDOW_TYPE = "实况窗";

    /**
     * Business name and feature keys that tag reported metrics, with separate keys for report
     * success and report error.
     */
    public static final String BIZ_NAME = "biz_live_notification";
    public static final String LIVE_ID_FEATURE_KEY = "live_id_report_feature";
    public static final String REPORT_FEATURE_SUCCESS = "report_feature_success";
    public static final String REPORT_FEATURE_ERROR = "report_feature_error";
    /**
     * Events that trace creation: one start, one success, and one per failure cause, such as OS,
     * manager, Horn config, notification permission or token.
     */
    public static final String CREATE_START_EVENT = "liveNotification_create_start";
    public static final String CREATE_SUCCESS_EVENT = "liveNotification_create_success";
    public static final String CREATE_HARMONY_OS_ERROR_EVENT = "liveNotification_create_harmonyOS_error";
    public static final String CREATE_MANAGER_ERROR_EVENT = "liveNotification_create_manager_error";
    public static final String CREATE_HORN_ERROR_EVENT = "liveNotification_create_horn_error";
    public static final String CREATE_NOTIFICATION_ENABLE_ERROR_EVENT = "liveNotification_create_notification_enable_error";
    public static final String CREATE_HUAWEI_TOKEN_ERROR_EVENT = "liveNotification_create_huawei_token_error";

    public static final String HONOR_KIT_PROVIDER_URI = "content://com.hihonor.brain.kitservice.provider.KitProvider";

    /**
     * Events that trace the bind stage, from start through null, switch and uuid checks to success
     * or exception.
     */
    public static final String BIND_START_EVENT = "liveNotification_bind_start";
    public static final String BIND_ALL_NULL_EVENT = "liveNotification_bind_all_null";
    public static final String BIND_SWITCH_EVENT = "liveNotification_bind_switch";
    public static final String BIND_UUID_EVENT = "liveNotification_bind_uuid";
    public static final String BIND_EXCEPTION_EVENT = "liveNotification_bind_execption";
    public static final String BIND_SUCCESS_EVENT = "liveNotification_bind_success";
}
