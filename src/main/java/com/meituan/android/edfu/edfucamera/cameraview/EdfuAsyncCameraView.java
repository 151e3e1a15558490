/*
 * Hosts a camera preview: the constructor picks a preview surface by API level, adds it as a
 * full-size centred child, wires a CameraDeviceImpl to it and applies the styled XML attributes
 * through setters that delegate to that controller. The orientation detector keeps
 * displayOrientation and sensorOrientation current; these feed preview measurement, stream
 * orientation when the surface is ready, and the rotation computed for each camera frame. Frames
 * from the controller pass through frameCallback into the frame processor and then to an optional
 * user data callback, while render events from the previewer are relayed to an optional user
 * RenderCallback.
 */
package com.meituan.android.edfu.edfucamera.cameraview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.opengl.EGLContext;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.android.edfu.camerainterface.camera.AspectRatio;
import com.meituan.android.edfu.camerainterface.camera.CameraFacing;
import com.meituan.android.edfu.camerainterface.camera.PreviewSize;
import com.meituan.android.edfu.camerainterface.cameraDevice.CameraController;
import com.meituan.android.edfu.camerainterface.cameraDevice.CameraDeviceEvents;
import com.meituan.android.edfu.camerainterface.cameraDevice.CameraDeviceImpl;
import com.meituan.android.edfu.camerainterface.cameraOrientation.OrientationDetector;
import com.meituan.android.edfu.core.R;
import com.meituan.android.edfu.edfucamera.argorithm.DefaultFrameProcessor;
import com.meituan.android.edfu.edfucamera.argorithm.FrameProcessor;
import com.meituan.android.edfu.edfucamera.argorithm.ProcessorConfig;
import com.meituan.android.edfu.edfupreviewer.api.Previewer;
import com.meituan.android.edfu.edfupreviewer.api.RenderProduct;
import com.meituan.android.edfu.edfupreviewer.surface.GlPreviewSurface;
import com.meituan.android.edfu.edfupreviewer.surface.PreviewSurface;
import com.meituan.android.edfu.edfupreviewer.surface.RenderCallback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself with the controller as device listener, with the detector as orientation
 * listener and with the previewer as render callback, so all three report back into this view.
 */
