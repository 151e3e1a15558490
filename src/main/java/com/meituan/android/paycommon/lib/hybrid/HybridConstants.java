/*
 * String keys and values for the hybrid page's metrics and reports: event names, parameter names
 * and a few short values used as fields. The constants are only declared here, with no logic.
 * Names ending in MV or SC hold values with a matching "_mv" or "_sc" suffix and a "b_pay_"
 * prefix, while most other keys start with "hybrid_" or have no prefix.
 */
package com.meituan.android.paycommon.lib.hybrid;

public class HybridConstants {

    // 各种指标
    public static final String DOWNGRADE = "hybrid_downgrade";
    /**
     * Pairs with DOWNGRADE above: the same downgrade event appears both as a plain key and as a
     * "b_pay_" event whose value ends in "_mv", and the reason key has an "_sc" twin on the next
     * line.
     */
    public static final String DOWNGRADE_MV = "b_pay_hybrid_downgrade_mv";
    public static final String DOWNGRADE_REASON_SC = "b_pay_hybrid_downgrade_reason_sc";
    public static final String DOWNGRADE_REASON = "hybrid_downgrade_reason";

    public static final String PAGE_SHOW = "hybrid_page_show";
    public static final String PAGE_HIDE = "hybrid_page_hide";

    /**
     * Short lowercase values with no prefix, unlike the event names around them, so they can
     * appear as field values rather than event names.
     */
    public static final String CONTENT = "content";
    public static final String HORN = "horn";
    public static final String NETWORK = "network";
    public static final String OFFLINE = "offline";

    /**
     * Parameter names, not event names; they carry no "hybrid_" or "b_pay_" prefix.
     */
    public static final String DOWNGRADE_TYPE = "downgrade_type";
    public static final String CONFIG_UNIQUE_ID = "config_unique_id";
    public static final String GREY_FLAG = "grey_flag";

    public static final String ERROR_MESSAGE = "error_message";
    public static final String NEO_NSR_STATUS = "neo_nsr_status";

    public static final String CASHIER_URL = "hybrid_cashier_url";
    public static final String CASHIER_VERSION = "hybrid_cashier_version";
    public static final String OFFLINE_STATUS = "offline_status";
    public static final String DEVICE_ROOTED = "device_rooted";
    public static final String UNIQUE_ID = "unique_id";
    public static final String USER_FLAG = "hybrid_user_flag";
    public static final String DEVICE_LEVEL = "device_level";
    public static final String LAST_RESUMED_FEATURES = "last_resumed_features";
    public static final String LAST_RESUMED_PAGE = "last_resumed_page";

    public static final String MERCHANT_NO = "merchant_no";
    public static final String TRADE_NO = "trade_no";
    /**
     * The value does not follow its name's pattern; use it exactly as written.
     */
    public static final String PAY_STAT_TOKEN = "c_pay_7c9fc4b4";

    public static final String CASHIER_START = "hybrid_cashier_start";
    public static final String CASHIER_START_MV = "b_pay_hybrid_cashier_start_mv";

    public static final String CASHIER_NSR_DOWNGRADE_MV = "b_pay_hybrid_cashier_nsr_downgrade_mv";

    public static final String LOAD_URL = "hybrid_load_url";

    /**
     * The value does not follow its name's pattern, though it keeps the "b_pay_" prefix and "_mv"
     * suffix.
     */
    public static final String OPAQUE_STAT_MV = "b_pay_5l3uh4c1_mv";

    /**
     * This is the only value with a "cat:" prefix, so it is formatted differently from the
     * "b_pay_" events.
     */
    public static final String HORN_MATCH_FAIL_CAT = "cat:paybiz_hybrid_horn_match_fail";

    public static final String HORN_MATCH_FAIL_SC = "b_pay_hybrid_horn_match_fail_sc";

    /**
     * Plain key; the "_sc" form of the same event follows two lines below.
     */
    public static final String ROUTER_CONFIG_PARSE_ERROR = "paybiz_hybrid_router_config_parse_error";

    public static final String ROUTER_CONFIG_PARSE_ERROR_SC = "b_pay_hybrid_router_config_parse_error_sc";

    public static final String ALT_STAT_SC = "b_pay_ihfvgdzu_sc";

    public static final String HORN_PARSE_ERROR = "paybiz_hybrid_horn_parse_error";

    public static final String ERROR_PARSE_SC = "b_pay_hybrid_error_parse_sc";

    public static final String HORN_CONTENT_MV = "b_pay_hybrid_horn_content_mv";

    /**
     * Another "hybrid_" key for downgrades, separate from DOWNGRADE_REASON.
     */
    public static final String DOWNGRADE_INFO_ERROR = "hybrid_downgrade_info_error";
}
