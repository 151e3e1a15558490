// Stands in for the React Native fork's choreographer under its shrunk name (not in the served
// 0.20.1, whose Timing module posts to Android's Choreographer itself): `a()` the one instance, its
// frame callbacks posted to and removed from the main thread's Choreographer; for mrn's debug/FpsMonitor.
package com.facebook.react.modules.core;

import android.view.Choreographer;

public class a {

  private static a sInstance;

  public static a a() {
    if (sInstance == null) {
      sInstance = new a();
    }
    return sInstance;
  }

  public void postFrameCallback(Choreographer.FrameCallback callback) {
    Choreographer.getInstance().postFrameCallback(callback);
  }

  public void removeFrameCallback(Choreographer.FrameCallback callback) {
    Choreographer.getInstance().removeFrameCallback(callback);
  }
}
