package com.meituan.android.payaccount.paymanager.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The answer of switching fingerprint pay: whether it worked and the message.
 */
@JsonBean
public class WalletOperateFingerprintPayResponse implements Serializable {
    private static final long serialVersionUID = 3478771454660952136L;
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
