/*
 * Wraps a call to RecceOfflineFile2.callPrepareCallback in a Runnable, so the resource, callback
 * and cache-only flag captured at construction can be executed or posted later on any thread.
 */
package com.meituan.android.recce.offline;

public final class ResourceLoadTask2 implements Runnable {

  public final RecceOfflineFile2 resource;
  public final OfflineCallback source;
  public final boolean isCacheOnly;

  public ResourceLoadTask2(
          final RecceOfflineFile2 resource, final OfflineCallback callback, final boolean isCacheOnly) {
    this.resource = resource;
    this.source = callback;
    this.isCacheOnly = isCacheOnly;
  }

  public static Runnable create(
          final RecceOfflineFile2 resource, final OfflineCallback callback, final boolean isCacheOnly) {
    return new ResourceLoadTask2(resource, callback, isCacheOnly);
  }

  @Override
  public void run() {
    RecceOfflineFile2.callPrepareCallback(resource, source, isCacheOnly);
  }
}
