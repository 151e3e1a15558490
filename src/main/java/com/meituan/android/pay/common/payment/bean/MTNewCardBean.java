package com.meituan.android.pay.common.payment.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * JSON bean of the "pay with a new card" entry of a payment: the title the server gives the row.
 * Key guessed from the getter.
 */
@JsonBean
public class MTNewCardBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("common_title")
    private String commonTitle;

    public String getCommonTitle() {
        return commonTitle;
    }
}
