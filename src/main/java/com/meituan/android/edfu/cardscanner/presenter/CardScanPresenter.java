/*
 * Drives live card scanning for a camera view. startScanning loads a native library and then a
 * model, reporting the outcome through onResult2 to the load listener. It optionally starts a
 * timeout timer that switches the host to photo capture, and installs a frame processor that
 * passes camera frames to the mask view until the scan has timed out or been released. The
 * scanFrame, recognizeFrame and inspectFrame entry points hand a frame to the detector together
 * with the crop region from getCropRect. That region depends on scanRect, so setScanRect should be
 * called before frames are processed.
 */
package com.meituan.android.edfu.cardscanner.presenter;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.android.edfu.cardscanner.ResizeListener;
import com.meituan.android.edfu.cardscanner.constants.ErrorCodes;
import com.meituan.android.edfu.cardscanner.inspect.InspectInput;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.AlgorithmConfig;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectListener;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.cardscanner.maskview.ScanMaskView;
import com.meituan.android.edfu.cardscanner.model.LibraryCallback;
import com.meituan.android.edfu.cardscanner.model.LoadStatusListener;
import com.meituan.android.edfu.cardscanner.model.LoaderManager2;
import com.meituan.android.edfu.cardscanner.model.ModelCallback;
import com.meituan.android.edfu.cardscanner.model.ModelConfig2;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeCallback;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.cardscanner.tools.CardScannerMonitor;
import com.meituan.android.edfu.cardscanner.ui.TimeoutTimer;
import com.meituan.android.edfu.cardscanner.utils.LogUtils;
import com.meituan.android.edfu.cardscanner.utils.RectMapper;
import com.meituan.android.edfu.edfucamera.argorithm.FrameCallback;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;
import com.meituan.android.edfu.edfucamera.cameraview.EdfuCameraView;

import java.util.HashMap;
import java.util.List;

/**
 * 卡扫描处理类
 */
