/*
 * Animated image decoder that also carries a report key, under which AnimatedImageDecodeTask
 * reports results, and exposes a current frame.
 */
package com.dianping.imagemanager.animated;

import android.graphics.Bitmap;

import com.dianping.animated.base.AnimatedImageDecoder;

public interface ReportableImageDecoder extends AnimatedImageDecoder {

  void setReportKey(String reportKey);

  String getReportKey();

  Bitmap getCurrentFrame();

}
