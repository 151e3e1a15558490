package com.meituan.android.pay.common.payment.bean.installment;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * JSON bean of the fee note of a payment's installments, shown in its own dialog: a title and the text.
 * Keys guessed.
 */
@JsonBean
public class InstallmentRateDescBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
