package com.meituan.android.pay.common.payment.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * JSON bean of the offer to open credit pay on a payment: the page that opens it and the data it is
 * handed.
 */
@JsonBean
public class CreditPayOpenInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String url;
    private String data;

    public String getUrl() {
        return url;
    }

    public String getData() {
        return data;
    }
}
