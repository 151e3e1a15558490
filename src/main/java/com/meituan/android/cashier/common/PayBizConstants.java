/*
 * Collects the event names the pay business reports, the numeric result and status codes it
 * compares against, and the events used when an H5 page calls native payment. Most event names
 * start with "paybiz_"; the GoHelloPay and mtpay ones start with "hybrid_cashier_" instead.
 */
package com.meituan.android.cashier.common;

public final class PayBizConstants {
    public static final String PAY_CASHIER_EVENT = "paybiz_pay_cashier";
    public static final String MT_PAY_STATUS_EVENT = "paybiz_mt_pay_status";
    public static final String MT_PAY_CARD_STATUS_EVENT = "paybiz_mt_pay_card_status";
    public static final String DEGRADE_EVENT = "paybiz_degrade_i";
    public static final String CASHIER_OVERTIME_EVENT = "paybiz_cashier_overtime";
    public static final String DISPATCH_CASHIER_EVENT = "paybiz_dispatch_cashier";
    public static final String ENTRY_CASHIER_EVENT = "paybiz_entry_cashier";
    public static final String RESPONSE_DIRECTPAY_EVENT = "paybiz_response_directpay";
    /**
     * 流量采集事件
     */
    public static final String HYBRID_REQUEST_TRAFFIC_EVENT = "paybiz_hybrid_absolutely_request_traffic";
    /**
     * GoHelloPay接口调用情况
     */
    public static final String GOHELLOPAY_REQUEST_START_EVENT = "hybrid_cashier_gohellopay_request_start";
    /**
     * Together with the start event these form a start, success, failure trio for a single
     * GoHelloPay request.
     */
    public static final String GOHELLOPAY_REQUEST_SUCC_EVENT = "hybrid_cashier_gohellopay_request_succ";
    public static final String GOHELLOPAY_REQUEST_FAIL_EVENT = "hybrid_cashier_gohellopay_request_fail";

    public static final String MTPAY_SUCC_EVENT = "hybrid_cashier_mtpay_succ";

    /**
     * 营销提醒overtime事件
     */
    public static final String PROMOTION_ALERT_OVERTIME_EVENT = "paybiz_promotionalert_overtime";

    /**
     * Result codes are named by their own value, so a comparison reads as the literal number;
     * 1140051 to 1140058 form an unbroken run.
     */
    public static final int RESULT_CODE_1120018 = 1120018;

    public static final int RESULT_CODE_1140051 = 1140051;
    public static final int RESULT_CODE_1140052 = 1140052;
    public static final int RESULT_CODE_1140053 = 1140053;
    public static final int RESULT_CODE_1140054 = 1140054;
    public static final int RESULT_CODE_1140055 = 1140055;
    public static final int RESULT_CODE_1140056 = 1140056;
    public static final int RESULT_CODE_1140057 = 1140057;
    public static final int RESULT_CODE_1140058 = 1140058;


    /**
     * All three hold 200, so a code equal to 200 matches each of them and they cannot serve as
     * distinct case labels in one switch.
     */
    public static final int CODE_200_FIRST = 200;
    public static final int CODE_200_SECOND = 200;
    public static final int CODE_200_THIRD = 200;

    public static final int CODE_9000 = 9000;

    /**
     * Likewise all three hold 9001.
     */
    public static final int CODE_9001_FIRST = 9001;
    public static final int CODE_9001_SECOND = 9001;
    public static final int CODE_9001_THIRD = 9001;

    public static final int CODE_9002 = 9002;

    /**
     * h5 调用原生支付能力所用 event
     */
    public static final String BRIDGE_PARAMS_EVENT = "paybiz_bridge_meituanpay_params";
    /**
     * Each bridge event shares the "paybiz_bridge_meituanpay_" prefix with BRIDGE_PARAMS_EVENT.
     */
    public static final String BRIDGE_SELECT_BANK_EVENT = "paybiz_bridge_meituanpay_select_bank";
    public static final String BRIDGE_REQUEST_GO_HELLO_PAY_EVENT = "paybiz_bridge_meituanpay_request_go_hello_pay";
    public static final String BRIDGE_CALLBACK_EVENT = "paybiz_bridge_meituanpay_callback";
}
