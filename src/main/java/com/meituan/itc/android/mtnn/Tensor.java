/*
 * Wraps a tensor held by native code through its handle, and caches Java arrays that the native
 * getters fill in the tensor's current data format. Each getter allocates its array once, sized by
 * the native element count for that format, then refills that same array on later calls, so a
 * returned array is shared and later calls overwrite it. Reshaping, or switching to a different
 * format, drops the caches so the next get allocates at the new size. Setters and size queries
 * pass the handle and format straight to the native calls.
 */
package com.meituan.itc.android.mtnn;

import java.nio.ByteBuffer;

public class Tensor {
    public float[] floatData = null;
    public int[] intData = null;
    public byte[] byteData = null;

    /**
     * Passed to the native calls as the tensor to act on.
     */
    public long nativeHandle = 0;
    // Handle passed to the native reshape call together with the tensor handle
    public long reshapeHandle = 0;

    /**
     * Format used when reading and writing data; it also goes to the native element and byte size
     * queries, and stays NCHW unless setDataFormat changes it.
     */
    public DataFormat dataFormat = DataFormat.DataFormat_NCHW;

    public Tensor(long nativeHandle, long reshapeHandle) {
        this.nativeHandle = nativeHandle;
        this.reshapeHandle = reshapeHandle;
    }

    public float[] getFloatData() {
        if (floatData == null) {
            // Sized from the element count under the current format, which is why setDataFormat
            // and reshape clear this cache when that count may change.
            floatData = new float[getElementSize()];
        }
        // Refills the cached array in place, so an array returned by an earlier call sees the new
        // values too.
        MTNNNetNative.nativeTensorGetData(nativeHandle, dataFormat.toNative(), floatData);
        return floatData;
    }

    public int[] getIntData() {
        if (intData == null) {
            intData = new int[getElementSize()];
        }
        MTNNNetNative.nativeTensorGetIntData(nativeHandle, dataFormat.toNative(), intData);
        return intData;
    }

    public byte[] getByteData() {
        if (byteData == null) {
            byteData = new byte[getElementSize()];
        }
        MTNNNetNative.nativeTensorGetUINT8Data(nativeHandle, dataFormat.toNative(), byteData);
        return byteData;
    }

    public boolean reshape(int[] dims) {
        // The cached arrays are dropped so the next get call allocates an array sized for the new
        // dimensions.
        boolean ret = MTNNNetNative.nativeReshapeTensor(reshapeHandle, nativeHandle, dims);
        floatData = null;
        intData = null;
        byteData = null;
        return ret;
    }

    public boolean setDataFormat(DataFormat format) {
        // The unknown format is rejected, and the tensor and its caches stay as they were.
        if (format == DataFormat.DataFormat_UNKNOW) {
            return false;
        }
        // Setting the same format again keeps the caches, since the element count they were sized
        // by is unchanged.
        if (format != dataFormat) {
            floatData = null;
            intData = null;
            byteData = null;
        }
        dataFormat = format;
        return true;
    }

    public int getByteSize() {
        return MTNNNetNative.nativeTensorByteSize(nativeHandle, dataFormat.toNative());
    }

    public DType getDType() {
        return DType.fromNative(MTNNNetNative.nativeTensorGetDType(nativeHandle));
    }

    public DataFormat getDataFormat() {
        return dataFormat;
    }

    public int[] getDimensions() {
        return MTNNNetNative.nativeTensorGetDimensions(nativeHandle);
    }

    public int getElementSize() {
        return MTNNNetNative.nativeTensorElementSize(nativeHandle, dataFormat.toNative());
    }

    public long getNativeHandle() {
        return nativeHandle;
    }

    /**
     * Writes the buffer in the current format; the result is the native call's success flag.
     */
    public boolean setInputByteBufferData(ByteBuffer input) {
        return MTNNNetNative.nativeTensorSetInputByteBufferData(nativeHandle, dataFormat.toNative(), input);
    }

    public boolean setInputByteData(byte[] input) {
        return MTNNNetNative.nativeTensorSetInputByteData(nativeHandle, dataFormat.toNative(), input);
    }

    public boolean setInputFloatData(float[] input) {
        return MTNNNetNative.nativeSetInputFloatData(nativeHandle, dataFormat.toNative(), input);
    }

    public boolean setInputIntData(int[] input) {
        return MTNNNetNative.nativeSetInputIntData(nativeHandle, dataFormat.toNative(), input);
    }
}
