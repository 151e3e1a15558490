/*
 * Declares ways to preload an app by app id, usually with a target path, each reporting through a
 * PreloadCallback. The overloads add an extra string and a flag in swapped orders, and one variant
 * preloads only the web view.
 */
package com.meituan.msc.common.lib.preload;

import android.content.Context;

public interface IMSCPreloadBiz {
  void preloadBiz(Context context, String appId, String targetPath, PreloadCallback callback);

  void preloadBiz(Context context, String appId, String targetPath, String extraParam, boolean flag, PreloadCallback callback);

  void preloadBiz(Context context, String appId, String targetPath, boolean flag, String extraParam, PreloadCallback callback);

  void preloadBizWebViewOnly(Context context, String appId, PreloadCallback callback);

  void preloadMSCAppSupportSubProcessBiz(Context context, String appId, String targetPath, boolean flag, PreloadCallback callback);
}
