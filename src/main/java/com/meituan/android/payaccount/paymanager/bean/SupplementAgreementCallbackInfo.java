package com.meituan.android.payaccount.paymanager.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The answer of signing a supplementary agreement: the message.
 */
@JsonBean
public class SupplementAgreementCallbackInfo implements Serializable {
    private static final long serialVersionUID = 8077205105250173987L;
    private String message;

    public String getMessage() {
        return message;
    }
}
