/*
 * Capture-based presenter. When constructed, it applies a flash value derived from the CardScanner
 * config. It takes single pictures through the camera controller and delivers them either as a
 * bitmap (capturePicture) or as a bitmap plus the picture's byte array (captureForDetection). Both
 * capture methods install their picture callback on the shared camera controller and then call
 * takePicture. inspectBitmap runs the inherited detector's multi-algorithm inspection, forwards
 * each result, and then reports a count metric.
 */
package com.meituan.android.edfu.cardscanner.presenter;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.edfu.camerainterface.cameraDevice.CameraDevice;
import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.android.edfu.cardscanner.detector.DetectCallback;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.AlgorithmConfig;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectListener;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.cardscanner.maskview.MaskView;
import com.meituan.android.edfu.cardscanner.tools.CardScannerMonitor;
import com.meituan.android.edfu.edfucamera.cameraview.EdfuCameraView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;

public final class InspectCardScanPresenter extends BaseCardScanPresenter<MaskView>
    implements CaptureInspectPresenter {

  /**
   * This field hides the base class field of the same name, so the checks in this class read this
   * one, while inherited methods still read the base one.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  public InspectCardScanPresenter(FragmentActivity activity, EdfuCameraView cameraView, int detectMode, long startTime) {
    // Java requires super to run first, so the fields and detector are set even when the dispatch
    // below takes over. In that case applyFlashCapability is skipped.
    super(activity, cameraView, detectMode, startTime);
    if(PatchProxy.isSupport(new Object[]{activity, cameraView, detectMode, new Long(startTime)}, this, changeQuickRedirect, 8916692)) {
      PatchProxy.accessDispatch(new Object[]{activity, cameraView, detectMode, new Long(startTime)}, this, changeQuickRedirect, 8916692);
      return;
    }
    applyFlashCapability();
  }

  public final void applyFlashCapability() {
    if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11043242)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11043242);
      return;
    }
    // The configured scan mode value is used as the flash mode input. For example, a scan mode of
    // 2 gives flash value 3.
    int flashMode = CardScanner.getInstance().getConfig().getScanMode();
    cameraView.setFlash(mapFlashMode(flashMode));
  }

  @Override
  @Deprecated
  public void setFlashMode(int flashMode) {
    if(PatchProxy.isSupport(new Object[]{new Integer(flashMode)}, this, changeQuickRedirect, 16333302)) {
      PatchProxy.accessDispatch(new Object[]{new Integer(flashMode)}, this, changeQuickRedirect, 16333302);
      return;
    }
    // Uses the same mapping as applyFlashCapability, and overwrites the flash value applied at
    // construction.
    cameraView.setFlash(mapFlashMode(flashMode));
  }

  @Override
  public void capturePicture(CaptureCallback callback) {
    if(PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 3422930)) {
      PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 3422930);
      return;
    }
    // The callback is installed before takePicture so it is in place when the picture arrives.
    cameraView.getCameraController().setPictureCallback(
        new CameraDevice.PictureCallback() {
          @Override
          public void onPictureTaken(byte[] rawData, Camera camera, Bitmap bitmap) {
            // With a null callback the picture is dropped without notice.
            if(callback != null) {
              if(bitmap != null) {
                callback.onSuccess(bitmap);
              } else {
                // A missing bitmap is reported as an error, not passed on as null.
                callback.onError(new IllegalStateException("bitmap is null"));
              }
            }
          }
        });
    cameraView.getCameraController().takePicture();
  }

  @Override
  public void captureForDetection(DetectCallback callback) {
    if(PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 6319199)) {
      PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 6319199);
      return;
    }
    cameraView.getCameraController().setPictureCallback(
        new CameraDevice.PictureCallback() {
          @Override
          public void onPictureTaken(byte[] jpegBytes, Camera camera, Bitmap bitmap) {
            if(callback != null) {
              if(bitmap != null) {
                // The byte array that the camera hands to the picture callback is passed on as the
                // second argument, next to the decoded bitmap.
                callback.onDetected(bitmap, jpegBytes);
              } else {
                callback.onError(new IllegalStateException("bitmap is null"));
              }
            }
          }
        });
    cameraView.getCameraController().takePicture();
  }

  // Maps the configured flash mode to the camera view's flash value.
  public final int mapFlashMode(int flashMode) {
    if(PatchProxy.isSupport(new Object[]{new Integer(flashMode)}, this, changeQuickRedirect, 14695349)) {
      return (int) PatchProxy.accessDispatch(new Object[]{new Integer(flashMode)}, this, changeQuickRedirect, 14695349);
    }
    // Examples: 1 maps to 1, 2 maps to 3, and 0, negative values or any other value map to 0.
    switch (flashMode) {
      case 1:
        return 1;
      case 2:
        return 3;
      default:
        return 0;
    }
  }

  @Override
  public void inspectBitmap(Bitmap bitmap,
      @NonNull List<LocalAlgorithm> localAlgorithms,
      List<AlgorithmConfig> algorithmConfigs,
      @NonNull MultiInspectListener listener) {
    if(PatchProxy.isSupport(new Object[]{bitmap, localAlgorithms, algorithmConfigs, listener}, this, changeQuickRedirect, 8736270)) {
      PatchProxy.accessDispatch(new Object[]{bitmap, localAlgorithms, algorithmConfigs, listener}, this, changeQuickRedirect, 8736270);
      return;
    }
    // The second argument is always null here. The caller's listener is wrapped so that a metric
    // follows each result.
    detector.inspectBitmap(bitmap, null, localAlgorithms, algorithmConfigs, new MultiInspectListener() {
      @Override
      public void onResult(@NonNull MultiInspectResult result) {
        // The caller is told first, so a metric failure below cannot stop delivery. The listener
        // must be non-null because it is called without a check.
        listener.onResult(result);

        HashMap<String, String> tags = new HashMap<>();
        tags.put("SUCCEED", String.valueOf(result.code == 0 ? 1 : 0));
        tags.put("MODE", String.valueOf(1));
        // The value is always 0, so the metric counts inspections, split by the SUCCEED tag ("1"
        // only for code 0) and a fixed MODE of "1".
        CardScannerMonitor.getInstance().reportMetricWithTags(
            "cardscanner_inspect_count", 0.0f, tags);
      }
    });
  }
}
