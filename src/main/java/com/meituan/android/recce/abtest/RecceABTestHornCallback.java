/*
 * Adapts a fetch result for the manager: each delivered result is cast to RecceABTestHornBean and
 * passed to applyConfig with the context captured at creation.
 */
package com.meituan.android.recce.abtest;

import android.content.Context;

import com.meituan.android.recce.offline.ResultCallback;

public final class RecceABTestHornCallback implements ResultCallback {
  public final Context context;

  public RecceABTestHornCallback(Context context) {
    this.context = context;
  }

  public static ResultCallback create(Context context) {
    return new RecceABTestHornCallback(context);
  }

  @Override
  public void onResult(Object result) {
    RecceABTestHornManager.applyConfig(this.context, (RecceABTestHornBean) result);
  }
}
