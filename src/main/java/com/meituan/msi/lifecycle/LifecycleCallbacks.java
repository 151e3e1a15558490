/*
 * Declares four parameterless lifecycle hooks: create, resume, pause and destroy.
 */
package com.meituan.msi.lifecycle;

public interface LifecycleCallbacks {
  void onCreate();

  void onResume();

  void onPause();

  void onDestroy();
}
