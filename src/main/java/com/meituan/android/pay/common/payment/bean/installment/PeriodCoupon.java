package com.meituan.android.pay.common.payment.bean.installment;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * JSON bean of a coupon on an installment period: the text that shows it. Key guessed from the getter.
 */
@JsonBean
public class PeriodCoupon implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("content")
    private String content;

    public String getContent() {
        return content;
    }
}
