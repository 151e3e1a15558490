/*
 * Holds the string keys shared across the cashier for passing values between components, such as
 * trade number, pay token, cashier type and device details, plus prefixes for callback result
 * keys.
 */
package com.meituan.android.cashier.common;

public final class CashierExtraKeys {

    public static final String TRADE_NUMBER_KEY = "trade_number";
    public static final String PAY_TOKEN_KEY = "pay_token";
    public static final String EXTRA_DATA_KEY = "extra_data";
    public static final String EXTRA_STATICS_KEY = "extra_statics";
    public static final String EXTRA_CASHIER_KEY = "extra_cashier";
    public static final String CIF_KEY = "cif";
    public static final String CALLBACK_URL_KEY = "callback_url";
    public static final String MERCHANT_NO_KEY = "merchant_no";
    public static final String CASHIER_TYPE_KEY = "cashier_type";
    public static final String ONE_CLICK_PAY_KEY = "oneclickpay";
    public static final String WEEK_PAY_KEY = "weekpay";


    /**
     * Each legacy key holds the same string as its current counterpart, so a value stored under
     * either constant is read back under the other.
     */
    public static final String LEGACY_TRADE_NUMBER_KEY = "trade_number";
    public static final String LEGACY_PAY_TOKEN_KEY = "pay_token";
    public static final String LEGACY_EXTRA_DATA_KEY = "extra_data";
    public static final String LEGACY_EXTRA_STATICS_KEY = "extra_statics";
    public static final String LEGACY_CIF_KEY = "cif";
    public static final String LEGACY_CALLBACK_URL_KEY = "callback_url";

    /**
     * REQUEST_CODE_KEY is camelCase while the other keys are snake_case, so callers must use the
     * constant rather than retyping the string.
     */
    public static final String REQUEST_CODE_KEY = "requestCode";
    public static final String APP_PAY_SDK_VERSION_KEY = "app_pay_sdk_version";
    // 设备上已安装的支付app
    public static final String DEVICE_INSTALL_APPS_KEY = "device_install_apps";
    public static final String DEVICE_UPSE_PAY_TYPE_KEY = "device_upse_pay_type";
    public static final String DEVICE_ROOTED_KEY = "device_rooted";
    /**
     * Differs from TRADE_NUMBER_KEY ("trade_number"), so a value put under one is not found under
     * the other.
     */
    public static final String TRADENO_KEY = "tradeno";
    public static final String ONE_CLICK_PAY_ERR_MSG_KEY = "oneclickpay_errmsg";

    //收银台回调统一前缀
    public static final String CALLBACK_RESULT_PREFIX = "cashier_callback_result_";
    //收银台终端为native时回调统一前缀
    public static final String NATIVE_CALLBACK_RESULT_PREFIX = "cashier_callback_result_native_";

    public static final String LAST_RESUMED_FEATURE_KEY = "last_resumed_feature";

    public static final String UNKNOWN_KEY = "unkonwn";
}
