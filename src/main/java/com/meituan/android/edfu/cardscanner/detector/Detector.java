package com.meituan.android.edfu.cardscanner.detector;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.meituan.android.edfu.cardscanner.inspect.multiinspect.AlgorithmConfig;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectListener;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeCallback;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;

import java.util.List;

/**
 * 识别处理类
 */
public interface Detector {

    /**
     * 设置当前的检测type, 之前的会被释放
     *
     * @param type 检测类型, 见 {@link com.meituan.android.edfu.cardscanner.constants.ScanTypes}
     */
    void setType(int type);

    /**
     * 识别bitmap
     *
     * @param bitmap 图片
     * @param callback 识别结果回调
     */
    void recognizeBitmap(Bitmap bitmap, RecognizeCallback callback);

    /**
     * 识别图片
     *
     * @param photo 图片
     * @param cropRect 裁剪区域
     * @param callback 识别结果回调
     */
    void recognizeImage(RawImage photo, Rect cropRect, RecognizeCallback callback);

    /**
     * 检测bitmap
     *
     * @param bitmap 图片
     * @param region 检测区域
     * @param list 本地算法列表
     * @param configList 算法配置列表
     * @param callback 检测结果回调
     */
    void inspectBitmap(Bitmap bitmap, Rect region, @NonNull List<LocalAlgorithm> list,
                       List<AlgorithmConfig> configList, MultiInspectListener callback);

    /**
     * 检测图片
     *
     * @param photo 图片
     * @param region 检测区域
     * @param algorithmList 本地算法列表
     * @param configList 算法配置列表
     * @param callback 检测结果回调
     */
    void inspectImage(RawImage photo, Rect region, @NonNull List<LocalAlgorithm> algorithmList,
                      List<AlgorithmConfig> configList, MultiInspectListener callback);

    /**
     * release
     */
    void release();
}
