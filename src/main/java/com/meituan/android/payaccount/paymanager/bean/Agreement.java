package com.meituan.android.payaccount.paymanager.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * An agreement the pay settings show: the text before it, its name and its link.
 */
@JsonBean
public class Agreement implements Serializable {
    private static final long serialVersionUID = 8248524515423360847L;
    private String agreementPrefix;
    private String agreementName;
    private String agreementUrl;

    public String getAgreementPrefix() {
        return agreementPrefix;
    }

    public String getAgreementName() {
        return agreementName;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }
}
