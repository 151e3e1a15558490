package com.meituan.android.qcsc.business.basebizmodule.commonconstant;

/**
 * The partner (the server's partnerId) sent with an operation request; UNKNOWN when the request is for no one in
 * particular.
 */
public enum PrimaryTypeConstant {
    UNKNOWN(0);

    private final int value;

    PrimaryTypeConstant(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
