/*
 * Pairs a camera frame with an optional region used by detection.
 */
package com.meituan.android.edfu.cardscanner.inspect;

import android.graphics.Rect;

import com.meituan.android.edfu.edfucamera.argorithm.RawImage;

public class InspectInput {
  public Rect region;
  public RawImage image;
}
