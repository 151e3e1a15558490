package com.meituan.itc.android.mtnn;

/**
 * The element type of a tensor, from the code the native engine reports.
 */
public enum DType {
    DType_UNKNOW(-1),
    DType_FLOAT(0),
    DType_INT32(1),
    DType_UINT8(2);

    public final int nativeValue;

    DType(int nativeValue) {
        this.nativeValue = nativeValue;
    }

    /**
     * A code the engine doesn't name gives DType_UNKNOW.
     */
    public static DType fromNative(int value) {
        for (DType type : values()) {
            if (type.nativeValue == value) {
                return type;
            }
        }
        return DType_UNKNOW;
    }
}
