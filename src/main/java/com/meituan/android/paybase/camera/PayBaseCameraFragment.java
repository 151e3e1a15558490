package com.meituan.android.paybase.camera;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.android.ocr.AutoFocusHandler;
import com.meituan.android.ocr.BitmapBlur;
import com.meituan.android.ocr.CameraClickHandler;
import com.meituan.android.ocr.CameraTapHandler;
import com.meituan.android.ocr.CancelDialogClickListener;
import com.meituan.android.ocr.ConfirmDialogClickListener;
import com.meituan.android.ocr.FragmentAction;
import com.meituan.android.ocr.FragmentDelayedTask;
import com.meituan.android.ocr.IndexedDialogClickListener;
import com.meituan.android.ocr.PreviewFrameTask;
import com.meituan.android.paybase.R;
import com.meituan.android.paybase.common.dialog.builder;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The pay library's camera page: the preview lies under the page's own layout (getLayoutId), with
 * a hint line over it. While scanning, preview frames go one at a time to the card recognizer;
 * a recognized number comes back through onScanResult.
 */
public abstract class PayBaseCameraFragment extends PayBaseFragment implements Camera.PreviewCallback {

    private static final int REQUEST_CAMERA_PERMISSION = 1001;
    private static final long FOCUS_INTERVAL = 2000;
    private static final int BUTTON_RETRY = 0;
    private static final int BUTTON_EXIT = 1;

    public Camera camera;
    public CameraPreviewView cameraPreview;
    public ViewGroup previewContainer;
    public TextView scanHintView;
    public int[] previewSize;
    /** The last preview frame, blurred, once onPreviewStart has run. */
    public Bitmap previewBitmap;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExecutorService frameExecutor;
    private volatile boolean scanning;
    private volatile boolean frameBusy;
    private Bitmap lastFrame;
    private boolean permissionRequested;

    public abstract int getLayoutId();

    /**
     * A card number was read from a frame; bitmap is that frame.
     */
    public abstract void onScanResult(String result, Bitmap bitmap);

    /**
     * The user turned the camera down (no permission).
     */
    public void onScanCancel() {
    }

