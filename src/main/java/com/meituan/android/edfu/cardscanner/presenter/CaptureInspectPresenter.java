/*
 * Presenter contract for scanning by taking single pictures. On top of CardScanView it adds a
 * flash-mode setter, two capture calls that deliver the picture later through a callback, and
 * multi-algorithm inspection of a bitmap.
 */
package com.meituan.android.edfu.cardscanner.presenter;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.meituan.android.edfu.cardscanner.detector.DetectCallback;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.AlgorithmConfig;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectListener;

import java.util.List;

public interface CaptureInspectPresenter extends CardScanView {

    void setFlashMode(int flashMode);

    /**
     * InspectCardScanPresenter calls onSuccess with the captured bitmap, or onError with an
     * IllegalStateException when the camera delivered no bitmap.
     */
    interface CaptureCallback {

        void onSuccess(Bitmap bitmap);

        void onError(Throwable throwable);

    }

    void capturePicture(CaptureCallback callback);

    void captureForDetection(DetectCallback callback);

    void inspectBitmap(Bitmap bitmap,
            @NonNull List<LocalAlgorithm> localAlgorithms,
            List<AlgorithmConfig> algorithmConfigs,
            @NonNull MultiInspectListener listener);
}
