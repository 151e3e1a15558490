// Stands in for the React Native fork's choreographer, ChoreographerCompat (shrunk name a; not in the
// served 0.20.1, whose Timing module posts to Android's Choreographer itself): `getInstance()` the one
// instance, its frame callbacks posted to and removed from the main thread's Choreographer; for
// mrn's debug/FpsMonitor.
package com.facebook.react.modules.core;

import android.view.Choreographer;

public class ChoreographerCompat {

  private static ChoreographerCompat sInstance;

  public static ChoreographerCompat getInstance() {
    if (sInstance == null) {
      sInstance = new ChoreographerCompat();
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
