/*
 * Callbacks for a degrade task: completion, failure with its cause, and text messages.
 */
package com.meituan.android.degrade.interfaces;

public interface DegradeListener {

  void onComplete();

  void onError(Throwable e);

  void onMessage(String message);

}
