/*
 * Collects the string names used for page parameters and request fields in payment flows. They
 * cover tokens, pay type, card and bank data, cashier entry kinds, deduction switches, CFCA
 * extras, URLs, verification, installment figures and promotion labels. Every member except the
 * hook field is a compile-time String constant, so its value is inlined into callers at build
 * time, and a change here only reaches code that is recompiled. Most keys are snake_case, a few
 * are camelCase or hyphenated, and each must match the spelling the other side uses.
 */
package com.meituan.android.pay.common.payment.data;

import com.meituan.robust.ChangeQuickRedirect;

// 页面参数保留字
public final class PayParamKeys {
    /**
     * Public, static and non-final, so it can be set at runtime; this class never assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String payToken = "pay_token";
    public static final String payType = "pay_type";
    public static final String payTypeUniqueKey = "pay_type_unique_key";
    public static final String preorderGuide = "preorder-guide";
    public static final String combineType = "combine_type";
    public static final String codeKey = "code";
    public static final String checkKey = "check";
    public static final String bankType = "bank_type";
    public static final String bankTypeId = "bank_type_id";
    public static final String isPayed = "is_payed";
    public static final String cardType = "card_type";

    public static final String creditPayNoPwdUpgradeFlag = "credit_pay_no_pwd_upgrade_flag";
    public static final String fingerType = "finger_type";
    public static final String paytypeId = "paytype_id";

    public static final String bizCategoryCode = "biz_category_code";
    public static final String cashticketCode = "cashticket_code";

    /**
     * Hyphenated like the preorder and cashier names after it, unlike most keys in this class.
     */
    public static final String deductionPrecashier = "deduction-precashier";
    public static final String preorderCashier = "preorder-cashier";
    /**
     * Differs from preorderCashier only by an underscore in place of the hyphen, so the two read
     * and write separate entries.
     */
    public static final String preorderCashierAlt = "preorder_cashier";
    public static final String preorderCashierGuide = "preorder-cashier-guide";
    public static final String extParam = "ext_param";
    public static final String onclickBindcardType = "onclick_bindcard_type";
    public static final String transmissionParam = "transmission_param";
    public static final String extDimStat = "ext_dim_stat";

    public static final String bankCard = "bank_card";
    /**
     * planId and signMerchantNo are camelCase, unlike most keys here, so a snake_case lookup of
     * the same words finds nothing.
     */
    public static final String planId = "planId";
    public static final String signMerchantNo = "signMerchantNo";
    public static final String guidePlanInfos = "guide_plan_infos";
    public static final String promotionInfo = "promotionInfo";
    public static final String guideProductName = "guideProductName";
    public static final String deductType = "deductType";
    public static final String payExtendParams = "payExtendParams";
    public static final String payTransparentAttributes = "pay_transparent_attributes";

    public static final String bonusSupport = "bonus_support";

    /**
     * The plural switchs keys are separate strings from the singular bonusPointsSwitch below and
     * differ from it only by the trailing s.
     */
    public static final String tuanCoinSwitchs = "tuan_coin_switchs";
    public static final String bonusReduceSwitchs = "bonus_reduce_switchs";
    public static final String bonusPointsSwitchs = "bonus_points_switchs";
    public static final String bonusPointsSwitch = "bonus_points_switch";

    public static final String recommendBankTypeId = "recommend_bank_type_id";

    public static final String cashierType = "cashier_type";

    // cfca
    public static final String cfcaExtraParams = "cfca_extra_params";
    public static final String cfcaCommonParams = "cfca_common_params";
    public static final String cfcaSpecialPayParams = "cfca_special_pay_params";
    public static final String keyModeCfca = "key_mode_cfca";
    public static final String modeCfcaNoPassword = "mode_cfca_no_password";

    public static final String loadAlready = "load_already";

    public static final String preposedMtCashier = "preposed-mtcashier";
    public static final String standardCashier = "standard-cashier";
    public static final String cashierPayToken = "cashier_paytoken";
    public static final String orderMoney = "order_money";
    /**
     * Lower-case tradeno, unlike the tradeNo key in PayIntentKeys. The two strings are not equal,
     * so an entry written with one is not found with the other.
     */
    public static final String tradeNo = "tradeno";
    public static final String mtpCashierUrl = "mtp_cashier_url";

    public static final String launchUrl = "launch_url";

    public static final String currentUrl = "current_url";
    public static final String hybridUrl = "hybrid_url";
    public static final String hybridInfo = "hybrid_info";
    public static final String mtpHybridInfo = "mtp_hybrid_info";
    public static final String submitUrl = "submit_url";
    public static final String useNpPay = "use_np_pay";

    public static final String verifyType = "verify_type";
    public static final String verifyScene = "verify_scene";

    // 分期相关参数
    public static final String installmentInfo = "installment_info";
    public static final String selectedPromoInfo = "selected_promo_info";
    public static final String installmentPeriods = "installment_periods";
    public static final String installmentType = "installment_type";
    public static final String installmentAvailableFlag = "installment_available_flag";
    public static final String installmentSelectedPeriod = "installment_selected_period";

    public static final String realNameAuthType = "real_name_auth_type";
    public static final String newCreditPayOpenSuccess = "new_creditpay_open_success";
    /**
     * The amount and fee keys from here down name separate fields. Like every key here, they carry
     * no unit or type, which the sender and reader must agree on.
     */
    public static final String priceId = "price_id";
    public static final String totalRepayAmount = "total_repay_amount";
    public static final String repayAmount = "repay_amount";
    public static final String serviceFee = "service_fee";
    public static final String principalAmount = "principal_amount";
    public static final String totalServiceFee = "total_service_fee";
    public static final String discountAmount = "discount_amount";
    public static final String totalPrincipalAmount = "total_principal_amount";

    public static final String campaignId = "campaign_id";
    public static final String couponIds = "coupon_ids";

    public static final String labelsStatus = "labels_status";
    // 付款方式标签
    public static final String payTypePromoLabels = "pay_type_promo_labels";
    /**
     * Breaks the snake_case pattern by writing oneclickpay as one word, so oneclick_pay or
     * one_click_pay would not match.
     */
    public static final String oneClickPayErrMsgKey = "oneclickpay_errmsg";
}
