/*
 * Holds process-wide scanner settings as plain static fields with defaults: beep and vibrate on,
 * flash off, region and focus options on, reporting and debug off. Any code may read or overwrite
 * them.
 */
package com.google.zxing.client.android;

import com.google.zxing.client.android.camera.FlashMode;

public class PreferenceFlags {
  public static boolean beepEnabled = true;
  public static boolean vibrateEnabled = true;
  public static boolean invertScan = false;
  public static FlashMode flashMode = FlashMode.OFF;
  public static boolean regionEnabled = true;
  public static boolean autoFocusEnabled = true;
  public static boolean continuousFocus = true;
  public static boolean reportEnabled = false;
  public static boolean debugEnabled = false;
  public static boolean frontCameraEnabled = true;

  public static boolean bulkModeEnabled = false;
  public static boolean multiScanEnabled = false;
  public static boolean hideStatusEnabled = false;
}