public final class EdfuAsyncCameraView extends BaseCameraView
        implements CameraDeviceEvents.CameraDeviceListener, OrientationDetector.OrientationListener, RenderCallback {

    /**
     * Flash mode values handed unchanged to the controller; FLASH_OFF is the default when the XML
     * attribute is absent.
     */
    public static final int FLASH_OFF = 0;
    public static final int FLASH_ON = 1;
    public static final int FLASH_TORCH = 2;
    public static final int FLASH_AUTO = 3;
    public static final int FLASH_RED_EYE = 4;
    public static final int DEFAULT_FACING = CameraFacing.FACING_FRONT;
    public static final int FACING_BACK = CameraFacing.FACING_BACK;

    /**
     * Set by the orientation detector and read only when the preview surface becomes ready, so a
     * later change is not pushed to the previewer until the next surface-ready event.
     */
    public int displayOrientation;

    /**
     * Camera sensor angle from the detector; stays 0 until the detector reports, which makes the
     * per-frame rotation depend only on primaryOrientation.
     */
    public int sensorOrientation;

    public final OrientationDetector orientationDetector;

    public final Previewer previewer;

    public CameraController cameraController;

    /**
     * Only startPreview notifies these, always with state 1; duplicates are allowed, so a listener
     * added twice is called twice.
     */
    public List<EdfuCameraView.CameraStateListener> stateListeners;

    public boolean adjustViewBounds;

    /**
     * Starts as the screen size in pixels; onLayout pushes it to the controller on every layout,
     * and if it is set to null the previewer's view size is used instead.
     */
    public PreviewSize previewSize;

    public boolean previewStarted = false;

    /**
     * Receives every camera frame via processFrame; null skips processing, but frames still reach
     * cameraDataCallback.
     */
    public FrameProcessor frameProcessor;

    // 给用户使用
    public RenderCallback renderCallback;

    // 指示是否需要根据Orientation给出正确的
    public boolean orientationSensitive = false;

    /**
     * Called for every frame after the frame processor, with the same rotation the controller
     * reports.
     */
    public CameraDeviceEvents.FrameCallback cameraDataCallback;

    public EdfuAsyncCameraView(Context context) {
        this(context, null);
    }

    public EdfuAsyncCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Statements are ordered by dependency: the previewer must exist before CameraDeviceImpl takes
     * it, and the attribute setters at the end call into cameraController, so they must come after
     * it is created.
     */
    public EdfuAsyncCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        // Below Android M a PreviewSurface is used, otherwise the GL-based GlPreviewSurface.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            previewer = new PreviewSurface(context);
        } else {
            previewer = new GlPreviewSurface(context);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView((View) previewer, layoutParams);

        previewer.setRenderCallback(this);
        orientationDetector = new OrientationDetector(context, this);
        int screenW = context.getResources().getDisplayMetrics().widthPixels;
        int screenH = context.getResources().getDisplayMetrics().heightPixels;
        // Captured once at construction in pixels, so later rotation or resizing does not change
        // it.
        previewSize = new PreviewSize(screenW, screenH);
        cameraController = new CameraDeviceImpl(context, previewer);
        cameraController.setDeviceListener(this);
        // frameCallback is an instance field initializer, which runs after super() returns and
        // before this body, so it is already non-null here.
        cameraController.setFrameCallback(frameCallback);
        cameraController.setPreviewSize(previewSize);
        stateListeners = new ArrayList<>();

        frameProcessor = new DefaultFrameProcessor();
        // Attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EdfuCameraView, 0, R.style.Widget_CameraView);
        // adjustViewBounds starts false, so the default true differs and the setter triggers a
        // layout request.
        setAdjustViewBounds(a.getBoolean(R.styleable.EdfuCameraView_android_adjustViewBounds, true));
        setFacing(a.getInt(R.styleable.EdfuCameraView_cameraFacing, DEFAULT_FACING));
        String ratio = a.getString(R.styleable.EdfuCameraView_cameraRatio);
        // Without a cameraRatio attribute the view falls back to AspectRatio.DEFAULT.
        if (ratio != null) {
            setAspectRatio(AspectRatio.parse(ratio));
        } else {
            setAspectRatio(AspectRatio.DEFAULT);
        }

        setFlash(a.getInt(R.styleable.EdfuCameraView_flashMode, FLASH_OFF));
        // TypedArray must be recycled after use; every value needed has already been read.
        a.recycle();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            // Skipped in the layout editor, where no display orientation events are wanted; the
            // detector is disabled again before detaching.
            orientationDetector.enable(getDisplay());
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        if (!isInEditMode()) {
            orientationDetector.disable();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDisplayOrientationChanged(int displayOrientation) {
        this.displayOrientation = displayOrientation;
    }

    @Override
    public final void onSensorOrientationChanged(int cameraOrientation) {
        this.sensorOrientation = cameraOrientation;
    }

    /**
     * Gives the previewer the camera stream size and the current display orientation; if this
     * fires before any orientation event, displayOrientation is still 0.
     */
    @Override
    public final void onPreviewSurfaceReady(Object surface, PreviewSize stream) {
        previewer.setStreamSize(stream.width, stream.height);
        previewer.setOrientation(displayOrientation, orientationDetector.isLandscape());
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isInEditMode()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // When only one dimension is EXACTLY, the other is derived by multiplying by
        // ratio.toFloat() and capped by an AT_MOST bound; e.g. width 720 with toFloat() of 1.5
        // gives height exactly 1080, or 1000 if the height spec is AT_MOST 1000.
        if (adjustViewBounds) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
                AspectRatio ratio = getAspectRatio();
                // Despite its name, w is the derived height.
                int w = (int) (MeasureSpec.getSize(widthMeasureSpec) * ratio.toFloat());
                if (heightMode == MeasureSpec.AT_MOST) {
                    w = Math.min(w, MeasureSpec.getSize(heightMeasureSpec));
                }
                super.onMeasure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY));
            } else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
                AspectRatio ratio = getAspectRatio();
                // Here h is the derived width, taken from the exact height.
                int h = (int) (MeasureSpec.getSize(heightMeasureSpec) * ratio.toFloat());

                if (widthMode == MeasureSpec.AT_MOST) {
                    h = Math.min(h, MeasureSpec.getSize(widthMeasureSpec));
                }
                super.onMeasure(MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY), heightMeasureSpec);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

            // The preview child is then sized to the camera ratio so it covers the whole view on
            // both axes, spilling past one edge and staying centred by its gravity.
            int measuredHeight = getMeasuredHeight();
            int measuredWidth = getMeasuredWidth();
            AspectRatio realAspectRatio = getAspectRatio();
            // In portrait the ratio is inverted so it matches the on-screen shape of the frames.
            if (!orientationDetector.isLandscape()) {
                realAspectRatio = realAspectRatio.inverse();
            }
            // Integer maths: for a 1080x1920 view with x=3, y=4, 1920 < 4*1080/3=1440 is false, so
            // the child becomes 3*1920/4=1440 wide by 1920 tall, overflowing the width.
            if (measuredHeight < realAspectRatio.y * measuredWidth / realAspectRatio.x) {
                previewer.getView().measure(
                        MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(measuredWidth * realAspectRatio.y / realAspectRatio.x, MeasureSpec.EXACTLY));
            } else {
                previewer.getView().measure(
                        MeasureSpec.makeMeasureSpec(realAspectRatio.x * measuredHeight / realAspectRatio.y, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Re-sent on every layout so the controller tracks the latest size; with a null
        // previewSize the previewer's measured view size is used.
        if (previewSize == null) {
            cameraController.setPreviewSize(new PreviewSize(previewer.getViewWidth(), previewer.getViewHeight()));
        } else {
            cameraController.setPreviewSize(previewSize);
        }
    }

    /**
     * Adds whether the active camera faces back, so the processor can account for mirroring.
     */
    private void processFrame(byte[] rgb, int width, int height, int stride,
                             int rotation, int primaryOrientation, int format) {
        if (frameProcessor != null) {
            frameProcessor.process(rgb, width, height, stride, rotation,
                    primaryOrientation, format, getFacing() == FACING_BACK);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // A single-finger touch focuses at that point, scaled against the view size; every event
        // is consumed, so multi-touch does nothing but is still swallowed.
        if (event.getPointerCount() == 1) {
            cameraController.focusAt(event.getX(), event.getY(), getWidth(), getHeight());
            return true;
        }
        return true;
    }

    @Override
    public final void startPreview() {
        cameraController.startPreview();
        previewStarted = true;
        // Listeners learn of start only; stopPreview clears the flag without notifying them.
        notifyStateListeners(1);
    }

    @Override
    public final void stopPreview() {
        cameraController.stopPreview();
        previewStarted = false;
    }

    @Override
    public final void setPrivacyToken(String token) {
        if (cameraController != null) {
            cameraController.setPrivacyToken(token);
        }
    }

    public final Bitmap getBitmap() {
        return previewer.getBitmap();
    }

    @Override
    public final void setFacing(int facing) {
        cameraController.setFacing(facing);
    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public final void setAspectRatio(AspectRatio ratio) {
        // An unchanged ratio returns early, avoiding a needless relayout; otherwise requestLayout
        // makes onMeasure resize the preview to the new ratio.
        if (cameraController.getAspectRatio().equals(ratio)) {
            return;
        }
        cameraController.setAspectRatio(ratio);
        requestLayout();
    }


    @Override
    public final void setCameraLock(boolean exposureLocked, boolean focusLocked) {
        cameraController.setCameraLock(exposureLocked, focusLocked);
    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public final void setFlash(@EdfuCameraView.Flash int flash) {
        cameraController.setFlash(flash);
    }

    public final void setAdjustViewBounds(boolean adjustViewBounds) {
        // A layout pass is requested only when the value changes.
        if (this.adjustViewBounds != adjustViewBounds) {
            this.adjustViewBounds = adjustViewBounds;
            requestLayout();
        }
    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public final int getFacing() {
        return cameraController.getFacing();
    }

    @SuppressWarnings("WeakerAccess")
    public final AspectRatio getAspectRatio() {
        return cameraController.getAspectRatio();
    }

    public final PreviewSize getPreviewSize() {
        return cameraController.getPreviewSize();
    }

    /**
     * Replaces the processor that receives frames; passing null turns frame processing off.
     */
    public final void setAgorithmApi(FrameProcessor api) {
        frameProcessor = api;
    }

    public final Previewer getPreviewer() {
        return previewer;
    }

    public final CameraController getCameraController() {
        return cameraController;
    }

    @Override
    public final boolean getPreviewStart() {
        return previewStarted;
    }

    public final Previewer createPreviewer(Context context) {
        return null;
    }

    public final void setRenderEnable(boolean enable) {
        if (previewer != null) {
            previewer.setRenderEnable(enable);
        }
    }

    public final void setAgorithmsRender(RenderProduct product) {
        if (previewer != null && product != null) {
            previewer.setProduct(product);
        }
    }

    /**
     * Stored only; it reaches the controller at the next onLayout.
     */
    public final void setPreviewSize(PreviewSize previewSize) {
        this.previewSize = previewSize;
    }

    public final void setOrientationSensitive(boolean orientationSensitive) {
        this.orientationSensitive = orientationSensitive;
    }

    /**
     * Forwarded to whichever processor is current; with no processor the config is dropped.
     */
    public final void setCameraDataProcessor(ProcessorConfig processorConfig) {
        if (frameProcessor != null) {
            frameProcessor.setProcessorConfig(processorConfig);
        }
    }

    /**
     * Releases the frame processor, detaches this view and any render product from the previewer,
     * and drops both user callbacks, so later frames and render events are no longer forwarded.
     */
    @Override
    public final void release() {
        if (frameProcessor != null) {
            frameProcessor.release();
        }
        if (previewer != null) {
            previewer.setRenderCallback(null);
            previewer.setProduct(null);
        }

        if (renderCallback != null) {
            renderCallback = null;
        }

        if (cameraDataCallback != null) {
            cameraDataCallback = null;
        }
    }

    @Override
    public final void setCameraDataCallback(CameraDeviceEvents.FrameCallback cameraDataCallback) {
        this.cameraDataCallback = cameraDataCallback;
    }

    @Override
    public final CameraController getCameraDevice() {
        return this.cameraController;
    }

    public final void setRenderCallback(RenderCallback renderCallback) {
        this.renderCallback = renderCallback;
    }

    @Override
    public final void addCameraStateListener(EdfuCameraView.CameraStateListener listener) {
        stateListeners.add(listener);
    }

    @Override
    public final void removeCameraStateListener(EdfuCameraView.CameraStateListener listener) {
        // ArrayList.remove(Object) removes only the first match, so a listener added twice needs
        // two removals.
        if (stateListeners.contains(listener)) {
            stateListeners.remove(listener);
        }
    }

    private void notifyStateListeners(int cameraState) {
        for (EdfuCameraView.CameraStateListener listener: stateListeners) {
            listener.onStateChanged(cameraState);
        }
    }

    /**
     * Converts the controller's primaryOrientation into a rotation for the processor: 360 minus
     * it, then plus the sensor angle for the back camera or minus it for the front, reduced modulo
     * 360.
     */
    public CameraDeviceEvents.FrameCallback frameCallback = new CameraDeviceEvents.FrameCallback() {
        @Override
        public void onFrame(byte[] rgb, int width, int height, int stride, int format, int primaryOrientation) {

            // Example: primaryOrientation 90 and sensorOrientation 90 give 270, then 0 for the
            // back camera or (270-90+360)%360=180 for the front.
            int rotation = 360 - primaryOrientation;
            if (getFacing() == FACING_BACK) {
                rotation = (rotation + sensorOrientation) % 360;
            } else {
                rotation = (rotation - sensorOrientation + 360) % 360;
            }
            // Sensor angle as seen from the camera's facing: 90 stays 90 for the back camera and
            // becomes 270 for the front.
            int orientation = getFacing() == FACING_BACK ?
                    sensorOrientation % 360 : (360 - sensorOrientation) % 360;


            // 给内部处理前，需处理方向，使其变为正
            if (orientationSensitive) {
                processFrame(rgb, width, height, stride, rotation, orientation, format);
            } else {
                // Without orientation sensitivity the rotation is not reduced, so a
                // primaryOrientation of 0 is passed as 360 and the primary orientation as 0.
                processFrame(rgb, width, height, stride, 360 - primaryOrientation, 0, format);
            }

            if (cameraDataCallback != null) {
                // 与CameraController内部给出的横竖屏角度一致
                cameraDataCallback.onFrame(rgb, width, height, stride, format, 360 - primaryOrientation);
            }
        }
    };


    @Override
    public final void onContextCreated(EGLContext context) {
        // Render events are relayed only while a user callback is set; release clears it.
        if (renderCallback != null) {
            renderCallback.onContextCreated(context);
        }
    }

    @Override
    public final void onFrameRendered(int texture, long timestamp) {
        if (renderCallback != null) {
            renderCallback.onFrameRendered(texture, timestamp);
        }
    }

    public interface OnEventListener {
        void onEvent(int eventType);
    }

    @interface Flash {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface Facing {
    }

}
