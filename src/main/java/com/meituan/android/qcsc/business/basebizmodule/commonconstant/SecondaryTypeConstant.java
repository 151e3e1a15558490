package com.meituan.android.qcsc.business.basebizmodule.commonconstant;

/**
 * The partner car type (the server's partnerCarTypeId) sent with an operation request; UNKNOWN when the request is for no one in
 * particular.
 */
public enum SecondaryTypeConstant {
    UNKNOWN(0);

    private final int value;

    SecondaryTypeConstant(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
