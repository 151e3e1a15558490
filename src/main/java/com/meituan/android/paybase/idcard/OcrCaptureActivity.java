package com.meituan.android.paybase.idcard;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analytics.Analytics;
import com.meituan.android.paybase.idcard.compress.ImageCompressor;
import com.meituan.android.paybase.idcard.widgets.CameraPreview;
import com.meituan.android.paybase.idcard.widgets.ConfirmationDialog;
import com.meituan.android.paybase.idcard.widgets.PaletteHandler;
import com.meituan.android.paybase.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The capture screen of the ID-card verification: the platform camera's preview under a frame
 * with a tip (and a line when the preview is too dark, see PaletteHandler), and a shutter. A taken
 * picture is decoded by the subclass (decodeImage), saved in the cache folder "ocr" and handed to
 * showPreview. Nothing is recognised here: the picture is only shown and uploaded. Without the
 * camera permission the screen asks for it; a refusal shows the permission prompt
 * (ConfirmationDialog), which ends the screen. A camera that does not open leaves the tip saying so.
 */
public abstract class OcrCaptureActivity extends PayBaseActivity implements View.OnClickListener,
        PaletteHandler.OnLightChangedListener {

    public static final int STATE_CAPTURING = 1;
    public static final int STATE_CAPTURED = 2;
    public static final int STATE_FAILED = 3;
    public static final int REQUEST_CAMERA = 1;

    public RelativeLayout rootLayout;
    public FrameLayout previewContainer;
    public View previewFrame;
    public View loadingView;
    public TextView tipView;
    /** 0: the back camera; 1: the front one (a mirrored picture). */
    public int captureMode;
    /** The device's turn in degrees (0, 90, 180, 270). */
    public int rotation;
    public boolean isCapturing;

    private Camera camera;
    private CameraPreview previewView;
    private OrientationEventListener orientationListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paybase__ocr_activity_capture);
        rootLayout = (RelativeLayout) findViewById(R.id.ocr_root);
        previewContainer = (FrameLayout) findViewById(R.id.ocr_preview_container);
        previewFrame = findViewById(R.id.ocr_preview_frame);
        loadingView = findViewById(R.id.ocr_loading);
        tipView = (TextView) findViewById(R.id.ocr_tip);
        findViewById(R.id.ocr_capture).setOnClickListener(this);
        findViewById(R.id.ocr_close).setOnClickListener(this);
        if (!hasCameraPermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation != ORIENTATION_UNKNOWN) {
                    rotation = ((orientation + 45) / 90 * 90) % 360;
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        orientationListener.enable();
        if (hasCameraPermission()) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        orientationListener.disable();
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ocr_capture) {
            capture();
        } else if (v.getId() == R.id.ocr_close) {
            onBackPressed();
        }
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            ConfirmationDialog.newInstance(getString(R.string.paybase__ocr_camera_permission))
                    .showSafely(getSupportFragmentManager(), "camera_permission");
        }
    }

    private void openCamera() {
        try {
            camera = Camera.open(findCamera(captureMode));
        } catch (RuntimeException e) {
            LogUtils.report(e);
            camera = null;
        }
        if (camera == null) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(R.string.paybase__ocr_camera_error);
            return;
        }
        camera.setDisplayOrientation(getDisplayRotation(captureMode));
        previewView = new CameraPreview(this, new PaletteHandler(this));
        previewContainer.addView(previewView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        previewView.setCamera(camera, () -> loadingView.setVisibility(View.GONE));
    }

    @Override
    public void onLightChanged(boolean dark) {
        findViewById(R.id.ocr_light_tip).setVisibility(dark ? View.VISIBLE : View.GONE);
    }

    private void releaseCamera() {
        if (previewView != null) {
            previewView.detachCamera();
            previewContainer.removeView(previewView);
            previewView = null;
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
        isCapturing = false;
    }

    private static int findCamera(int mode) {
        int facing = mode == 1 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Takes one picture; a second tap while one is taken does nothing.
     */
    public void capture() {
        if (camera == null || isCapturing) {
            return;
        }
        isCapturing = true;
        onCaptureStateChanged(STATE_CAPTURING);
        Analytics.logCustom(getPageName(), "capture", String.valueOf(getCaptureType()), "");
        try {
            camera.takePicture(null, null, (data, cam) -> onPictureTaken(data));
        } catch (RuntimeException e) {
            LogUtils.report(e);
            onPictureTaken(null);
        }
    }

    /**
     * A taken picture: decoded by the subclass, saved and shown; one that can't be read or saved
     * lets the user take another.
     */
    public void onPictureTaken(byte[] data) {
        isCapturing = false;
        Bitmap bitmap = data == null || data.length == 0 ? null : decodeImage(data);
        String path = bitmap == null ? null : save(bitmap);
        if (path == null) {
            onCaptureStateChanged(STATE_FAILED);
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(R.string.paybase__ocr_capture_error);
            if (previewView != null) {
                previewView.startPreview();
            }
            return;
        }
        onCaptureStateChanged(STATE_CAPTURED);
        showPreview(path);
    }

    private String save(Bitmap bitmap) {
        File dir = ImageCompressor.getCacheDir(this);
        dir.mkdirs();
        File file = new File(dir, "capture_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getPath();
        } catch (IOException e) {
            LogUtils.report(e);
            return null;
        }
    }

    /**
     * Whether the preview can't be changed now: no camera, or its preview not running.
     */
    public boolean isPreviewBusy() {
        return previewView == null || !previewView.isPreviewing();
    }

    /**
     * Gives the camera the preview size of its list nearest to width x height.
     */
    public void setPreviewSize(int width, int height) {
        if (camera == null || width <= 0 || height <= 0) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return;
        }
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (Math.abs(size.width * size.height - width * height)
                    < Math.abs(best.width * best.height - width * height)) {
                best = size;
            }
        }
        parameters.setPreviewSize(best.width, best.height);
        camera.setParameters(parameters);
    }

    /**
     * The turn in degrees that shows the camera's picture upright on this screen.
     */
    public int getDisplayRotation(int mode) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(findCamera(mode), info);
        int degrees = 0;
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * A picture's bitmap: the part left, top, width x height (all of it when width or height is
     * 0), mirrored if asked, turned by rotation degrees; null when the data is not an image.
     */
    public Bitmap decodeBitmap(byte[] data, int left, int top, int width, int height, boolean mirror, int rotation) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return null;
        }
        if (width <= 0 || height <= 0) {
            left = 0;
            top = 0;
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }
        Matrix matrix = new Matrix();
        if (mirror) {
            matrix.postScale(-1, 1);
        }
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, left, top, Math.min(width, bitmap.getWidth() - left),
                Math.min(height, bitmap.getHeight() - top), matrix, true);
    }

    /** The capture's stage: STATE_CAPTURING, STATE_CAPTURED or STATE_FAILED. */
    public abstract void onCaptureStateChanged(int state);

    public abstract Bitmap decodeImage(byte[] data);

    public abstract void showPreview(String showPath);

    /** What is captured, logged with each picture. */
    public abstract int getCaptureType();
}
