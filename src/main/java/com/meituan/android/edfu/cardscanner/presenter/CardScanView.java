/*
 * Contract between a card-scanning screen and its presenter. It covers camera controls (zoom,
 * facing, flash, preview and picture sizes, aspect ratio, crop area), bitmap recognition, and
 * ending the screen either with a result or by closing. BaseCardScanPresenter implements all of it
 * on top of an EdfuCameraView and a detector. CaptureInspectPresenter and FrameDetectPresenter
 * extend it for capture-based and frame-based scanning.
 */
package com.meituan.android.edfu.cardscanner.presenter;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.meituan.android.edfu.camerainterface.camera.CameraSize;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeCallback;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;

import java.util.List;

public interface CardScanView {

    float getMaxZoom();

    float getMinZoom();

    List<CameraSize> getSupportedPreviewSizes();

    List<CameraSize> getSupportedPictureSizes();

    void close();

    void setDetectMode(int detectMode);

    void setFacing(int facing);

    void recognize(Bitmap bitmap, RecognizeCallback recognizeCallback);

    void finishWithResult(RecognizeResult recognizeResult);

    void setPictureSize(@NonNull CameraSize pictureSize);

    void setAspectRatio(int aspectX, int aspectY);

    CameraSize getPreviewSize();

    void setFlashOn(boolean isFlashOn);

    float getZoom();

    boolean isFlashOn();

    void setPreviewSize(@NonNull CameraSize previewSize);

    void setZoom(float zoom);

    void setCropRect(@NonNull Rect rect);

    void recognizeAndShow(Bitmap bitmap);

    int getFacing();
}
