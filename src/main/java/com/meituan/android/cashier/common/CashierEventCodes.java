/*
 * Holds constant event identifier strings for the cashier: one page code, a pay-click code, start,
 * success and failure codes for the hellopay request, an mtpay success code, and fifteen numbered
 * codes. No methods here read them.
 */
package com.meituan.android.cashier.common;

import com.meituan.robust.ChangeQuickRedirect;

public class CashierEventCodes {
    public static final String cashierPageCode = "c_pay_7c9fc4b4";
    public static final String payClickCode = "b_pay_hybrid_cashier_pay_click_mc";
    public static final String hellopayRequestStartCode = "b_pay_hybrid_cashier_gohellopay_request_start_mv";
    /**
     * Robust patch hook; this class has no methods that consult it, so here it has no effect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String hellopayRequestSuccCode = "b_pay_hybrid_cashier_gohellopay_request_succ_mv";
    public static final String hellopayRequestFailCode = "b_pay_hybrid_cashier_gohellopay_request_fail_mv";
    public static final String mtpaySuccCode = "b_pay_hybrid_cashier_mtpay_succ_mv";

    /**
     * The numbered codes carry no meaning in their names beyond their order, and their values are
     * opaque identifiers, so match them by exact value rather than by number.
     */
    public static final String eventCode01 = "b_pay_n3s0fgth_sc";
    public static final String eventCode02 = "b_pay_o9mas1is_sc";
    public static final String eventCode03 = "b_pay_8x7od2op_sc";
    public static final String eventCode04 = "b_pay_b1w0hzjh_sc";
    public static final String eventCode05 = "b_pay_ki1dsw33_sc";
    public static final String eventCode06 = "b_pay_amw28c23_sc";
    public static final String eventCode07 = "b_pay_srn4qt5c_sc";
    public static final String eventCode08 = "b_pay_v2gbavsa_sc";
    public static final String eventCode09 = "b_pay_hd17hnjg_sc";
    public static final String eventCode10 = "b_pay_4jv3tp2s_sc";
    public static final String eventCode11 = "b_pay_epykl897_sc";
    public static final String eventCode12 = "b_pay_2hdickb8_sc";
    public static final String eventCode13 = "b_pay_i0q5t1fy_sc";
    public static final String eventCode14 = "b_pay_euobxq7v_sc";
    public static final String eventCode15 = "b_pay_rcywdj1v_sc";
}
