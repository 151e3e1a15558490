/*
 * Contract between an album image handler and the code that runs recognition: recognize a bitmap,
 * run local inspection algorithms on it, hand on a final result, or close.
 */
package com.meituan.android.edfu.cardscanner.album;

import android.graphics.Bitmap;

import com.meituan.android.edfu.cardscanner.inspect.multiinspect.AlgorithmConfig;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectListener;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeCallback;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;

import java.util.List;

public interface AlbumPresenter {
    void close();

    void recognize(Bitmap image, RecognizeCallback callback);

    /**
     * Takes the final result to hand on; in AlbumPresenterImp this dispatches it and finishes the
     * activity.
     */
    void onRecognized(RecognizeResult result);

    void detect(Bitmap image, List<LocalAlgorithm> algorithms, List<AlgorithmConfig> configs, MultiInspectListener listener);
}
