/*
 * Holds the string names of cashier types and a built-in downgrade table written as one JSON
 * string, which maps each entry type to an ordered downgradeList of cashier types and a
 * decisionType. Every field except changeQuickRedirect is a static final String or int initialised
 * from literals, so each is a compile-time constant that Java copies into any class reading it
 * when that class is compiled; changing a value here reaches such a class only after it is
 * rebuilt. Several pairs hold identical strings, so editing one member of a pair without the other
 * splits them.
 */
package com.meituan.android.cashier.newrouter.remake;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 收银台路由相关常量
 */
public class CashierConstants {
    /**
     * Unlike every other field it is not final and has no initialiser, so it starts as null; no
     * code in this class reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Same string as standardCashierAlias, and also the key of the standard-cashier entry in
     * downgradeConfigJson.
     */
    public static final String standardCashierType = "standard-cashier";
    /**
     * 收银台id
     */
    public static final int cashierAppId = 10001401;
    /**
     * 标准收银台类型
     */
    public static final String standardCashierAlias = "standard-cashier";
    /**
     * This value is the decisionType and first fallback of six table entries: preorder_cashier,
     * preorder-guide, deduction-precashier, pay_defer_sign, paydefer-cashier and delaypay.
     */
    public static final String commonHybridCashier = "common_hybrid_cashier";
    public static final String payContainerCashier = "pay_container_cashier";
    /**
     * This value does not occur anywhere in downgradeConfigJson.
     */
    public static final String nativeElderlyCashier = "native_elderly_cashier";
    /**
     * Target type of the preposed-mtcashier entry; the key has a hyphen and no hybrid_ prefix, so
     * the two strings are not interchangeable.
     */
    public static final String hybridPreposedMtCashier = "hybrid_preposed_mtcashier";
    /**
     * Occurs in every downgradeList except meituanpay_component's, always directly before
     * native_standard_cashier.
     */
    public static final String hybridStandardCashier = "hybrid_standard_cashier";
    /**
     * This value does not occur anywhere in downgradeConfigJson.
     */
    public static final String financeCashierType = "finance_cashier";
    /**
     * Same value as nativeStandardCashierAlias; it ends the three lists that omit web_cashier.
     */
    public static final String nativeStandardCashier = "native_standard_cashier";
    public static final String nativeStandardCashierAlias = "native_standard_cashier";
    /**
     * 快捷支付收银台
     */
    public static final String oneClickPay = "oneclickpay";
    /**
     * Equal to oneClickPay; the oneclickpay entry lists itself first, then the hybrid, native and
     * web standard types.
     */
    public static final String oneClickPayAlias = "oneclickpay";
    /**
     * web收银台类型
     */
    public static final String webCashier = "web_cashier";
    /**
     * Equal to webCashier; wherever web_cashier occurs in the table it is the last item, and it is
     * absent from the meituanpay_component, pay_defer_sign, paydefer-cashier and delaypay lists.
     */
    public static final String webCashierAlias = "web_cashier";
    public static final String preposedMtCashier = "preposed-mtcashier";

    /**
     * 美团支付组件类型
     */
    public static final String meituanPayComponent = "meituanpay_component";
    /**
     * Equal to meituanPayComponent and meituanPayComponentExtra; its table entry lists only
     * itself, so it has no other fallback.
     */
    public static final String meituanPayComponentAlias = "meituanpay_component";
    /**
     * 预下单收银台
     */
    public static final String preorderCashier = "preorder-cashier";
    /**
     * 预下单指引页
     */
    public static final String preorderGuide = "preorder-guide";
    /**
     * In its table entry decisionType is written before downgradeList; JSON object members are
     * read by name, so that order carries no meaning.
     */
    public static final String deductionPreCashier = "deduction-precashier";
    /**
     * 交易预签约
     */
    public static final String payDeferSign = "pay_defer_sign";
    /**
     * 交易预支付
     */
    public static final String payDeferCashier = "paydefer-cashier";

    /**
     * 延迟支付
     */
    public static final String delayPay = "delaypay";

