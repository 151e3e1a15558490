package com.meituan.android.payaccount.paymanager.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The fingerprint pay row: on or off, the process it is opened with, its texts and agreement, and
 * the texts of the dialog that switches it off.
 */
@JsonBean
public class TouchPayInfo implements Serializable {
    private static final long serialVersionUID = 4762689562690464877L;
    private boolean open;
    private int fingerprintProcess;
    private String content;
    private String agreementName;
    private String agreementUrl;
    private String disableDesc;
    private String cancelButtonDesc;
    private String disableButtonDesc;

    public boolean isOpen() {
        return open;
    }

    public int getFingerprintProcess() {
        return fingerprintProcess;
    }

    public String getContent() {
        return content;
    }

    public String getAgreementName() {
        return agreementName;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public String getDisableDesc() {
        return disableDesc;
    }

    public String getCancelButtonDesc() {
        return cancelButtonDesc;
    }

    public String getDisableButtonDesc() {
        return disableButtonDesc;
    }
}
