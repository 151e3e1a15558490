package com.meituan.itc.android.mtnn;

/**
 * The memory layout of a tensor's data, with the code the native engine uses for it.
 */
public enum DataFormat {
    DataFormat_UNKNOW(-1),
    DataFormat_NCHW(0),
    DataFormat_NHWC(1),
    DataFormat_NC4HW4(2);

    public final int nativeValue;

    DataFormat(int nativeValue) {
        this.nativeValue = nativeValue;
    }

    public int toNative() {
        return nativeValue;
    }
}
