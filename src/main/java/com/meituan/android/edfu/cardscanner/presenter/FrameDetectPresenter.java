/*
 * Presenter contract for scanning a stream of camera frames passed as RawImage objects rather than
 * captured bitmaps. It adds starting and stopping detection, a scan rectangle, per-frame scanning
 * and recognition, and multi-algorithm inspection of a frame with a flag that allows the
 * algorithms to run in parallel.
 */
package com.meituan.android.edfu.cardscanner.presenter;

import android.graphics.Rect;

import com.meituan.android.edfu.cardscanner.inspect.multiinspect.AlgorithmConfig;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectListener;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeCallback;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;

import java.util.List;

public interface FrameDetectPresenter extends CardScanView {

    void startDetection();

    void scanFrame(RawImage rawImage);

    void setScanRect(Rect rect);

    void recognizeFrame(RawImage rawImage, RecognizeCallback callback);

    void stopDetection();

    void setDetectType(int detectType);

    void inspectFrame(RawImage rawImage,
            List<LocalAlgorithm> algorithms,
            List<AlgorithmConfig> algorithmConfigs,
            boolean enableParallel,
            MultiInspectListener listener);

}
