package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * Where closing the retain page leads: "standard-cashier" or the business's page. Key guessed from
 * the getter.
 */
@JsonBean
public class RetainDisplayCloseInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("type")
    private String type;

    public String getType() {
        return type;
    }
}
