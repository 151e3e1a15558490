/*
 * An Android activity that shows a camera preview and switches its overlays between a QR scanning
 * mode, an AR mode and an uploading state, all held in currentMode. onCreate reads the launch URI
 * and wires the buttons. onResume builds a fresh CameraManager. initCamera opens the camera once a
 * surface exists and camera permission is granted, then creates the CaptureActivityHandler with
 * the AR flag. Mode changes from the buttons, startArScan or the preview-frame callbacks go
 * through updateViewsForMode and updateTipLayout, which set visibility and positions. The decode
 * callbacks finish the activity.
 */
package com.google.zxing.client.android;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.ResultMetadataType;
import com.google.zxing.client.android.ar.ArView;
import com.google.zxing.client.android.ar.PointsLoopView;
import com.google.zxing.client.android.camera.CameraManager;

import java.io.IOException;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

/**
 * Camera scanning activity with a QR code mode and an AR mode. Switching between the
 * two modes is offered when an id is passed in the launch URI.
 */
public class ArSupportCaptureActivity extends Activity implements
    ActivityCompat.OnRequestPermissionsResultCallback,
    SurfaceHolder.Callback, CaptureActivityCallback {

    private static final String TAG = ArSupportCaptureActivity.class.getSimpleName();

  /**
   * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
   */
  private static final int PERMISSION_REQUEST_CAMERA = 1;

  /**
   * Bundle keys for state written in onSaveInstanceState and read back at the end of onCreate.
   */
  private static final String KEY_REQUESTING_PERMISSION = "is_requesting_permission";
  private static final String KEY_SHOW_RATIONALE = "is_show_rational";
  private static final String KEY_CURRENT_MODE = "cureent_mode";

  private static final int MODE_QR = 0; // 标准二维码扫描模式
  private static final int MODE_AR = 1; // AR扫描模式
  /**
   * Entered only from the onPreviewFrame overloads; isScanningMode counts it together with
   * MODE_AR.
   */
  private static final int MODE_UPLOADING = 2; // 上传中模式

  /**
   * Starts from the launch URI, is replaced by the saved value on recreation, and drives both
   * updateViewsForMode and updateTipLayout.
   */
  private int currentMode = MODE_QR;


  private static final Collection<ResultMetadataType> DISPLAY_METADATA_TYPES = EnumSet.of(
      ResultMetadataType.ISSUE_NUMBER,
      ResultMetadataType.SUGGESTED_PRICE,
      ResultMetadataType.ERROR_CORRECTION_LEVEL,
      ResultMetadataType.POSSIBLE_COUNTRY);

  /**
   * The single permission requested by ensureCameraPermission.
   */
  private static final String[] CAMERA_PERMISSIONS = {
      Manifest.permission.CAMERA
  };

  /**
   * Null until initCamera creates it, reset to null in onResume and onPause; every use in this
   * class is null-checked.
   */
  public CaptureActivityHandler captureActivityHandler;
  /**
   * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
   * the camera at once and waiting for the callback.
   */
  private boolean hasSurface;
  private InactivityTimer inactivityTimer;
  private CameraManager cameraManager;
  private ViewfinderView viewfinderView;
  private AmbientLightManager ambientLightManager;
  /**
   * Lets onRequestPermissionsResult open the camera only while the activity is in the foreground.
   */
  private boolean resumed;

  /**
   * While true, ensureCameraPermission returns false without issuing another request; it survives
   * recreation through the saved state.
   */
  private boolean requestingPermission;
  /**
   * Rationale flag captured just before the request, compared with its value after a denial.
   */
  private boolean showRationale;

  private ImageView backButton;
  private ImageView flashlightButton;

  private TextView tipView;

  private String title;
  private String strategyTitle;
  private String strategyUrl;
  private TextView arTitleView;

  ArView arView;

  private CaptureController captureController;
  private View maskView;
  /**
   * Measured once after the first layout; updateTipLayout falls back to the AR view height while
   * it is still zero.
   */
  private int maskHeight;
  private PointsLoopView uploadingView;

  private View qrScanButton;
  private View arScanButton;
  private ViewGroup scanSwitchContainer;


  /**
   * Set only when the URI carries a non-empty id; it gates AR mode at launch and the visibility of
   * the mode switch.
   */
  private boolean hasId;

  public String uploadId;

  @Override
  public final Handler getHandler() {
    return captureActivityHandler;
  }

  @Override
  public final CameraManager getCameraManager() {
    return cameraManager;
  }

  /**
   * Synchronized so the controller is swapped under the same lock that onScanStart and
   * onScanFinish hold while reading it.
   */
  public final synchronized void setCaptureController(CaptureController controller) {
    this.captureController = controller;
  }

  @Override
  public final synchronized void onScanStart() {
    if (captureController == null) {
      return;
    }
  }

  @Override
  public final synchronized void onScanFinish() {
    if (captureController == null) {
      return;
    }
  }

  /**
   * Reads the URI first so currentMode is known before views are wired. For example,
   * "?id=7&display=ar" gives MODE_AR, while "?display=ar" without an id gives MODE_QR because
   * hasId is still false.
   */
  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);

    Intent intent = getIntent();
    Uri data = intent.getData();
    if (data != null) {
      String uploadId = data.getQueryParameter("id");
      if (!TextUtils.isEmpty(uploadId)) {
        this.uploadId = uploadId;
        this.hasId = true;
      }

      String display = data.getQueryParameter("display");
       currentMode = "ar".equals(display) && hasId ? MODE_AR : MODE_QR;
       title = data.getQueryParameter("title");
       strategyTitle = data.getQueryParameter("strategyTitle");
       strategyUrl = data.getQueryParameter("strategyUrl");
    }

    // Keeps the display on while the activity's window is visible.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    setContentView(R.layout.activity_ar_support_capture);

    hasSurface = false;
    inactivityTimer = new InactivityTimer(this);
    ambientLightManager = new AmbientLightManager(this);

    viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);

    backButton = (ImageView) findViewById(R.id.iv_back);
    flashlightButton = (ImageView) findViewById(R.id.iv_flashlight);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    // Does not change the torch: it reads the torch state and shows the matching icon. A null
    // manager shows the off icon; if the call throws, the trace is printed and the icon stays as
    // it was.
    flashlightButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        boolean on = false;
        try {
          on = cameraManager != null && cameraManager.isTorchOn();
          flashlightButton.setImageResource(
              on ? R.drawable.scanner_flashlight_on : R.drawable.scanner_flashlight_off);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });

    // Devices without a camera flash never see the flashlight button.
    boolean hasFlash = getPackageManager()
        .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    if (!hasFlash) {
      flashlightButton.setVisibility(View.GONE);
    }

    tipView = (TextView) findViewById(R.id.tv_tip);
    tipView.setVisibility(View.GONE);

    arView = (ArView) findViewById(R.id.ar_view);

    maskView = findViewById(R.id.mask_view);
    // One-shot listener: it removes itself so maskHeight is read only after the first layout pass,
    // when the height is no longer zero.
    maskView.getViewTreeObserver().addOnGlobalLayoutListener(
        new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            maskView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            maskHeight = maskView.getHeight();
          }
        });

    arTitleView = (TextView) findViewById(R.id.ar_title);

    uploadingView = (PointsLoopView) findViewById(R.id.ar_uploading);

    scanSwitchContainer = (ViewGroup) findViewById(R.id.scan_switch_container);
    qrScanButton = findViewById(R.id.qr_scan);
    // Ignores taps in the current mode. It tells the handler to leave AR decoding before the
    // overlays and tip are switched.
    qrScanButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (currentMode != MODE_QR) {
          if (captureActivityHandler != null) {
            captureActivityHandler.setArMode(false);
          }
          currentMode = MODE_QR;
          updateViewsForMode();
          updateTipLayout();
        }
      }
    });
    arScanButton = findViewById(R.id.ar_scan);
    // Mirrors the QR button. The handler may still be null here if the camera is not open yet, and
    // it then gets the AR flag from currentMode in initCamera.
    arScanButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (currentMode != MODE_AR) {
          if (captureActivityHandler != null) {
            captureActivityHandler.setArMode(true);
          }
          currentMode = MODE_AR;
          updateViewsForMode();
          updateTipLayout();
        }
      }
    });

    // Saved state wins over the URI value, so a recreated activity keeps the mode the user last
    // picked.
    if (icicle != null) {
      requestingPermission = icicle.getBoolean(KEY_REQUESTING_PERMISSION, false);
      showRationale = icicle.getBoolean(KEY_SHOW_RATIONALE, false);
      currentMode = icicle.getInt(KEY_CURRENT_MODE, MODE_QR);
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean(KEY_REQUESTING_PERMISSION, requestingPermission);
    outState.putBoolean(KEY_SHOW_RATIONALE, showRationale);
    outState.putInt(KEY_CURRENT_MODE, currentMode);
  }

  /**
   * A new CameraManager is created on every resume because onPause closes the old one; clearing
   * the handler makes initCamera build a new one bound to this manager.
   */
  @Override
  protected void onResume() {
    super.onResume();

    cameraManager = new CameraManager(getApplication());

    viewfinderView.setCameraManager(cameraManager);

    captureActivityHandler = null;

    updateViewsForMode();

    SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
    SurfaceHolder surfaceHolder = surfaceView.getHolder();
    if (hasSurface) {
      // The surface still exists, so surfaceCreated() won't be called; init the camera here.
      initCamera(surfaceHolder);
    } else {
      // Install the callback and wait for surfaceCreated() to init the camera.
      surfaceHolder.addCallback(this);
      if (Build.VERSION.SDK_INT < 11) {
        //noinspection deprecation
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
      }
    }

    // Started after the manager exists; it is stopped again in onPause before the camera closes.
    ambientLightManager.start(cameraManager);

    resumed = true;

    // The icon is reset to off on every resume.
    flashlightButton.setImageResource(R.drawable.scanner_flashlight_off);
  }


  /**
   * Order matters: the handler's loops are stopped before the camera is closed. The surface
   * callback is removed only when no surface exists, because otherwise the next onResume calls
   * initCamera directly and never re-adds it.
   */
  @Override
  protected void onPause() {
    if (captureActivityHandler != null) {
      captureActivityHandler.quitOtherLoops();

      captureActivityHandler = null;
    }
    ambientLightManager.stop();
    cameraManager.close();
    if (!hasSurface) {
      SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
      SurfaceHolder surfaceHolder = surfaceView.getHolder();
      surfaceHolder.removeCallback(this);
    }

    resumed = false;

    super.onPause();
  }

  @Override
  protected void onDestroy() {
    // Releases the timer and stops both overlay animations, which onPause leaves running.
    inactivityTimer.shutdown();
    viewfinderView.stopAnimation();
    arView.stopAnimation();

    super.onDestroy();
  }


  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    // Guards against a repeated surfaceCreated opening the camera twice.
    if (!hasSurface) {
      hasSurface = true;
      initCamera(holder);
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    // The next onResume will then register the callback and wait for a new surface.
    hasSurface = false;
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

  }

  /**
   * 默认会回调finish
   */
  public final void onDecodeFailed(String rawResult) {
    // Records activity with the inactivity timer, stops the viewfinder animation and closes the
    // activity; any exception thrown by finish is swallowed.
    inactivityTimer.onActivity();
    viewfinderView.stopAnimation();

    try {
      finish();
    } catch (Exception e) {
    }
  }

  protected final void onDecodeFinished(final String rawResult) {
    finish();
  }

  /**
   * Stops the AR animation and switches to the uploading overlay, but only when a camera manager
   * exists. The preview format is read when the camera and its parameters are available.
   */
  protected final void onPreviewFrame(byte[] data, int width, int height) {
    arView.stopAnimation();

    if (cameraManager != null) {
      if (cameraManager.camera != null) {
        Camera.Parameters parameters = cameraManager.camera.getParameters();
        if (parameters != null) {
          int imageFormat = parameters.getPreviewFormat();
        }
      }

      currentMode = MODE_UPLOADING;
      updateViewsForMode();
    }
  }

  /**
   * Unlike the three-argument overload, this one switches to uploading without checking the camera
   * manager.
   */
  protected final void onPreviewFrame(byte[] data, int width, int height, int orientation) {
    currentMode = MODE_UPLOADING;
    updateViewsForMode();
  }

  protected final void onPreviewStart() {
  }

  protected final void onPreviewStop() {

  }

  protected final void onCameraError() {

  }


  @Deprecated
  protected final void openBrowserIfSupported(String text, List<String> allowedProtocols) {
    Uri uri = Uri.parse(text);
    if (uri.getScheme() != null && allowedProtocols.contains(uri.getScheme().toLowerCase())) {
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      intent.addCategory(Intent.CATEGORY_BROWSABLE);
      startActivity(intent);
      finish();
    }
  }

  /**
   * The delayed message is dropped when no handler exists, but the overlays are refreshed either
   * way.
   */
  public final void restartPreviewAfterDelay(long delayMS) {
    if (captureActivityHandler != null) {
      captureActivityHandler.sendEmptyMessageDelayed(5, delayMS);
    }
    updateViewsForMode();
  }

  /**
   * Same steps as the AR button, but without the current-mode check, so views and tip are
   * re-applied even when already in AR mode.
   */
  public final void startArScan(){
    if (captureActivityHandler != null) {
      captureActivityHandler.setArMode(true);
    }
    currentMode = MODE_AR;
    updateViewsForMode();
    updateTipLayout();
  }

  public final boolean isScanningMode(){
    return currentMode == MODE_AR || currentMode == MODE_UPLOADING;
  }

  /**
   * A positive delay posts the message later, while zero or a negative delay sends it at once;
   * nothing is sent without a handler.
   */
  private void sendMessageToHandler(int what, Object obj, long delayMS) {
    if (captureActivityHandler != null) {
      Message message = Message.obtain(captureActivityHandler, what, obj);
      if (delayMS > 0L) {
        captureActivityHandler.sendMessageDelayed(message, delayMS);
      } else {
        captureActivityHandler.sendMessage(message);
      }
    }
  }

  /**
   * Returns true only when CAMERA is already granted. Otherwise it records the pre-request
   * rationale flag, starts a request and returns false; a pending request also returns false, so
   * initCamera never stacks requests.
   */
  private boolean ensureCameraPermission() {
    if (requestingPermission) {
      return false;
    }
    int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
    if (permission != PackageManager.PERMISSION_GRANTED) {
      requestingPermission = true;
      showRationale =
          ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
      ActivityCompat.requestPermissions(this, CAMERA_PERMISSIONS, PERMISSION_REQUEST_CAMERA);
      return false;
    }
    return true;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
      @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    // Only the CAMERA entry matters; if the result arrays lack it, nothing happens.
    if (requestCode == PERMISSION_REQUEST_CAMERA) {
      int index = -1;
      for (int i = 0; i < permissions.length; i++) {
        if (Manifest.permission.CAMERA.equals(permissions[i])) {
          index = i;
          break;
        }
      }

      if (index != -1) {
        // On grant the camera opens at once if resumed; if not, the next onResume reaches
        // initCamera through the surface path.
        if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
          requestingPermission = false;
          if (resumed) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            initCamera(surfaceHolder);
          }
        } else {
          boolean showRationaleAfterClick =
              ActivityCompat.shouldShowRequestPermissionRationale(this,
                  Manifest.permission.CAMERA);
          // Cases for rationale before and after the denial: false/true is a first denial and
          // finishes; true/any also finishes; false/false shows the dialog that leads to app
          // settings.
          if (!showRationale && showRationale == showRationaleAfterClick) {
            if (!showRationaleAfterClick) {
              new AlertDialog.Builder(this).setMessage(
                  R.string.zxing_request_camera_permission_desc)
                  .setPositiveButton(R.string.zxing_request_camera_permission_ok,
                      new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                          // Clears the flag so initCamera can ask again after the user returns
                          // from settings.
                          requestingPermission = false;
                          Intent intent = new Intent(
                              Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                          intent.setData(Uri.parse("package:" + getPackageName()));
                          startActivity(intent);
                        }
                      })
                  .setNegativeButton(R.string.zxing_request_camera_permission_cancel,
                      new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                          finish();
                        }
                      })
                  .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                      finish();
                    }
                  })
                  .show();
            }
          } else {
            finish();
          }
        }
      }
    }
  }

  /**
   * A null holder is a programming error and throws. An already-open camera only gets its tip
   * repositioned. Without permission it returns, and onRequestPermissionsResult calls it again on
   * grant. Any IOException or RuntimeException while opening logs, calls onCameraError and
   * finishes.
   */
  private void initCamera(SurfaceHolder surfaceHolder) {
    if (surfaceHolder == null) {
      throw new IllegalStateException("No SurfaceHolder provided");
    }
    if (cameraManager.isOpen()) {
      updateTipLayout();
      return;
    }
    if (!ensureCameraPermission()) {
      return;
    }
    try {
      cameraManager.openDriver(surfaceHolder);
      // At most one handler per resume; its AR flag comes from the mode at the moment the camera
      // opens.
      if (captureActivityHandler == null) {
        captureActivityHandler = new CaptureActivityHandler(
            this, null, null, null, cameraManager, currentMode == MODE_AR);
      }
      updateTipLayout();
    } catch (IOException ioe) {
      Log.w(TAG, ioe);
      onCameraError();
      finish();
    } catch (RuntimeException e) {
      Log.w(TAG, "Unexpected error initializing camera", e);
      onCameraError();
      finish();
    }
  }

  /**
   * Two independent steps. The first picks the QR or AR overlay and selects the matching switch
   * button; uploading matches neither branch. The second shows the dark mask and the spinning
   * loader for uploading, or otherwise hides the loader, clears the mask and shows the switch only
   * when an id was given.
   */
  private void updateViewsForMode() {
    // 标准二维码扫描模式
    if (currentMode == MODE_QR) {
      viewfinderView.setVisibility(View.VISIBLE);
      arView.setVisibility(View.GONE);
      arView.stopAnimation();

      qrScanButton.setSelected(true);
      arScanButton.setSelected(false);

      arTitleView.setVisibility(View.GONE);
    } else if (currentMode == MODE_AR) { // AR扫描模式
      viewfinderView.setVisibility(View.GONE);
      viewfinderView.stopAnimation();

      arView.setVisibility(View.VISIBLE);
      qrScanButton.setSelected(false);
      arScanButton.setSelected(true);

      if (!TextUtils.isEmpty(title)) {
        arTitleView.setText(title);
        arTitleView.setVisibility(View.VISIBLE);
      }
    }

    // 上传中模式
    if (currentMode == MODE_UPLOADING) {
      maskView.setBackground(new ColorDrawable(getResources().getColor(R.color.viewfinder_mask)));

      uploadingView.setVisibility(View.VISIBLE);
      uploadingView.startLoop();
      scanSwitchContainer.setVisibility(View.GONE);
      viewfinderView.setVisibility(View.GONE);
      viewfinderView.stopAnimation();
      arView.setVisibility(View.GONE);
      arView.stopAnimation();

      tipView.setVisibility(View.GONE);
      arTitleView.setVisibility(View.GONE);
    } else {
      if (!hasId) {
        scanSwitchContainer.setVisibility(View.GONE);
      } else {
        scanSwitchContainer.setVisibility(View.VISIBLE);
      }

      maskView.setBackground(new ColorDrawable(Color.TRANSPARENT));
      uploadingView.setVisibility(View.GONE);
      uploadingView.stopLoop();
    }
  }


  // viewfinderView 中的刷新
  public final void invalidateViewfinder() {
    viewfinderView.invalidate();
  }

  public final void invalidateArView() {
    arView.invalidate();
  }

  /**
   * Edits the tip's layout params in place. In QR mode it returns unchanged until the camera
   * manager has a framing rect, which is why initCamera calls it again after opening. Uploading
   * mode leaves the tip untouched.
   */
  private void updateTipLayout() {
    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tipView.getLayoutParams();
    if (currentMode == MODE_QR) {
      if (cameraManager == null) {
        return;
      }
      Rect rect = cameraManager.getFramingRect();
      if (rect == null) {
        return;
      }

      // With density 2 and a rect bottom of 900, the tip sits at 900 + 44 = 944 px.
      lp.topMargin = rect.bottom + dpToPx(22);
      tipView.setText(getText(R.string.scanner_tip));
      tipView.setCompoundDrawablePadding(0);
      tipView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
      tipView.setOnClickListener(null);

      tipView.setVisibility(View.VISIBLE);
      arTitleView.setVisibility(View.GONE);
    } else if (currentMode == MODE_AR) {
      if (maskHeight <= 0) {
        // Covers calls made before the mask's first layout has set its height.
        maskHeight = arView.getHeight();
      }

      if (TextUtils.isEmpty(strategyTitle)) {
        tipView.setVisibility(View.GONE);
      } else {
        // 已知的正方形扫描框的高度为270dp，同时按照视觉，其在屏幕中间
        lp.topMargin = maskHeight / 2 + dpToPx(135) + dpToPx(22);
        tipView.setVisibility(View.VISIBLE);
        tipView.setText(strategyTitle);
        tipView.setCompoundDrawablePadding(dpToPx(2));
        tipView.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            getResources().getDrawable(R.drawable.ar_strategy_arrow),
            null);
        // Opens strategyUrl with ACTION_VIEW; when no URL was given it shows a failure toast.
        tipView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (!TextUtils.isEmpty(strategyUrl)) {
              Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                  strategyUrl));
              intent.addCategory(Intent.CATEGORY_DEFAULT);
              startActivity(intent);
            } else {
              Toast.makeText(
                  ArSupportCaptureActivity.this,
                  getString(R.string.zxing_ar_server_fail_msg),
                  Toast.LENGTH_SHORT).show();
            }
          }
        });
        tipView.setVisibility(View.VISIBLE);
      }

      if (TextUtils.isEmpty(title)) {
        arTitleView.setVisibility(View.GONE);
      } else {
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) arTitleView
            .getLayoutParams();
        // Same example: 1600 - (800 + 270 + 84) = 446 px from the top.
        param.topMargin = maskHeight - ((maskHeight / 2) + dpToPx(135) + dpToPx(42));
        arTitleView.setText(title);
        arTitleView.setVisibility(View.VISIBLE);
      }
    }
  }

  // dp to px
  public final int dpToPx(int dp) {
    final float scale = getResources().getDisplayMetrics().density;
    // The cast truncates: at density 1.5, 135 dp is 202.5 and becomes 202 px.
    return (int) (dp * scale);
  }
}
