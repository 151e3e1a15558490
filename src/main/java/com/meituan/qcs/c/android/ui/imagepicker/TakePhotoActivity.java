/*
 * Shows a full-screen camera preview for capturing photos up to a limit, with a thumbnail strip
 * for reviewing and deleting them, then either finishes with a result or hands over to the album
 * picker. onResume checks the camera permission and opens the camera, the surface callbacks attach
 * the preview, and onPause releases the camera. Captured JPEG bytes are written to a file on an
 * ImageThread, and the resulting Uri comes back on the UI thread to be added to the selection and
 * redrawn in the strip. The autoFocusEnabled flag is shared by tap, surface-change and
 * accelerometer triggers so that only one focus request runs at a time.
 */
package com.meituan.qcs.c.android.ui.imagepicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.privacy.interfaces.MtSensorManager;
import com.meituan.android.qcsc.business.privacy.PrivacyGuard;
import com.meituan.android.qcsc.business.util.FileUtils;
import com.meituan.android.qcsc.business.util.permission.PermissionChecker;
import com.meituan.android.qcsc.util.DateUtils;
import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.qcs.client.android.R;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.c.android.ui.imagepicker.adapter.PhotoAdapter;
import com.meituan.qcs.c.android.ui.imagepicker.util.CameraUtils;
import com.meituan.qcs.uicomponents.widgets.toast.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The activity is its own surface, click and sensor listener, so one instance receives
 * preview-surface events, every button tap and every accelerometer reading.
 */
