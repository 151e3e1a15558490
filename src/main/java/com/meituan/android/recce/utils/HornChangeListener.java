/*
 * Adapts a HornCallback. Each listener captures a key, a result handler, a context and a type
 * token. When onChanged fires, it passes these, together with the success flag and the raw result
 * string, to HornConfigHelper.deliverResult. The create factory returns the same listener typed as
 * HornCallback.
 */
package com.meituan.android.recce.utils;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.recce.offline.ResultCallback;

public final class HornChangeListener implements HornCallback {

  public final Context context;
  public final String key;
  public final ResultCallback handler;
  public final TypeToken typeToken;

  public HornChangeListener(final String key, final ResultCallback handler, final Context context, final TypeToken typeToken) {
    this.key = key;
    this.handler = handler;
    this.context = context;
    this.typeToken = typeToken;
  }

  public static HornCallback create(
      final String key,
      final ResultCallback handler,
      final Context context,
      final TypeToken tt) {
    return new HornChangeListener(key, handler, context, tt);
  }

  @Override
  public void onChanged(final boolean success, final String result) {
    HornConfigHelper.deliverResult(key, handler, context, typeToken, success, result);
  }
}
