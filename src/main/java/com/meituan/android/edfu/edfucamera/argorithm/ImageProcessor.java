package com.meituan.android.edfu.edfucamera.argorithm;

/**
 * Takes the camera's preview frames and hands them, one at a time, to the frame callback it was
 * started with.
 */
public interface ImageProcessor {
    void pushFrame(byte[] srcData, int srcW, int srcH, int stride, int srcRotateDegree, int sequence, int srcFormat, boolean mMirror);

    void start(FrameCallback frameCallback);

    void destroy();
}
