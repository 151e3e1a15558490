package com.meituan.qcs.c.android.ui.biz;

/**
 * The kind of ride an order or a message belongs to, by the code the server sends.
 */
public enum BizType {
    BIZ_TYPE_FAST(1),
    BIZ_TYPE_TAXI(2);

    public final int code;

    BizType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
