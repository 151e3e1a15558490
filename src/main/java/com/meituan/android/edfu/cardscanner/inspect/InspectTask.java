/*
 * Base for a detection job that owns a native handle, a private copy of the input frame and the
 * algorithm lists. It is used in order: loadModel creates the handle, setAlgorithms and setInput
 * fill the input, run calls detect, converts the result and sends it to the owner, and release
 * frees the handle. Subclasses supply initNative, releaseNative and detect. The handle and running
 * flag are volatile so other threads see changes made on the thread that runs the task.
 */
package com.meituan.android.edfu.cardscanner.inspect;

import android.support.annotation.NonNull;

import com.meituan.android.edfu.cardscanner.inspect.multiinspect.AlgorithmConfig;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectListener;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.cardscanner.tools.CardScannerMonitor;
import com.meituan.android.edfu.cardscanner.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 所有检测任务的抽象
 *
 * @param <RESULT> 本地初步结果类型
 */
public abstract class InspectTask<RESULT> implements Runnable {
  public int type;
  /**
   * Zero means no usable native object; run skips detect in that case.
   */
  public volatile long nativeHandle;
  public volatile boolean running;
  public String logTag;
  public String modelPath;

  public InspectInput input;

  public List<LocalAlgorithm> localAlgorithms;
  public List<AlgorithmConfig> algorithmConfigs;
  /**
   * Held weakly so the task does not keep its listener alive; if the listener has been collected,
   * results are dropped.
   */
  public WeakReference<MultiInspectListener> owner;
  public ImageBuffer imageBuffer;

  public InspectResultConverter<RESULT> resultConverter;

  public InspectTask(int type, @NonNull InspectResultConverter<RESULT> converter, @NonNull MultiInspectListener owner) {
    logTag = getClass().getSimpleName();
    this.type = type;
    this.resultConverter = converter;
    this.owner = new WeakReference<>(owner);
    imageBuffer = new ImageBuffer();
    input = new InspectInput();
  }

  /**
   * 加载模型
   *
   * @param path 模型文件路径
   */
  public void loadModel(String path) {
    // Must be set before initNative, because DetectTask reads modelPath there.
    modelPath = path;
    long start = System.currentTimeMillis(); // 记录开始时间

    nativeHandle = initNative();

    long costTime = System.currentTimeMillis() - start;
    // A zero handle counts as a failed load, so the time is reported under the failure key;
    // NoopInspectTask always lands here.
    boolean isSuccess = nativeHandle != 0;
    String key = isSuccess ? "cardscanner_model_loadsuccess_cost" : "cardscanner_model_loadfailed_cost";
    CardScannerMonitor.getInstance().reportMetric(key, costTime);

    LogUtils.logInfo(logTag, "initNative loadmodel costTime " + costTime);
  }

  /**
   * 释放native对象和相关资源
   */
  public void release() {
    LogUtils.logInfo(logTag, "release handle");

    releaseNative();
    nativeHandle = 0;
    // After release, setInput throws NullPointerException because it writes into this.input.
    input = null;
  }

  /**
   * 设置算法配置列表
   *
   * @param localAlgorithms  算法列表
   * @param algorithmConfigs 算法配置列表
   */
  public void setAlgorithms(List<LocalAlgorithm> localAlgorithms, List<AlgorithmConfig> algorithmConfigs) {
    this.localAlgorithms = localAlgorithms;
    this.algorithmConfigs = algorithmConfigs;
  }

  public void setInput(InspectInput input) {
    // deep copy
    imageBuffer.copyFrom(input.image);
    this.input.image = imageBuffer.getImage();
    this.input.region = input.region;
  }

  public boolean isRunning() {
    return running;
  }

  @Override
  public void run() {
    running = true;
    LogUtils.logInfo(logTag, "start to inspect");

    RESULT result = null;

    if (nativeHandle != 0) {
      result = detect();
    }
    LogUtils.logInfo(logTag, "algorithm finished");

    // The converter must accept null, which is what arrives when the handle is zero or detect
    // fails.
    MultiInspectResult ret = resultConverter.convert(result);
    // The converter does not know the task type, so it is stamped here.
    ret.type = type;

    // Cleared before the callback, so a listener that checks isRunning sees the task as idle.
    running = false;

    // 检测完成后，执行回调
    MultiInspectListener listener = owner.get();
    if (listener != null) {
      listener.onResult(ret);
    }

    LogUtils.logInfo(logTag, "finish to inspect");
  }

  /**
   * 初始化算法对象句柄
   */
  public abstract long initNative();

  /**
   * 释放native对象和相关资源
   */
  public abstract void releaseNative();

  /**
   * 同步调用算法的检测方法
   *
   * @return 本地结果，类型取决于子类的处理情况
   */
  public abstract RESULT detect();
}
