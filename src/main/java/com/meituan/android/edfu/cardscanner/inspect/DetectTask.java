/*
 * Runs card detection on camera frames through a native JNI detector. initNative creates a native
 * handle from modelPath and type. detect turns the scan region into a five-float auxiliary array
 * and passes it, the image and the algorithm settings to the native detect call. The native side
 * can call back onStateChange with timing codes, which are reported as metrics. detect returns
 * null while nativeHandle is zero, and freeNativeHandle frees the handle and resets it to zero.
 */
package com.meituan.android.edfu.cardscanner.inspect;

import android.graphics.Rect;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.meituan.android.edfu.cardscanner.ContextHolder;
import com.meituan.android.edfu.cardscanner.detector.DetectResult;
import com.meituan.android.edfu.cardscanner.detector.jni.JNICardDetect;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectListener;
import com.meituan.android.edfu.cardscanner.tools.CardScannerMonitor;
import com.meituan.android.edfu.cardscanner.utils.DisplayUtils;
import com.meituan.android.edfu.cardscanner.utils.LogUtils;

public class DetectTask extends InspectTask<DetectResult> {
  public static final String TAG = "DetectTask";

  public DetectTask(int type, @NonNull InspectResultConverter<DetectResult> converter, @NonNull MultiInspectListener owner) {
    super(type, converter, owner);
  }

  @Override
  public long initNative() {
    // Passes this task along with the model path and type, and onStateChange is marked @Keep so
    // the native side can reach it by name.
    return JNICardDetect.objInit(modelPath, type, this);
  }

  @Override
  public void releaseNative() {
    freeNativeHandle();
  }

  public final void freeNativeHandle() {
    LogUtils.logDebug("DetectTask", "objFree nativeHandler: " + nativeHandle);
    // Zero means no handle, so repeated frees are skipped and later detect calls return null.
    if (nativeHandle != 0) {
      JNICardDetect.objFree(nativeHandle);
      nativeHandle = 0;
    }
  }

  @Override
  public DetectResult detect() {
    // Callers must handle a null result when no handle or image data is present.
    if (nativeHandle == 0 || input.image == null || input.image.m_jDataObj == null)
      return null;

    ExtraInfo extra = new ExtraInfo();
    // With no region, every slot is -1, matching computeDetectInfo(null).
    float[] data = (input.region != null)
        ? computeDetectInfo(input.region)
        : new float[]{-1, -1, -1, -1, -1};
    extra.fData = data;

    return JNICardDetect.detect(nativeHandle, input.image, new AlgorithmWrapper(localAlgorithms, algorithmConfigs, false), extra);
  }

  @Keep
  public void onStateChange(int stateCode, int costTime) {
    // Callbacks with zero or negative times are ignored.
    if(costTime <= 0){
      return;
    }
    LogUtils.logInfo("DetectTask", "onStateChange code: " + stateCode + " cost: " + costTime);
    // Only codes 0, 1 and 2 are reported, as detect, reflect and blur times; other codes are
    // dropped.
    switch (stateCode) {
      case 0:
        CardScannerMonitor.getInstance().reportMetric("cardscanner_frame_detect_time", costTime);
        break;
      case 1:
        CardScannerMonitor.getInstance().reportMetric("cardscanner_frame_reflect_time", costTime);
        break;
      case 2:
        CardScannerMonitor.getInstance().reportMetric("cardscanner_frame_blur_time", costTime);
        break;
        default:
    }
  }

  // 用来计算传给so的辅助信息
  public final float[] computeDetectInfo(Rect scanBox) {
    float[] results = new float[5];
    if (scanBox == null) {
      results = new float[]{-1, -1, -1, -1, -1};
    } else {
      float[] arr = new float[5];
      // Example: a 600-wide, 378-high box with top 400 on a 2000-pixel screen gives 0.63 and 0.2.
      float ratio = 1.0f * scanBox.height() / scanBox.width();
      float but = 1.0f * scanBox.top / DisplayUtils.getScreenSize(ContextHolder.appContext).y;
      arr[0] = ratio;
      arr[1] = but;
      // Slots 2 to 4 always stay -1.
      for (int i = 2; i < 5; i++) {// 默认的值
        arr[i] = -1;
      }
      results = arr;
    }
    return results;
  }
}
