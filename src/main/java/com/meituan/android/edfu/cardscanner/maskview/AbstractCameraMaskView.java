/*
 * Base camera overlay for taking a picture. At construction it sizes the preview through the
 * presenter; it then inflates the subclass layout once and wires a back button and a shutter
 * button. A captured bitmap either goes to a CaptureView for confirmation, or, when
 * shouldShowCapturedImage returns false, goes straight on: capture type 1 returns it unrecognized
 * via recognize, and other types reach the presenter through postRecognize. handler, container and
 * presenter are shared with CaptureResultHandler and RemoveCaptureViewRunnable, which finish the
 * confirmation path.
 */
package com.meituan.android.edfu.cardscanner.maskview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.edfu.camerainterface.camera.CameraSize;
import com.meituan.android.edfu.cardscanner.AppResources;
import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.android.edfu.cardscanner.WebContainer;
import com.meituan.android.edfu.cardscanner.common.widget.CaptureView;
import com.meituan.android.edfu.cardscanner.presenter.CaptureInspectPresenter;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.cardscanner.utils.LogUtils;

public abstract class AbstractCameraMaskView implements MaskView {

    /**
     * The tag is the runtime class's simple name, so subclasses log under their own name.
     */
    public String tag = getClass().getSimpleName();
    public FragmentActivity activity;
    public ViewGroup container;
    public CaptureInspectPresenter presenter;
    public View rootView;
    public WebContainer controller;
    public Handler handler;

    public AbstractCameraMaskView(FragmentActivity activity,
                                  ViewGroup container,
                                  CaptureInspectPresenter presenter) {
        this.activity = activity;
        this.container = container;
        this.presenter = presenter;
        this.controller = new WebContainer(activity, container);
        // Main-thread handler used to post view work, such as showing the captured image and
        // starting recognition.
        this.handler = new Handler(Looper.getMainLooper());
        // This runs from the constructor, before any subclass constructor body, so presenter must
        // be non-null here and subclass fields are not yet assigned.
        initPreview();
    }

    /**
     * initialize preview size
     */
    public void initPreview() {
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int width = 4;
        int height = 3;
        // The preview is taller than wide: a 1080-pixel-wide screen gives 1080 * 4 / 3 = 1440
        // pixels, with integer division truncating any remainder.
        int previewHeight = screenWidth * width / height;
        int headerHeight = (int) activity.getResources().getDimension(AppResources.DimenRes.header_height);
        // The crop area starts below the header; with width 1080, a header of, say, 150 and a
        // preview of 1440, it spans top 150 to bottom 1590.
        Rect rect = new Rect(0, headerHeight, screenWidth, previewHeight + headerHeight);
        presenter.setCropRect(rect);
        presenter.setAspectRatio(width, height);
        // Preview and picture sizes both equal the crop rectangle, for example 1080 x 1440.
        presenter.setPreviewSize(new CameraSize(rect.width(), rect.height()));
        presenter.setPictureSize(new CameraSize(rect.width(), rect.height()));
    }

    @Override
    public void onRecognized(RecognizeResult result) {
        // The widget added by postRecognize is removed before the presenter finishes with the
        // result.
        controller.removeWidget();
        presenter.finishWithResult(result);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false leaves activity results to other handlers; onKeyDown below does the same
        // for key events.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public View getView() {
        // The view is inflated once and cached, so listeners are bound only once; inflating with
        // attachToRoot false leaves adding it to the container to the caller.
        if (rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(getLayoutId(), container, false);
            bindClickListeners(rootView);
        }
        return rootView;
    }

    public void onPreviewStarted() {
        // do-nothing
    }

    /**
     * subclass over-override to inflate combined custom view
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * bind click listeners, default param view is the rootView inflated by getLayoutId();
     */
    public void bindClickListeners(View view) {
        // Both ids must exist in the inflated layout, or findViewById returns null and setting the
        // listener throws.
        view.findViewById(getBackButtonId()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.close();
            }
        });

        view.findViewById(getTakePictureButtonId()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.logInfo(tag, "take picture");
                presenter.capturePicture(new CaptureInspectPresenter.CaptureCallback() {
                    @Override
                    public void onSuccess(final Bitmap bitmap) {
                        // Showing the image adds a view to the container, so it is posted to the
                        // main handler.
                        if (shouldShowCapturedImage()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showCapturedImage(bitmap);
                                }
                            });
                        } else {
                            // Capture type 1 returns the picture directly as a result; any other
                            // type hands it to the presenter for recognition.
                            if (CardScanner.getInstance().getConfig().getCaptureType() == 1) {
                                recognize(bitmap);
                            } else {
                                postRecognize(bitmap);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

            }
        });


    }

    @IdRes
    public abstract int getBackButtonId();

    @IdRes
    public abstract int getTakePictureButtonId();

    public void showCapturedImage(Bitmap bitmap) {
        // The CaptureView is laid over the container, and its retake and confirm actions go to a
        // CaptureResultHandler holding this view, the CaptureView and the bitmap.
        CaptureView capturedView = new CaptureView(activity);
        capturedView.setCaptureImg(bitmap);
        capturedView.setOnCaptureResultListener(new CaptureResultHandler(this, capturedView, bitmap));
        container.addView(capturedView);
    }

    /**
     * Subclasses return false to skip the confirmation step and route the picture at once.
     */
    public boolean shouldShowCapturedImage() {
        return true;
    }

    /**
     * Hands the picture to the presenter for recognition on the main thread.
     */
    public final void postRecognize(final Bitmap bitmap) {
        // Posting to the main looper keeps presenter.recognizeAndShow and the widget change on the
        // UI thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.logInfo(tag, "start to recognize");
                presenter.recognizeAndShow(bitmap);
                // The widget is added after recognizeAndShow, and onRecognized removes it later.
                controller.addWidget();
            }
        });
    }

    /**
     * Passes the picture on as a result without recognizing it here.
     */
    public final void recognize(Bitmap image) {
        // Only the image is set on this result before it is passed to the presenter.
        RecognizeResult result = new RecognizeResult();
        result.image = image;
        presenter.finishWithResult(result);
    }
}
