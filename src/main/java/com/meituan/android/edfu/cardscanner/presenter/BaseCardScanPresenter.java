/*
 * Shared presenter for a card-scanning screen. It holds the hosting activity, an EdfuCameraView
 * and a DetectorImpl built from the detect mode, and turns each CardScanView call into a call on
 * the camera view, its camera controller or the detector. Recognition results go through
 * reportTotalTime, which reports the time since startTime, before they reach a caller's callback
 * or the mask view. close and finishWithResult both hand an outcome to the CardScanner singleton
 * and then finish the activity on the UI thread. Each method with a PatchProxy check first asks
 * whether changeQuickRedirect holds a replacement, and if so it runs that replacement instead of
 * its own body.
 */
package com.meituan.android.edfu.cardscanner.presenter;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.meituan.android.edfu.camerainterface.camera.AspectRatio;
import com.meituan.android.edfu.camerainterface.camera.CameraSize;
import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.android.edfu.cardscanner.constants.ErrorCodes;
import com.meituan.android.edfu.cardscanner.detector.Detector;
import com.meituan.android.edfu.cardscanner.detector.DetectorImpl;
import com.meituan.android.edfu.cardscanner.maskview.MaskView;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeCallback;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.cardscanner.tools.CardScannerMonitor;
import com.meituan.android.edfu.cardscanner.utils.LogUtils;
import com.meituan.android.edfu.edfucamera.cameraview.EdfuCameraView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;

/**
 * Subclasses fix the mask view type T. maskView stays null until setMaskView is called, so it must
 * be set before recognizeAndShow delivers a result.
 */
public abstract class BaseCardScanPresenter<T extends MaskView> implements CardScanView {

  /**
   * Every PatchProxy check in this class reads this static field. A subclass that declares its own
   * field with the same name hides this one for its own methods.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Set to the simple name of the runtime class, for example "InspectCardScanPresenter" for that
   * subclass, and used as the log tag.
   */
  public String tag;
  public EdfuCameraView cameraView;
  public FragmentActivity activity;
  /**
   * Null until setCropRect runs. After that it holds the rectangle whose size and top offset were
   * applied to the camera view.
   */
  public Rect cropRect;
  /**
   * Holds the value given to the constructor. setDetectMode changes only the detector's type, so
   * this field does not follow later changes.
   */
  public int detectMode;
  public T maskView;
  public Detector detector;
  /**
   * Base time in milliseconds that reportTotalTime subtracts from the current time.
   */
  public long startTime;

  public BaseCardScanPresenter(FragmentActivity activity,
      EdfuCameraView cameraView, int detectMode, long startTime) {
    // If the call is dispatched, none of the fields below are assigned, and detector stays null.
    if(PatchProxy.isSupport(new Object[]{activity, cameraView, detectMode, new Long(startTime)}, this, changeQuickRedirect, 6562325)) {
      PatchProxy.accessDispatch(new Object[]{activity, cameraView, detectMode, new Long(startTime)}, this, changeQuickRedirect, 6562325);
      return;
    }
    this.tag = getClass().getSimpleName();
    this.cameraView = cameraView;
    this.activity = activity;
    this.detectMode = detectMode;
    this.startTime = startTime;
    // The detector is created once, here, with the same mode. release and setDetectMode act on
    // this instance.
    detector = new DetectorImpl(detectMode);
  }

