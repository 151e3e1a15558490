package com.meituan.msc.common.lib;

/**
 * 动态加载监听
 *
 * <pre>
 * com.www.obj.method(param1, param2, new LoadListener() {
 *     onSuccess() {
 *     // 加载成功后的回调
 *     }
 *
 *     onFail() {
 *     // load失败后的回调
 *     }
 * });
 * </pre>
 */
public interface LoadListener {

  /**
   * Called once loading finishes without error.
   */
  void onSuccess();

  /**
   * The failure reason arrives as a string rather than a Throwable.
   */
  void onFail(String exception);

}
