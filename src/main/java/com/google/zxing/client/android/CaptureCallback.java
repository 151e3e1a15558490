/*
 * Four no-argument callbacks announcing decode start, failure, success and restart.
 */
package com.google.zxing.client.android;

public interface CaptureCallback {

  void onDecodeStarted();
  void onDecodeFailed();
  void onDecodeSucceeded();
  void onRestart();
}