    public static final String meituanPayComponentExtra = "meituanpay_component";
    /**
     * Eleven entries, each with downgradeList and decisionType, and in every entry decisionType
     * equals the first list item, e.g. oneclickpay has decisionType oneclickpay and list
     * [oneclickpay, hybrid_standard_cashier, native_standard_cashier, web_cashier]. The newlines
     * and indentation are only whitespace inside the string and do not change what a JSON parser
     * reads.
     */
    public static final String downgradeConfigJson = "{\n" +
            "  \"pre-cashier\": {\n" +
            "    \"downgradeList\": [\n" +
            "      \"pay_container_cashier\",\n" +
            "      \"hybrid_standard_cashier\",\n" +
            "      \"native_standard_cashier\",\n" +
            "      \"web_cashier\"\n" +
            "    ],\n" +
            "    \"decisionType\": \"pay_container_cashier\"\n" +
            "  },\n" +
            "  \"meituanpay_component\": {\n" +
            "    \"downgradeList\": [\n" +
            "      \"meituanpay_component\"\n" +
            "    ],\n" +
            "    \"decisionType\": \"meituanpay_component\"\n" +
            "  },\n" +
            "  \"oneclickpay\": {\n" +
            "    \"downgradeList\": [\n" +
            "      \"oneclickpay\",\n" +
            "      \"hybrid_standard_cashier\",\n" +
            "      \"native_standard_cashier\",\n" +
            "      \"web_cashier\"\n" +
            "    ],\n" +
            "    \"decisionType\": \"oneclickpay\"\n" +
            "  },\n" +
            "  \"preposed-mtcashier\": {\n" +
            "    \"downgradeList\": [\n" +
            "      \"hybrid_preposed_mtcashier\",\n" +
            "      \"hybrid_standard_cashier\",\n" +
            "      \"native_standard_cashier\",\n" +
            "      \"web_cashier\"\n" +
            "    ],\n" +
            "    \"decisionType\": \"hybrid_preposed_mtcashier\"\n" +
            "  },\n" +
            "  \"standard-cashier\": {\n" +
            "    \"downgradeList\": [\n" +
            "      \"hybrid_standard_cashier\",\n" +
            "      \"native_standard_cashier\",\n" +
            "      \"web_cashier\"\n" +
            "    ],\n" +
            "    \"decisionType\": \"hybrid_standard_cashier\"\n" +
            "  },\n" +
            "  \"preorder_cashier\": {\n" +
            "    \"downgradeList\": [\n" +
            "      \"common_hybrid_cashier\",\n" +
            "      \"hybrid_standard_cashier\",\n" +
            "      \"native_standard_cashier\",\n" +
            "      \"web_cashier\"\n" +
            "    ],\n" +
            "    \"decisionType\": \"common_hybrid_cashier\"\n" +
            "  },\n" +
            "  \"preorder-guide\": {\n" +
            "    \"downgradeList\": [\n" +
            "      \"common_hybrid_cashier\",\n" +
            "      \"hybrid_standard_cashier\",\n" +
            "      \"native_standard_cashier\",\n" +
            "      \"web_cashier\"\n" +
            "    ],\n" +
            "    \"decisionType\": \"common_hybrid_cashier\"\n" +
            "  },\n" +
            "  \"deduction-precashier\": {\n" +
            "    \"decisionType\": \"common_hybrid_cashier\",\n" +
            "    \"downgradeList\": [\n" +
            "      \"common_hybrid_cashier\",\n" +
            "      \"hybrid_standard_cashier\",\n" +
            "      \"native_standard_cashier\",\n" +
            "      \"web_cashier\"\n" +
            "    ]\n" +
            "  },\n" +
            "  \"pay_defer_sign\": {\n" +
            "    \"downgradeList\": [\n" +
            "      \"common_hybrid_cashier\",\n" +
            "      \"hybrid_standard_cashier\",\n" +
            "      \"native_standard_cashier\"\n" +
            "    ],\n" +
            "    \"decisionType\": \"common_hybrid_cashier\"\n" +
            "  },\n" +
            "  \"paydefer-cashier\": {\n" +
            "    \"downgradeList\": [\n" +
            "      \"common_hybrid_cashier\",\n" +
            "      \"hybrid_standard_cashier\",\n" +
            "      \"native_standard_cashier\"\n" +
            "    ],\n" +
            "    \"decisionType\": \"common_hybrid_cashier\"\n" +
            "  },\n" +
            "  \"delaypay\": {\n" +
            "    \"downgradeList\": [\n" +
            "      \"common_hybrid_cashier\",\n" +
            "      \"hybrid_standard_cashier\",\n" +
            "      \"native_standard_cashier\"\n" +
            "    ],\n" +
            "    \"decisionType\": \"common_hybrid_cashier\"\n" +
            "  }\n" +
            "}";
}
