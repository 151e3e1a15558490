/*
 * Holds the int flags, request code and string keys that pages put into and read from intents to
 * pass data between them. It has no behaviour, and every member except the hook field is a
 * compile-time constant.
 */
package com.meituan.android.pay.common.payment.data;

import com.meituan.robust.ChangeQuickRedirect;

// 页面通信保留字
public final class PayIntentKeys {
    /**
     * The only mutable member. It is public, static and non-final so it can be assigned at
     * runtime, and this class never sets it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int flagOn = 1;
    public static final int flagOff = 0;

    public static final String businessEntryKey = "business_entry";
    public static final String entryKey = "entry";
    /**
     * Snake-case form of the bank type id key. bankTypeIdKey below is a different string, so an
     * extra written under one is not found under the other.
     */
    public static final String bankTypeIdAltKey = "bank_type_id";
    public static final String bankTypeIdKey = "bankTypeId";
    public static final String tradeNoKey = "tradeNo";
    public static final String transIdAltKey = "trans_id";
    public static final String transIdKey = "trans_id";

    public static final String bindTypeKey = "bind_type";

    public static final int requestCode = 0x1231;
    public static final String resultKey = "result";
    public static final String payTokenKey = "pay_token";
    public static final String extKey = "ext";
    public static final String defaultEntryKey = "default_entry";
    public static final String typeKey = "type";
    public static final String mtPlanIdKey = "mtPlanId";
    public static final String guidePlanSignMerchantNoKey = "guide_plan_sign_merchant_no";
    public static final String isSelectKey = "is_select";
    public static final String callbackUrlKey = "callback_url";
    public static final String urlKey = "url";
    public static final String nbSourceKey = "nb_source";

    public static final String cashierKey = "cashier";
    public static final String meituanPayKey = "meituanPay";
    public static final String walletBindCardKey = "walletBindCard";

    public static final String idBindcardKey = "id_bindcard";
    public static final String bankInfoKey = "bankInfo";
}
