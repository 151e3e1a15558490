/*
 * Gives the current cached location, which may be null, and registers or removes listeners told
 * about location changes.
 */
package com.meituan.msi.location;

import android.support.annotation.Nullable;

public interface LocationCacheManager {
  @Nullable
  LocationCache getCurrent();

  void addListener(Listener listener);

  void removeListener(Listener listener);

  public interface Listener {
    void onLocationChanged(LocationCache locationCache);
  }
}
