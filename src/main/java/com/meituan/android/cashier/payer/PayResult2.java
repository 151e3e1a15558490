package com.meituan.android.cashier.payer;

import java.io.Serializable;

/**
 * A payment channel's failure answer: its code and message.
 */
public class PayResult2 implements Serializable {

    private int code;
    private String message;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