    /**
     * The camera could not be had and the user left scanning.
     */
    public void onScanExit() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        previewContainer = new FrameLayout(inflater.getContext());
        previewContainer.setOnClickListener(CameraTapHandler.create(this));
        root.addView(previewContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(inflater.inflate(getLayoutId(), root, false));
        scanHintView = new TextView(inflater.getContext());
        scanHintView.setText(R.string.paybase__camera_scan_hint);
        scanHintView.setTextColor(0xFFFFFFFF);
        scanHintView.setGravity(Gravity.CENTER);
        scanHintView.setOnClickListener(CameraClickHandler.create(this));
        root.addView(scanHintView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startScan();
        } else if (!permissionRequested) {
            // Asked once: the system's prompt pauses the page, and asking again on each resume
            // would bring it back after every refusal.
            permissionRequested = true;
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA_PERMISSION) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScan();
        } else if (getActivity() != null) {
            new builder.ActivityDialogBuilder(getActivity())
                    .setMessage(getString(R.string.paybase__camera_permission_denied))
                    .setNegativeButton(getString(R.string.paybase__btn_cancel), CancelDialogClickListener.create(this))
                    .setPositiveButton(getString(R.string.paybase__camera_go_settings), ConfirmDialogClickListener.create(this))
                    .setCancelable(false)
                    .build().show();
        }
    }

    /**
     * Opens the camera, lays out the preview and starts reading frames.
     */
    public void startScan() {
        if (getActivity() == null) {
            return;
        }
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                camera = null;
            }
        }
        if (camera == null) {
            showCameraErrorDialog();
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        previewSize = getPreviewSize(metrics.heightPixels, metrics.widthPixels);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(previewSize[0], previewSize[1]);
        camera.setParameters(parameters);
        if (frameExecutor == null) {
            frameExecutor = Executors.newSingleThreadExecutor();
        }
        scanning = true;
        startPreview();
        if (cameraPreview != null) {
            cameraPreview.setCamera(camera, this, FragmentAction.create(this));
            cameraPreview.startPreview();
        }
    }

    /**
     * Stops reading frames; the preview stays on screen.
     */
    public void stopScan() {
        scanning = false;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Puts a new preview view of previewSize into previewContainer.
     */
    public void startPreview() {
        previewContainer.removeAllViews();
        cameraPreview = new CameraPreviewView(getContext(), previewSize, 0f);
        previewContainer.addView(cameraPreview);
    }

    /**
     * Turns the last frame into previewBitmap, blurred, for a background behind the result.
     */
    public void onPreviewStart() {
        Bitmap frame = lastFrame;
        if (frame != null) {
            Bitmap blurred = BitmapBlur.blurBitmap(frame, 0.25f, 8);
            if (blurred != null) {
                previewBitmap = blurred;
            }
        }
    }

    /**
     * Returns {preview width, preview height, view width, view height}: the camera's supported
     * preview size nearest to the screen (the sensor lies in landscape, so its width goes along
     * the screen's height), and the screen's size for the view.
     */
    public int[] getPreviewSize(int maxHeight, int maxWidth) {
        int[] size = {maxHeight, maxWidth, maxWidth, maxHeight};
        if (camera == null) {
            return size;
        }
        List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
        if (sizes == null) {
            return size;
        }
        long best = Long.MAX_VALUE;
        for (Camera.Size s : sizes) {
            long diff = Math.abs((long) s.width * s.height - (long) maxHeight * maxWidth);
            if (diff < best) {
                best = diff;
                size[0] = s.width;
                size[1] = s.height;
            }
        }
        return size;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!scanning || frameBusy) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        frameBusy = true;
        frameExecutor.execute(PreviewFrameTask.create(this, data, size));
    }

    @Override
    public void onPause() {
        super.onPause();
        stopScan();
        releaseCamera();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (frameExecutor != null) {
            frameExecutor.shutdownNow();
            frameExecutor = null;
        }
    }

    private void releaseCamera() {
        if (cameraPreview != null) {
            cameraPreview.detachCamera();
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    private void focus() {
        if (camera == null || !scanning) {
            return;
        }
        camera.autoFocus(AutoFocusHandler.getInstance());
    }

    private void showCameraErrorDialog() {
        new builder.ActivityDialogBuilder(getActivity())
                .setMessage(getString(R.string.paybase__camera_open_failed))
                .setNegativeButton(getString(R.string.paybase__camera_exit), IndexedDialogClickListener.create(this, BUTTON_EXIT))
                .setPositiveButton(getString(R.string.paybase__camera_retry), IndexedDialogClickListener.create(this, BUTTON_RETRY))
                .setCancelable(false)
                .build().show();
    }

    /**
     * The auto focus is done: a failed one is cancelled so the next one starts afresh.
     */
    public static void onAutoFocusResult(boolean success, Camera camera) {
        if (!success && camera != null) {
            camera.cancelAutoFocus();
        }
    }

    /**
     * The hint was clicked: restarts a stopped scan, or focuses.
     */
    public static void handleCameraClick(PayBaseCameraFragment fragment, View view) {
        if (fragment.scanning) {
            fragment.focus();
        } else {
            fragment.startScan();
        }
    }

    /**
     * The preview was tapped: focuses.
     */
    public static void handleCameraTap(PayBaseCameraFragment fragment, View view) {
        fragment.focus();
    }

    /**
     * No camera permission, "cancel": scanning is given up.
     */
    public static void handleCancelDialogClick(PayBaseCameraFragment fragment, Dialog dialog) {
        dialog.dismiss();
        fragment.onScanCancel();
    }

    /**
     * No camera permission, "settings": opens the app's settings page.
     */
    public static void handleConfirmDialogClick(PayBaseCameraFragment fragment, Dialog dialog) {
        dialog.dismiss();
        if (fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", fragment.getActivity().getPackageName(), null));
        fragment.startActivity(intent);
    }

    /**
     * The camera failed to open: button 0 tries again, button 1 leaves scanning.
     */
    public static void handleIndexedDialogClick(PayBaseCameraFragment fragment, int buttonIndex, Dialog dialog) {
        dialog.dismiss();
        if (buttonIndex == BUTTON_RETRY) {
            fragment.startScan();
        } else {
            fragment.onScanExit();
        }
    }

    /**
     * The preview runs: auto focus starts and repeats while scanning.
     */
    public static void runFragmentAction(PayBaseCameraFragment fragment) {
        fragment.handler.removeCallbacksAndMessages(null);
        runDelayedTask(fragment);
    }

    /**
     * One round of the focus loop.
     */
    public static void runDelayedTask(PayBaseCameraFragment fragment) {
        if (!fragment.scanning) {
            return;
        }
        fragment.focus();
        fragment.handler.postDelayed(FragmentDelayedTask.create(fragment), FOCUS_INTERVAL);
    }

    /**
     * Runs off the main thread: turns the NV21 frame into a bitmap, keeps it as the last frame
     * and hands its pixels to the card recognizer; a number read goes to onScanResult on the
     * main thread.
     */
    public static void processPreviewFrame(PayBaseCameraFragment fragment, byte[] data, Camera.Size size) {
        try {
            Bitmap frame = decodeFrame(data, size.width, size.height);
            if (frame == null) {
                return;
            }
            fragment.lastFrame = frame;
            final String number = fragment.recognize(frame);
            if (number != null) {
                final Bitmap result = frame;
                fragment.handler.post(() -> {
                    if (fragment.scanning && fragment.isAdded()) {
                        fragment.onScanResult(number, result);
                    }
                });
            }
        } finally {
            fragment.frameBusy = false;
        }
    }

    private static Bitmap decodeFrame(byte[] data, int width, int height) {
        YuvImage image = new YuvImage(data, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!image.compressToJpeg(new Rect(0, 0, width, height), 90, out)) {
            return null;
        }
        byte[] jpeg = out.toByteArray();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    /**
     * The card number the recognizer read: none. Its native library is not shipped and nothing in
     * the tree gives the layout of its answer (BankCardOcr only reports success or failure), so no
     * frame yields a number.
     */
    private String recognize(Bitmap frame) {
        return null;
    }
}