  /**
   * Reports how long the scan took, from construction start time to now, tagged with success and
   * the configured detect capability.
   */
  public void reportTotalTime(RecognizeResult result){
    if(PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, 4426365)) {
      PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, 4426365);
      return;
    }
    HashMap<String, String> tags = new HashMap<>();
    // SUCCEED is "1" only when result.code is 0. Any other code, negative ones included, gives
    // "0".
    tags.put("SUCCEED", String.valueOf(result.code == 0 ? 1 : 0));
    tags.put("DETECT_CAPABILITY", String.valueOf(CardScanner.getInstance().getConfig().getDetectCapability()));
    // Example: startTime 1000 and a current time of 3500 report 2500 ms.
    CardScannerMonitor.getInstance().reportMetricWithTags("cardscanner_total_time", System.currentTimeMillis() - startTime, tags);
  }

  @Override public void close() {
    if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3245686)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3245686);
      return;
    }
    LogUtils.logInfo(tag, "close page");
    // The error goes to CardScanner before the activity is finished, so listeners hear of it even
    // though finish is queued for later.
    CardScanner.getInstance().dispatchError(1007, ErrorCodes.getErrorMessage(1007));
    // finish is posted to the UI thread, so close can be called from a detector or camera thread.
    activity.runOnUiThread(new Runnable() {
      @Override public void run() {
        activity.finish();
      }
    });
  }

  @Override public void finishWithResult(RecognizeResult result) {
    if(PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, 5109854)) {
      PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, 5109854);
      return;
    }
    // The result is dispatched right away on the calling thread. Only the activity finish waits
    // for the UI thread.
    CardScanner.getInstance().dispatchResult(result);
    activity.runOnUiThread(new Runnable() {
      @Override public void run() {
        activity.finish();
      }
    });
  }

  @Override public void setCropRect(@NonNull Rect rect) {
    if(PatchProxy.isSupport(new Object[]{rect}, this, changeQuickRedirect, 8268346)) {
      PatchProxy.accessDispatch(new Object[]{rect}, this, changeQuickRedirect, 8268346);
      return;
    }
    // The cast needs the camera view's layout params to be FrameLayout.LayoutParams, which means
    // its parent must be a FrameLayout. Otherwise a ClassCastException is thrown.
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cameraView.getLayoutParams();
    // Only the top edge becomes a margin. rect.left is not applied, so the view keeps its existing
    // left margin and gravity.
    int topMargin = rect.top;
    int height = rect.bottom - rect.top;
    int width = rect.right - rect.left;
    // Example: a rect (left 0, top 200, right 1080, bottom 880) gives width 1080, height 680 and
    // topMargin 200.
    params.height = height;
    params.width = width;
    params.topMargin = topMargin;
    cameraView.setLayoutParams(params);
    // Stored after the layout is updated, so cropRect matches what was applied.
    this.cropRect = rect;
  }

  @Override public float getMaxZoom() {
    if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2498411)) {
      return (float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2498411);
    }
    // getMaxZoom, getMinZoom, getZoom and setZoom all go to the same camera controller, so its
    // limits set the range of values that make sense for setZoom.
    return cameraView.getCameraController().getMaxZoom();
  }

  @Override public float getMinZoom() {
    return cameraView.getCameraController().getMinZoom();
  }

  @Override public List<CameraSize> getSupportedPreviewSizes() {
    if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10038238)) {
      return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10038238);
    }
    return cameraView.getCameraController().getSupportedPreviewSizes();
  }

  @Override public List<CameraSize> getSupportedPictureSizes() {
    if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12510354)) {
      return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12510354);
    }
    return cameraView.getCameraController().getSupportedPictureSizes();
  }

  public T getMaskView() {
    return maskView;
  }

  public void release() {
    if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11615585)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11615585);
      return;
    }
    // Frees the detector. Later recognize or recognizeAndShow calls still go to this same released
    // instance, so call this only once scanning is over.
    detector.release();
  }

  public void setMaskView(T maskView) {
    this.maskView = maskView;
  }

  @Override public void setDetectMode(int detectMode) {
    if(PatchProxy.isSupport(new Object[]{detectMode}, this, changeQuickRedirect, 685191)) {
      PatchProxy.accessDispatch(new Object[]{detectMode}, this, changeQuickRedirect, 685191);
      return;
    }
    // Only the detector's type changes here. The detectMode field keeps its constructor value.
    detector.setType(detectMode);
  }

  @Override public void setFacing(int facing) {
    if(PatchProxy.isSupport(new Object[]{facing}, this, changeQuickRedirect, 4758730)) {
      PatchProxy.accessDispatch(new Object[]{facing}, this, changeQuickRedirect, 4758730);
      return;
    }
    cameraView.setFacing(facing);
  }

  @Override public void setZoom(float zoom) {
    if(PatchProxy.isSupport(new Object[]{new Float(zoom)}, this, changeQuickRedirect, 15386285)) {
      PatchProxy.accessDispatch(new Object[]{new Float(zoom)}, this, changeQuickRedirect, 15386285);
      return;
    }
    cameraView.getCameraController().setZoom(zoom);
  }

  @Override public int getFacing() {
    if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4546022)) {
      return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4546022);
    }
    return cameraView.getFacing();    
  }

  @Override public void recognize(Bitmap bitmap, RecognizeCallback callback) {
    if(PatchProxy.isSupport(new Object[]{bitmap, callback}, this, changeQuickRedirect, 422623)) {
      PatchProxy.accessDispatch(new Object[]{bitmap, callback}, this, changeQuickRedirect, 422623);
      return;
    }
    // The caller's callback is wrapped so that the total-time metric is reported before
    // callback.onResult runs, for every result the detector delivers.
    detector.recognizeBitmap(bitmap, new RecognizeCallback() {
      @Override
      public void onResult(RecognizeResult result) {
        reportTotalTime(result);
        callback.onResult(result);
      }
    });
  }

  @Override public void setPictureSize(@NonNull CameraSize size) {
    if(PatchProxy.isSupport(new Object[]{size}, this, changeQuickRedirect, 13794244)) {
      PatchProxy.accessDispatch(new Object[]{size}, this, changeQuickRedirect, 13794244);
      return;
    }
    cameraView.getCameraController().setPictureSize(size);
  }

  @Override public void setAspectRatio(int width, int height) {
    if(PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, 1830929)) {
      PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, 1830929);
      return;
    }
    // The width and height pair is turned into an AspectRatio before it reaches the controller.
    cameraView.getCameraController().setAspectRatio(AspectRatio.of(width, height));
  }

  @Override public CameraSize getPreviewSize() {
    if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6871371)) {
      return (CameraSize) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6871371);
    }
    return cameraView.getPreviewSize();
  }

  @Override public void setFlashOn(boolean isFlashOn) {
    if(PatchProxy.isSupport(new Object[]{new Byte(isFlashOn ? (byte)1 : (byte)0)}, this, changeQuickRedirect, 3460847)) {
      PatchProxy.accessDispatch(new Object[]{new Byte(isFlashOn ? (byte)1 : (byte)0)}, this, changeQuickRedirect, 3460847);
      return;
    }
    // true writes flash value 2 and false writes 0. isFlashOn reads back true only for 2.
    cameraView.setFlash(isFlashOn ? 2 : 0);
  }

  @Override public float getZoom() {
    if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12491915)) {
      return (float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12491915);
    }
    return cameraView.getCameraController().getZoom();
  }

  @Override public boolean isFlashOn() {
    if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13192601)) {
      return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13192601);
    }
    // Only flash value 2 counts as on. Values 0, 1 and 3, which mapFlashMode can write, all read
    // as off here.
    return cameraView.getFlash() == 2;
  }

  @Override public void setPreviewSize(@NonNull CameraSize size) {
    if(PatchProxy.isSupport(new Object[]{size}, this, changeQuickRedirect, 12647428)) {
      PatchProxy.accessDispatch(new Object[]{size}, this, changeQuickRedirect, 12647428);
      return;
    }
    cameraView.setPreviewSize(size);
  }

  @Override public void recognizeAndShow(Bitmap bitmap) {
    if(PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, 15971755)) {
      PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, 15971755);
      return;
    }
    // Same path as recognize, but the result goes to the mask view. A null maskView at that point
    // would throw inside the detector's callback.
    detector.recognizeBitmap(bitmap, new RecognizeCallback() {
      @Override public void onResult(RecognizeResult result) {
        reportTotalTime(result);
        maskView.onRecognized(result);
      }
    });
  }
}
