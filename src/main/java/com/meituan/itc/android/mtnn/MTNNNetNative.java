package com.meituan.itc.android.mtnn;

import java.nio.ByteBuffer;

/**
 * The bindings of the native net engine's tensor calls; the engine library that implements them is
 * loaded by whoever creates the net, before any tensor exists.
 */
public class MTNNNetNative {

    public static native boolean nativeReshapeTensor(long reshapeHandle, long tensorHandle, int[] dims);

    public static native int nativeTensorByteSize(long tensorHandle, int format);

    public static native int nativeTensorElementSize(long tensorHandle, int format);

    public static native int nativeTensorGetDType(long tensorHandle);

    public static native int[] nativeTensorGetDimensions(long tensorHandle);

    public static native void nativeTensorGetData(long tensorHandle, int format, float[] dest);

    public static native void nativeTensorGetIntData(long tensorHandle, int format, int[] dest);

    public static native void nativeTensorGetUINT8Data(long tensorHandle, int format, byte[] dest);

    public static native boolean nativeTensorSetInputByteBufferData(long tensorHandle, int format, ByteBuffer input);

    public static native boolean nativeTensorSetInputByteData(long tensorHandle, int format, byte[] input);

    public static native boolean nativeSetInputFloatData(long tensorHandle, int format, float[] input);

    public static native boolean nativeSetInputIntData(long tensorHandle, int format, int[] input);
}
