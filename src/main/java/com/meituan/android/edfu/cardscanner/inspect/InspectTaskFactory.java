/*
 * Maps a result type to a task: detection types get a native DetectTask, and all others get a task
 * that does nothing.
 */
package com.meituan.android.edfu.cardscanner.inspect;

import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectListener;

public class InspectTaskFactory {
  /**
   * 创建、返回检测任务
   *
   * @param type  检测结果类型
   * @param owner 接收检测结果的回调
   * @return type值对应的检测任务，其他type返回空检测任务
   */
  public static InspectTask<?> createTask(int type, MultiInspectListener owner) {
    // This case list must match ResultConverterFactory, or a DetectTask would get a converter of
    // the wrong type and fail only when convert runs.
    switch (type) {
      case 0:
      case 1:
      case 2:
      case 4:
      case 5:
        return new DetectTask(type, ResultConverterFactory.createConverter(type), owner);
      default:
        // Example: type 3 gets a NoopInspectTask whose null result becomes an empty
        // MultiInspectResult.
        return new NoopInspectTask(type, ResultConverterFactory.createConverter(type), owner);
    }
  }
}
