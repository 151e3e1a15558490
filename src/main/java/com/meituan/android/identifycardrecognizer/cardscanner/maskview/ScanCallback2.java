/*
 * Callbacks that ScanPipeline drives for each frame. checkInspect decides whether to continue;
 * then comes either onInspectFailed, or onInspectStart followed by onRecognized and
 * onRecognizeEnd.
 */
package com.meituan.android.identifycardrecognizer.cardscanner.maskview;

import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;

public interface ScanCallback2 {

    boolean checkInspect(RawImage rawImage, MultiInspectResult result, boolean timeout);

    void onInspectStart();

    void onInspectFailed();

    void onRecognized(RawImage rawImage, MultiInspectResult inspectResult, RecognizeResult recognizeResult);

    void onRecognizeEnd();
}