public final class CardScanPresenter extends BaseCardScanPresenter<ScanMaskView> implements FrameDetectPresenter,
        TimeoutTimer.TimeoutListener, LoadStatusListener {

    /**
     * Created only when the configured timeout is enabled and stays null otherwise, which is why
     * release checks it before cancelling.
     */
    public TimeoutTimer countDownTimer;
    /**
     * Written by the timer and release paths and read in the frame callback; volatile makes these
     * writes visible across threads.
     */
    public volatile boolean timedOut;
    public volatile boolean destroyed;
    /**
     * Holds the latest value given to setDetectType; a value of 1 forces each incoming frame's
     * orientation to 0.
     */
    public int switchType;
    public LoadStatusListener listener;
    public ResizeListener host;
    public InspectInput inspector;
    public Rect scanRect;
    /**
     * Keeps the inspect metric to one report per detect mode; setDetectMode clears it.
     */
    public boolean countedInspect;

    public CardScanPresenter(@NonNull FragmentActivity activity,
                             @NonNull EdfuCameraView cameraView,
                             @NonNull ResizeListener host,
                             @NonNull LoadStatusListener loadStatusListener,
                             int detectType,
                             long startTime) {
        super(activity, cameraView, detectType, startTime);
        this.listener = loadStatusListener;
        this.host = host;
    }

    @Override
    public void release() {
        super.release();
        // Once set, the frame callback drops all further frames. Cancelling the timer stops a
        // later timeout from switching the host after release.
        destroyed = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /** 映射到预览坐标后的裁剪区域缓存 */
    public Rect cropRect2;

    /**
     * Three cases: a cached mapped rect is returned directly. With no cropRect, scanRect is
     * returned as is, and it may be null if setScanRect was never called. Otherwise cropRect is
     * mapped into preview coordinates using the preview size and scanRect, then cached.
     */
    public final Rect getCropRect() {
        if (cropRect2 != null) {
            return cropRect2;
        }
        if (cropRect == null) {
            return scanRect;
        } else {
            cropRect2 = RectMapper.mapRectToPreview(cropRect, getPreviewSize(), scanRect);
            return cropRect2;
        }
    }

    @Override
    public void startDetection() {
        cameraView.getCameraController().startFrameProcessing();
    }

    public void startScanning() {
        loadModels();
        startCountDown();
        setupProcessor();
    }

    public final void startCountDown() {
        if (!CardScanner.getInstance().getConfig().isTimeoutEnabled()) {
            return;
        }
        // The timer gets the full limit and half of it as its second argument; for example, a
        // 20000 ms limit gives 20000 and 10000.
        long scanTimeLimit = CardScanner.getInstance().getConfig().getOverTimeMillis();
        countDownTimer = new TimeoutTimer(scanTimeLimit, scanTimeLimit / 2, this);
        countDownTimer.start();
    }

    public final void loadModels() {
        // Notifies the listener through onError before any loading starts.
        onError();
        // Two-step load: the library for the current detect mode first, then its model only if the
        // library succeeded. A library failure reports false, while the model's success flag is
        // passed straight to onResult2.
        LoaderManager2.getInstance().loadLibrary(ModelConfig2.getModuleName(detectMode),
                new LibraryCallback() {
                    @Override
                    public void onLibraryResult(boolean state, String name) {
                        if (state) {
                            LoaderManager2.getInstance().loadModel(ModelConfig2.getModelName(detectMode), new ModelCallback() {
                                @Override
                                public void onModelLoaded(boolean success, String name, String detail) {
                                    onResult2(success);
                                }
                            });
                        } else {
                            onResult2(false);
                        }
                    }
                });
    }

    public final void recordInspectCount() {
        // Repeated inspections in the same detect mode report the metric once.
        if (countedInspect) {
            return;
        }
        countedInspect = true;
        CardScannerMonitor.getInstance().reportMetricWithTags("cardscanner_inspect_count", 0.0F, null);
    }

    @Override
    public void setDetectMode(int detectMode) {
        super.setDetectMode(detectMode);
        countedInspect = false;
    }

    public final void setupProcessor() {
        inspector = new InspectInput();
        cameraView.setCameraDataProcessor(new FrameCallback() {
            @Override
            public void onFrameReady(RawImage rawImage, int i) {
                // Frames arriving after a timeout or release are ignored entirely.
                if(!(CardScanPresenter.this.timedOut || CardScanPresenter.this.destroyed)){
                    inspector.image = rawImage;
                    if (switchType == 1) {
                        rawImage.m_nOrientation = 0;
                    }
                    // Refreshed on each frame, so a later setScanRect applies to the next frame.
                    inspector.region = scanRect;
                    maskView.onRawImage(rawImage);
                }
            }

            @Override
            public void onDestroy() {
                LogUtils.logInfo(tag, "processor destory");
            }

            @Override
            public void onAbort() {
                LogUtils.logInfo(tag, "processor init");
            }
        });
    }

    @Override
    public void onTimeOut() {
        LogUtils.logInfo(tag, "timeout");
        // Set before switching so the frame callback stops forwarding frames.
        timedOut = true;
        stopDetection();
    }

    @Override
    public void stopDetection() {
        //自动切换到拍照识别
        host.onResize(0, 1);
        // Also reached from onResult2 when loading fails with the timeout enabled, so this count
        // includes load-failure switches.
        CardScannerMonitor.getInstance().reportMetric("cardscanner_scan_autoswitch_to_photo_times", 1.0F);
    }

    @Override
    public void setDetectType(int dectectType) {
        switchType = dectectType;
        HashMap<String, String> tags = new HashMap<>();
        // The stored type is reported as a tag so switches can be split by type.
        tags.put("SWITCH_TYPE", String.valueOf(switchType));
        CardScannerMonitor.getInstance().reportMetricWithTags("cardscanner_page_model_switch_times", 1.0F, tags);
    }

    @Override
    public void scanFrame(RawImage rawImage) {
        detector.recognizeImage(rawImage, getCropRect(), new RecognizeCallback() {
            @Override
            public void onResult(RecognizeResult result) {
                // Timing is reported before the mask view sees the result, which is the reverse of
                // the order in recognizeFrame.
                reportTotalTime(result);
                maskView.onRecognized(result);
            }
        });
    }

    @Override
    public void inspectFrame(RawImage image,
                             List<LocalAlgorithm> localAlgorithms,
                             List<AlgorithmConfig> algorithmConfigs,
                             boolean noPreview,
                             final MultiInspectListener callback) {
        LogUtils.logInfo(tag, "start to inspect");
        recordInspectCount();
        // The caller's callback is wrapped so that a null callback simply discards the result.
        detector.inspectImage(image, getCropRect(), localAlgorithms, algorithmConfigs, new MultiInspectListener() {
            @Override
            public void onResult(@NonNull MultiInspectResult result) {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    @Override
    public void onResult2(boolean result) {
        if (listener != null) {
            listener.onResult2(result);
        }
        if (result) {
            CardScannerMonitor.getInstance().reportMetric("cardscanner_page_readycost", System.currentTimeMillis() - startTime);
        } else {
            if (CardScanner.getInstance().getConfig().isTimeoutEnabled()) {
                stopDetection();
            } else {
                RecognizeResult recognizeResult = new RecognizeResult();
                recognizeResult.code = -1;
                recognizeResult.message = ErrorCodes.getMessage(recognizeResult.code);
                maskView.onRecognized(recognizeResult);
            }
        }
    }

    @Override
    public void onError() {
        if (listener != null) {
            listener.onError();
        }
    }

    @Override
    public void onTick2(long millisUntilFinished) {

    }

    @Override
    public void setScanRect(Rect rect) {
        scanRect = rect;
    }

    @Override
    public void recognizeFrame(RawImage rawImage, RecognizeCallback recognizeCallback) {
        detector.recognizeImage(rawImage, getCropRect(), new RecognizeCallback() {
            @Override
            public void onResult(RecognizeResult result) {
                // The caller's callback is invoked without a null check, so recognizeCallback must
                // be non-null.
                recognizeCallback.onResult(result);
                reportTotalTime(result);
            }
        });
    }
}
