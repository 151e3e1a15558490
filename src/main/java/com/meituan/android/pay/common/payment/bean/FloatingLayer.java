package com.meituan.android.pay.common.payment.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * JSON bean of a layer shown over a payment: its first text (the message) and its second (the
 * button's word). Keys guessed from the getters.
 */
@JsonBean
public class FloatingLayer implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("first_content")
    private String firstContent;

    @SerializedName("second_content")
    private String secondContent;

    public String getFirstContent() {
        return firstContent;
    }

    public String getSecondContent() {
        return secondContent;
    }
}
