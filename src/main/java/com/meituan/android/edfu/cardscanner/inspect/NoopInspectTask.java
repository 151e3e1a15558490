/*
 * Stands in for unsupported types. Its zero handle means run never calls detect, and the converter
 * receives null.
 */
package com.meituan.android.edfu.cardscanner.inspect;

import android.support.annotation.NonNull;

import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectListener;

public class NoopInspectTask extends InspectTask<Object> {
  public NoopInspectTask(int type, @NonNull InspectResultConverter<Object> converter, @NonNull MultiInspectListener owner) {
    super(type, converter, owner);
  }

  @Override
  public long initNative() {
    // Zero makes loadModel report the load-failure metric.
    return 0;
  }

  @Override
  public void releaseNative() {

  }

  @Override
  public Object detect() {
    return null;
  }
}
