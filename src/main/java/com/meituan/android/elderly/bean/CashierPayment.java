/*
 * Extends StandardDeskPayment, as a Gson-mapped bean, with one extra text field, noPromoInfo,
 * which is filled from the JSON key "no_promo_info" and exposed through a plain getter and setter.
 */
package com.meituan.android.elderly.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.desk.payment.bean.standarddesk.StandardDeskPayment;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

@JsonBean
public class CashierPayment extends StandardDeskPayment {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final long serialVersionUID = 8791374637381283250L;

    @SerializedName("no_promo_info")
    public String noPromoInfo;

    public String getNoPromoInfo() {
        return noPromoInfo;
    }

    public void setNoPromoInfo(String noPromoInfo) {
        this.noPromoInfo = noPromoInfo;
    }

}
