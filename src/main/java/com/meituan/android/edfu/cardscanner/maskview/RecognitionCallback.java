package com.meituan.android.edfu.cardscanner.maskview;

import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;

/**
 * Callbacks around offline frame inspection: decide whether to accept frames, get prepare and
 * release notices, receive results and resets.
 */
public interface RecognitionCallback {

    /**
     * 是否接受此帧进一步处理
     * @param rawImage 原始帧
     * @param result 离线识别结果 nullable
     * @param isInspecting 当前是否正在识别
     * @return 是否接受
     */
    boolean acceptFrame(RawImage rawImage,
                        MultiInspectResult result,
                        boolean isInspecting);

    /**
     * 准备开始接受离线识别
     */
    void onPrepare();

    /**
     * 离线识别结束
     * @param rawImage 原始帧
     * @param inspectResult 识别结果
     * @param resultEntity 如果有走云端，这个是云端识别结果 nullable
     */
    void onInspectResult(RawImage rawImage, MultiInspectResult inspectResult, RecognizeResult resultEntity);

    /**
     * 停止接受离线识别
     */
    void onRelease();

    /**
     * 识别复位
     */
    void onReset();
}