public class TakePhotoActivity extends ImagePickBaseActivity implements SurfaceHolder.Callback, View.OnClickListener,
        SensorEventListener {

    /**
     * Bundle keys used by onSaveInstanceState and onCreate to carry the two permission flags
     * across recreation.
     */
    public static final String REQUESTING_PERMISSION_KEY = "is_requesting_permission";
    public static final String RATIONALE_KEY = "is_show_rational";
    public SurfaceView surfaceView;
    public HorizontalScrollView photoScrollView;
    public LinearLayout photoListLayout;
    public TextView flashLightText;
    public ImageView cameraBackground;
    public View flashButton;
    /**
     * Non-null only between a successful Camera.open and the release in onPause or restartCamera,
     * which is why most handlers check it for null first.
     */
    public Camera camera;
    public PhotoAdapter photoAdapter;
    public SurfaceHolder surfaceHolder;
    /**
     * True while a camera permission request is outstanding; it stops checkCameraPermission from
     * issuing a second request when onResume runs again, for example after the system permission
     * dialog closes.
     */
    public boolean requestingPermission;
    public boolean resumed;
    /**
     * Holds what PrivacyGuard.hasPermission reported just before the request, so
     * handlePermissionResult can compare it with the value after a denial.
     */
    public boolean showRationale;
    public MtSensorManager sensorManager;
    public Sensor sensor;
    /**
     * Last value from CameraUtils.getCameraOrientation, passed to Parameters.setRotation so that
     * captured pictures carry the device's orientation.
     */
    public int cameraRotation;
    public OrientationEventListener orientationListener;
    /**
     * The facing that switchCamera looks for next; it starts true, so the first switch looks for a
     * front camera, and restartCamera flips it.
     */
    public boolean frontCamera = true;
    public int cameraId = 0;
    /**
     * Previous accelerometer reading per axis, compared with each new event in onSensorChanged.
     */
    public float lastX;
    public float lastY;
    public float lastZ;
    public boolean sensorInitialized = false;
    public boolean autoFocusEnabled = true;
    // 对焦回调
    public Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // The flag is re-enabled whatever the outcome, so a failed focus attempt can be
            // retried by the next tap, surface change or movement.
            autoFocusEnabled = true;
        }
    };

    /**
     * The two URI lists carry the current selection and the photos already taken; openAlbum passes
     * the same four values on to ImagePickActivity.createIntent.
     */
    public static Intent createIntent(Context context, int limit, String completionText, ArrayList<Uri> selectedUris,
                                      ArrayList<Uri> resultUris) {
        Intent intent = new Intent(context, TakePhotoActivity.class);
        intent.putExtra("lmits", limit);
        intent.putExtra("completion_text", completionText);
        intent.putExtra("selected", selectedUris);
        intent.putExtra("results", resultUris);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen and the hidden action bar are set before setContentView so the preview fills
        // the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_review_take_picture);
        // Rotation is only reapplied when the computed value changes, so a stream of orientation
        // events does not keep calling getParameters and setParameters; the listener is enabled in
        // startCamera and disabled in onPause.
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                int cameraOrientation = CameraUtils.getCameraOrientation(cameraId, orientation);
                if (cameraRotation == cameraOrientation) {
                    return;
                }
                cameraRotation = cameraOrientation;
                setupCameraRotation();
            }
        };
        // Must run before refreshPhotoList, setupSurfaceHolder and bindClickListeners, which all
        // dereference the view fields it fills.
        initViews();

        // The accelerometer is looked up here but registered only in startCamera, once a camera is
        // open.
        sensorManager = PrivacyGuard.createSensorManager(this, "qcsc");
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        TextView completeButton = findViewById(R.id.btn_complete);
        completeButton.setText(completionText);
        refreshPhotoList();
        setupSurfaceHolder();
        bindClickListeners();
        // Restoring the flags lets a recreated activity that is still waiting on a permission
        // answer skip its own request in onResume.
        if (savedInstanceState != null) {
            requestingPermission = savedInstanceState.getBoolean(REQUESTING_PERMISSION_KEY, false);
            showRationale = savedInstanceState.getBoolean(RATIONALE_KEY, false);
        }
    }

    public final void initViews() {
        surfaceView = findViewById(R.id.surface_view);
        photoScrollView = findViewById(R.id.photo_list_container);
        photoListLayout = findViewById(R.id.photo_list);
        flashLightText = findViewById(R.id.flash_light);
        cameraBackground = findViewById(R.id.bg_camera);
        flashButton = findViewById(R.id.btn_flash_light);
    }

    /**
     * Every tap is routed to onClick, including taps on the preview surface, which trigger
     * focusing; btn_delete is handled in onClick but not bound here, because the activity is also
     * handed to PhotoAdapter.
     */
    public final void bindClickListeners() {
        findViewById(R.id.btn_complete).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_turn_camera).setOnClickListener(this);
        findViewById(R.id.btn_take_picture).setOnClickListener(this);
        findViewById(R.id.btn_album).setOnClickListener(this);
        findViewById(R.id.btn_flash_light).setOnClickListener(this);
        surfaceView.setOnClickListener(this);
    }

    public final void setupSurfaceHolder() {
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // SURFACE_TYPE_PUSH_BUFFERS matters only on old platform versions and is ignored on newer
        // ones; keeping the screen on stops it dimming while the preview is shown.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.setKeepScreenOn(true);
    }

    /**
     * Rebuilds the whole strip from resultUris with 50dp thumbnails. The scroll is posted so it
     * runs after layout, which brings the newest, rightmost photo into view; this runs after each
     * capture and each deletion.
     */
    public final void refreshPhotoList() {
        photoListLayout.removeAllViews();
        photoAdapter = new PhotoAdapter(this, resultUris, this, ScreenUtils.dp2px(
                getApplicationContext(), 50.0F), limit);
        for (int i = 0; i < photoAdapter.getCount(); i++) {
            View view = photoAdapter.createItemView(i);
            photoListLayout.addView(view);
        }
        photoScrollView.post(() -> photoScrollView.fullScroll(View.FOCUS_RIGHT));
    }

    /**
     * Storage permission is requested before shooting because ImageThread writes the JPEG to a
     * file. A denial does nothing, and the camera check covers a camera released by onPause while
     * the request was pending.
     */
    public final void takePicture2() {
        String[] permissions = {"Storage.write"};
        PermissionChecker.requestPermissions(this, new PermissionChecker.PermissionCallback() {
            @Override
            public void onDenied(List<String> deniedPermissions) {
            }

            @Override
            public void onGranted() {
                try {
                    if (camera == null) {
                        return;
                    }
                    // Shutter and raw callbacks are null, so only the compressed JPEG bytes arrive
                    // here.
                    camera.takePicture(null, null, new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] data, Camera camera) {
                            // Saving runs off the UI thread; an empty buffer is dropped without
                            // starting a thread.
                            if (data != null && data.length > 0) {
                                new ImageThread(data).start();
                            }
                            // Preview stops after takePicture, so it is restarted, but only if the
                            // activity still holds a camera; after onPause the field is null.
                            if (TakePhotoActivity.this.camera != null) {
                                try {
                                    camera.startPreview();
                                } catch (Exception e) {
                                    ErrorLogger.Instance.logException(e, "com.meituan.qcs.c.android.ui.imagepicker.TakePhotoActivity$7$1", "com.meituan.qcs.c.android.ui.imagepicker.TakePhotoActivity$7$1.onPictureTaken(byte[],android.hardware.Camera)");
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    ErrorLogger.Instance.logException(e, "com.meituan.qcs.c.android.ui.imagepicker.TakePhotoActivity$7", "com.meituan.qcs.c.android.ui.imagepicker.TakePhotoActivity$7.onPermissionsGranted()");
                    e.printStackTrace();
                }
            }
        }, "wyc-f3a3e7213b8d273f", permissions);
    }

    /**
     * resumed is read by handlePermissionResult so that a late grant only opens the camera in the
     * foreground. Any exception while opening closes the screen with a toast.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        try {
            checkCameraPermission();
        } catch (Exception e) {
            ErrorLogger.Instance.logException(e, "com.meituan.qcs.c.android.ui.imagepicker.TakePhotoActivity", "com.meituan.qcs.c.android.ui.imagepicker.TakePhotoActivity.onResume()");
            finish();
            ToastUtils.showStringRes(this, R.string.review_failed_to_open_camera);
        }
    }

    /**
     * A result above zero means granted and the camera opens at once; otherwise the request is
     * marked as pending and the pre-request hasPermission value is recorded.
     */
    public final void checkCameraPermission() {
        if (requestingPermission) {
            return;
        }
        int result = PrivacyGuard.checkPermission4(this, "Camera",
                "wyc-f3a3e7213b8d273f");
        if (result > 0) {
            startCamera();
        } else {
            requestingPermission = true;
            showRationale = PrivacyGuard.hasPermission(this, "Camera", "wyc-f3a3e7213b8d273f");
            PrivacyGuard.requestPermission2(this, "Camera",
                    "wyc-f3a3e7213b8d273f", this::onPermissionResult);
        }
    }

    private void onPermissionResult(String permission, int result) {
        handlePermissionResult(permission, result);
    }

    /**
     * Answers for other permissions are ignored. On a grant while paused, the camera is not
     * opened; because requestingPermission is already cleared, the next onResume opens it. On a
     * denial, the screen finishes if showRationale was true before or its value changed. Only when
     * it was false both before and after is the settings dialog shown.
     */
    public final void handlePermissionResult(String permission, int result) {
        if ("Camera".equals(permission)) {
            if (result > 0) {
                requestingPermission = false;
                if (resumed) {
                    try {
                        startCamera();
                    } catch (Exception e) {
                        ErrorLogger.Instance.logException(e, "com.meituan.qcs.c.android.ui.imagepicker.TakePhotoActivity", "com.meituan.qcs.c.android.ui.imagepicker.TakePhotoActivity.dealRequestPermissionCallBack(java.lang.String,int)");
                        finish();
                        ToastUtils.showStringRes(this, R.string.review_failed_to_open_camera);
                    }
                }
            } else {
                boolean currentShowRational = PrivacyGuard.hasPermission(this, "Camera",
                        "wyc-f3a3e7213b8d273f");
                if (showRationale || showRationale != currentShowRational) {
                    finish();
                } else {
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.review_allow_to_use_camera)
                            .setPositiveButton(R.string.review_request_permission_ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Clearing the flag makes onResume check the
                                            // permission again when the user comes back from the
                                            // system settings screen.
                                            requestingPermission = false;
                                            //引导用户到设置中去进行设置
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.parse("package:" + getPackageName());
                                            intent.setData(uri);
                                            startActivity(intent);
                                        }
                                    })
                            .setNegativeButton(R.string.review_request_permission_cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    finish();
                                }
                            })
                            .show();
                }
            }
        }
    }

    /**
     * Camera.open throws if the camera cannot be opened, and the callers catch that. The
     * orientation listener and accelerometer are started only after a camera exists, and onPause
     * stops both.
     */
    public final void startCamera() {
        camera = Camera.open(cameraId);
        configureCamera(camera);
        // 角度变化监听
        orientationListener.enable();
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Releasing in onPause frees the camera for other apps. autoFocusEnabled is reset because a
     * released camera will never deliver the pending focus callback.
     */
    @Override
    public void onPause() {
        super.onPause();
        resumed = false;

        if (camera != null) {
            sensorManager.unregisterListener(this, sensor);
            try {
                camera.stopPreview();
            } catch (Exception e) {
                ErrorLogger.Instance.logException(e, "com.meituan.qcs.c.android.ui.imagepicker.TakePhotoActivity", "com.meituan.qcs.c.android.ui.imagepicker.TakePhotoActivity.onPause()");
                e.printStackTrace();
            }
            // release runs even if stopPreview failed, so the camera is never kept open.
            camera.release();
            camera = null;
            autoFocusEnabled = true;
        }
        orientationListener.disable();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(REQUESTING_PERMISSION_KEY, requestingPermission);
        outState.putBoolean(RATIONALE_KEY, showRationale);
    }

    /**
     * Covers the order where the camera opened before the surface existed: the preview is attached
     * again once the surface is ready.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            configureCamera(camera);
        }
    }

    /**
     * A size change starts a focus request unless one is already running.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (autoFocusEnabled) {
            setCameraFocus();
        }
    }

    /**
     * Nothing to do here, because the camera is released in onPause.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * A failure to set the display orientation is only logged, but any failure while applying
     * parameters or starting the preview closes the screen. The flash button appears only when
     * both ON and OFF are supported, because onClick toggles between exactly those two modes.
     */
    public final void configureCamera(Camera camera) {
        int displayOrientation = CameraUtils.getDisplayOrientation(this, cameraId);
        try {
            camera.setDisplayOrientation(displayOrientation);
        } catch (Exception e) {
            ErrorLogger.Instance.logException(e, "com.meituan.qcs.c.android.ui.imagepicker.TakePhotoActivity", "com.meituan.qcs.c.android.ui.imagepicker.TakePhotoActivity.startCamera(android.hardware.Camera)");
            e.printStackTrace();
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> supportedFlashModes = parameters.getSupportedFlashModes();
            // 是否支持闪光灯
            if (supportedFlashModes != null && supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_ON) &&
                    supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                flashButton.setVisibility(View.VISIBLE);
                // 默认关闭闪光灯
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                flashLightText.setText(R.string.review_close);
            } else {
                flashButton.setVisibility(View.GONE);
            }

            // CameraUtils.getOptimalSize picks preview and picture sizes against the screen width;
            // a null result keeps the camera's default size.
            Camera.Size optimalPreviewSize = CameraUtils.getOptimalSize(parameters.getSupportedPreviewSizes(),
                    getResources().getDisplayMetrics().widthPixels);
            if (optimalPreviewSize != null) {
                parameters.setPreviewSize(optimalPreviewSize.width, optimalPreviewSize.height);
            }
            Camera.Size optimalPictureSize = CameraUtils.getOptimalSize(parameters.getSupportedPictureSizes(),
                    getResources().getDisplayMetrics().widthPixels);
            if (optimalPictureSize != null) {
                parameters.setPictureSize(optimalPictureSize.width, optimalPictureSize.height);
            }
            parameters.setRotation(cameraRotation);
            // Parameters and the preview display are set before startPreview, so the preview
            // starts with the chosen sizes on the current surface.
            camera.setParameters(parameters);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            ErrorLogger.Instance.logException(e, "com.meituan.qcs.c.android.ui.imagepicker.TakePhotoActivity", "com.meituan.qcs.c.android.ui.imagepicker.TakePhotoActivity.startCamera(android.hardware.Camera)");
            finish();
            ToastUtils.showStringRes(this, R.string.review_failed_to_open_camera);
        }
    }

    /**
     * Releases the current camera, opens the one at newCameraId, reconfigures it and flips
     * frontCamera. Example: with cameraId 0 and frontCamera true, the first switch opens the front
     * camera and sets frontCamera to false, so the next switch looks for a back camera. A failure
     * from Camera.open is only logged.
     */
    public final void restartCamera(int newCameraId) {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            autoFocusEnabled = true;
        }

        try {
            camera = Camera.open(newCameraId);
        } catch (Exception e) {
            ErrorLogger.Instance.logException(e, "com.meituan.qcs.c.android.ui.imagepicker.TakePhotoActivity", "com.meituan.qcs.c.android.ui.imagepicker.TakePhotoActivity.restartCamera(int)");
            e.printStackTrace();
        }
        cameraId = newCameraId;
        configureCamera(camera);
        frontCamera = !frontCamera;
    }

    /**
     * Called from the orientation listener; it does nothing when no camera is open, and
     * startCamera applies cameraRotation later through configureCamera.
     */
    public final void setupCameraRotation() {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setRotation(cameraRotation);
            camera.setParameters(parameters);
        } catch (Exception e) {
            ErrorLogger.Instance.logException(e, "com.meituan.qcs.c.android.ui.imagepicker.TakePhotoActivity", "com.meituan.qcs.c.android.ui.imagepicker.TakePhotoActivity.setupCameraRoationParameter()");
            e.printStackTrace();
        }
    }

    // 自动对焦
    public final void setCameraFocus() {
        // The flag is cleared before the request and set again in autoFocusCallback, or when the
        // request fails or the camera is released. Taps, surface changes and motion therefore
        // start no new focus while one is running.
        if (camera != null) {
            autoFocusEnabled = false;
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (Exception e) {
                autoFocusEnabled = true;
                ErrorLogger.Instance.logException(e, "com.meituan.qcs.c.android.ui.imagepicker.TakePhotoActivity", "com.meituan.qcs.c.android.ui.imagepicker.TakePhotoActivity.setCameraFocus()");
                e.printStackTrace();
            }
        }
    }

    /**
     * Single dispatcher for every tapped view, chosen by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_flash_light) {
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                // A null or empty flash mode means the device reports no flash, so the tap is
                // ignored.
                if (parameters == null ||
                        TextUtils.isEmpty(parameters.getFlashMode())) {
                    return;
                }
                // 判断闪光灯状态
                if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_ON)) {
                    // 关闭闪光灯
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    flashLightText.setText("关闭");
                } else if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
                    // 打开闪光灯
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    flashLightText.setText("开启");
                }
                try {
                    camera.setParameters(parameters);
                } catch (Exception e) {
                    ErrorLogger.Instance.logException(e, "com.meituan.qcs.c.android.ui.imagepicker.TakePhotoActivity", "com.meituan.qcs.c.android.ui.imagepicker.TakePhotoActivity.onClick(android.view.View)");
                    e.printStackTrace();
                }
            }
        } else if (id == R.id.surface_view) {
            if (camera != null) {
                try {
                    if (autoFocusEnabled) {
                        setCameraFocus();
                    }
                } catch (Throwable e) {
                    ErrorLogger.Instance.logException(e, "com.meituan.qcs.c.android.ui.imagepicker.TakePhotoActivity", "com.meituan.qcs.c.android.ui.imagepicker.TakePhotoActivity.onClick(android.view.View)");
                }
            }
        } else if (id == R.id.btn_turn_camera) {
            switchCamera();
        } else if (id == R.id.btn_album) {
            openAlbum();
        } else if (id == R.id.btn_cancel) {
            finish();
        } else if (id == R.id.btn_complete) {
            finishWithResult(Activity.RESULT_OK);
        } else if (id == R.id.btn_delete) {
            // The delete button's tag must be the photo's Uri; after confirmation, toggleSelection
            // with false removes it and the strip is rebuilt.
            final Object tag = v.getTag();
            if (tag instanceof Uri) {
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.review_img_delete_msg))
                        .setPositiveButton(getString(R.string.review_btn_delete), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                toggleSelection((Uri) tag, false);
                                refreshPhotoList();
                            }
                        })
                        .setNegativeButton(getString(R.string.review_btn_cancel), null)
                        .show();
            }
        } else if (id == R.id.btn_take_picture) {
            // Capture is allowed only below the limit. Example: with a limit of 3 and three photos
            // taken, the tap shows the toast and switches the shutter background to the disabled
            // drawable.
            if (resultUris.size() < limit) {
                cameraBackground.setBackgroundResource(R.drawable.bg_review_green_camera);
                takePicture2();
            } else {
                ToastUtils.showText(this, getString(R.string.review_image_take_photo_toast, limit));
                cameraBackground.setBackgroundResource(R.drawable.bg_review_disable_camera);
            }
        }
    }

    /**
     * FLAG_ACTIVITY_FORWARD_RESULT makes the album screen's result go to whoever started this
     * activity, and finish removes this screen, so the caller gets one result from whichever
     * screen ends the flow.
     */
    public final void openAlbum() {
        Intent intent = ImagePickActivity.createIntent(this, limit, completionText, selectedUris, resultUris);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the first camera whose facing matches frontCamera. If none matches, for example a
     * device with no front camera, the loop ends and the current camera stays.
     */
    public final void switchCamera() {
        int cameraCount = Camera.getNumberOfCameras();

        for (int i = 0; i < cameraCount; i++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (frontCamera) {
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    restartCamera(i);
                    return;
                }
            } else {
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    restartCamera(i);
                    return;
                }
            }
        }
    }

    /**
     * toggleSelection with true adds the new photo, then the strip is rebuilt to show it.
     */
    public final void onPhotoTaken(Uri photoUri) {
        toggleSelection(photoUri, true);
        refreshPhotoList();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * The first event seeds the previous values, so it produces zero change. Each axis that moves
     * by more than 0.5 requests focus while none is pending. Example: X going from 0.1 to 0.8 is a
     * change of 0.7 and triggers focus. The previous values are replaced on every event, so slow
     * drift below 0.5 per event never triggers.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = (float) event.values[0];
        float y = (float) event.values[1];
        float z = (float) event.values[2];
        if (!sensorInitialized) {
            lastX = x;
            lastY = y;
            lastZ = z;
            sensorInitialized = true;
        }
        float deltaX = Math.abs(lastX - x);
        float deltaY = Math.abs(lastY - y);
        float deltaZ = Math.abs(lastZ - z);
        if (deltaX > 0.5 && autoFocusEnabled) {
            setCameraFocus();
        }
        if (deltaY > 0.5 && autoFocusEnabled) {
            setCameraFocus();
        }
        if (deltaZ > 0.5 && autoFocusEnabled) {
            setCameraFocus();
        }
        lastX = x;
        lastY = y;
        lastZ = z;
    }

    /**
     * Writes one captured JPEG to a file off the UI thread, then hands the file's Uri to
     * onPhotoTaken on the UI thread.
     */
    public class ImageThread extends Thread {

        public byte[] imageData;

        public ImageThread(byte[] imageData) {
            this.imageData = imageData;
        }

        @Override
        public void run() {
            super.run();
            // The storage permission is checked again because it can change after the capture;
            // without it the photo is dropped silently.
            int result = PrivacyGuard.checkPermission4(
                    TakePhotoActivity.this, "Storage.write",
                    "wyc-f3a3e7213b8d273f");
            if (result <= 0) {
                return;
            }
            // The file name comes from the capture time and has millisecond resolution.
            final File file = FileUtils.getPhotoFile(TakePhotoActivity.this, DateUtils.format2(new Date(),
                    "yyyyMMdd_HHmmss_SSS") + ".jpg");
            // If FileUtils gives no target file, the photo is dropped.
            if (file == null) {
                return;
            }
            // try-with-resources closes the stream; on any failure the partial file is deleted, so
            // no broken image reaches the list.
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                fileOutputStream.write(imageData);
            } catch (Throwable throwable) {
                ErrorLogger.Instance.logException(throwable, "com.meituan.qcs.c.android.ui.imagepicker.TakePhotoActivity$ImageThread", "com.meituan.qcs.c.android.ui.imagepicker.TakePhotoActivity$ImageThread.run()");
                file.delete();
                return;
            }
            final Uri uri = Uri.fromFile(file);
            // onPhotoTaken touches views, so it must run on the UI thread; it is skipped if the
            // screen is already finishing, for example after switching to the album.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }

                    onPhotoTaken(uri);
                    // The media scanner broadcast makes the new file visible to gallery apps.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                }
            });
        }
    }
}
