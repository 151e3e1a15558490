/*
 * Declares native entry points for card detection: objInit creates a native object and returns its
 * address as a long, detect runs on a RawImage against that address, and objFree releases it.
 */
package com.meituan.android.edfu.cardscanner.detector.jni;

import com.meituan.android.edfu.cardscanner.detector.DetectResult;
import com.meituan.android.edfu.cardscanner.inspect.AlgorithmWrapper;
import com.meituan.android.edfu.cardscanner.inspect.ExtraInfo;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;

public class JNICardDetect {
    public static native long objInit(String detectModel, int detectorType, Object context);

    public static native DetectResult detect(long objaddr, RawImage image,
                                             AlgorithmWrapper configWrapper,
                                             ExtraInfo extraInfo);

    public static native void objFree(long objaddr);
}
