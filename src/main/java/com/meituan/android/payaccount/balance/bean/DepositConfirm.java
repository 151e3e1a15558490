package com.meituan.android.payaccount.balance.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The answer to a confirmed deposit: the page that pays it.
 */
@JsonBean
public class DepositConfirm implements Serializable {
    private static final long serialVersionUID = -1753820419342647719L;
    private String url;

    public String getUrl() {
        return url;
    }
}
