package com.meituan.android.qcsc.business.basebizmodule.commonconstant;

/**
 * The car type a third-party ride is ordered as; the enterprise pay panel tells the taxi apart,
 * which enterprise pay does not support. Its code 2 is a guess, taken from the taxi's order type
 * ({@code OrderType.TAXI}).
 */
public enum CarTypeEnum {
    MT_TAXI(2);

    public final int code;

    CarTypeEnum(int code) {
        this.code = code;
    }
}
