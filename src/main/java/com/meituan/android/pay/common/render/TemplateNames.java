/*
 * Holds the string keys for the render templates: the no-template value, the default, several card
 * variants, credit pay and combined value card. The static changeQuickRedirect field is the Robust
 * patch hook that this class carries.
 */
package com.meituan.android.pay.common.render;

import com.meituan.robust.ChangeQuickRedirect;

public final class TemplateNames {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String templateNone = "template_none";

    public static final String templateDefault = "template_default";
    public static final String templateANewcard = "template_a_newcard";
    public static final String templateDNewcard = "template_d_newcard";
    public static final String templateDBankSelectedPay = "template_d_bankSelectedPay";
    public static final String templateCreditPay="template_credit_pay";
    public static final String templateCombineValueCard="template_combine_value_card";
    public static final String templateBankcard = "template_bankcard";
    public static final String templateBNewcard = "template_b_newcard";
}
