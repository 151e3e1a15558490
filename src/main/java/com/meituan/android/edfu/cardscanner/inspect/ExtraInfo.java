/*
 * Holds extra float data and a scan box for native detection.
 */
package com.meituan.android.edfu.cardscanner.inspect;

import android.graphics.Rect;
import android.support.annotation.Keep;

@Keep
public class ExtraInfo {
  public float[] fData;
  public Rect scanBox;
}
