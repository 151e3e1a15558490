/*
 * Defines the keys under which one-click pay values are stored and read, such as trade number, pay
 * token, extras, callback URL and serial code. It also holds the "0"/"1" flag strings, an 8000 ms
 * timeout, and the result codes and result keys.
 */
package com.meituan.android.cashier.oneclick.constant;

public final class OneClickPayParams {

    public static final String TRADE_NUMBER_KEY = "trade_number";
    public static final String PAY_TOKEN_KEY = "pay_token";
    public static final String EXTRA_DATA_KEY = "extra_data";
    public static final String EXTRA_STATICS_KEY = "extra_statics";
    public static final String EXTEND_TRANSMISSION_PARAMS_KEY = "extend_transmission_params";
    public static final String CALLBACK_URL_KEY = "callback_url";
    public static final String OPEN_ONECLICKPAY_KEY = "open_oneclickpay";
    public static final String SERIAL_CODE_KEY = "serialCode";
    public static final String ONECLICKPAY_KEY = "oneclickpay";

    public static final String FLAG_OFF = "0";
    public static final String FLAG_ON = "1";
    /**
     * An alias of FLAG_OFF, so the default flag is the off value "0".
     */
    public static final String DEFAULT_FLAG = FLAG_OFF;

    public static final long TIMEOUT_MILLIS = 8000L;

    /**
     * Returns the literal 8000 rather than TIMEOUT_MILLIS, so changing one value does not change
     * the other.
     */
    public static long getTimeout() {
        return 8000L;
    }

    public static final String ONE_CLICK_MODAL_TAG = "one_click_pay_modal";

    public static final int RESULT_CODE_SUCCESS = 1000;
    public static final int RESULT_CODE_FAIL = 2000;
    public static final int RESULT_CODE_CANCEL = 3000;
    public static final int RESULT_CODE_PROCESSING = 4000;

    public static final String RESULT_ONE_CLICK_KEY = "result_one_click";
    public static final String RESULT_OPEN_DATA_KEY = "result_open_data";
    public static final String RESULT_EXTRA_DATA_KEY = "result_extra_data";
    public static final String RESULT_EXTRA_ERROR_LEVEL_KEY = "result_extra_error_level";
    /**
     * Same string as RESULT_EXTRA_ERROR_LEVEL_KEY, so reads and writes through either name touch
     * the same entry.
     */
    public static final String RESULT_EXTRA_ERROR_LEVEL_ALT_KEY = "result_extra_error_level";
}
