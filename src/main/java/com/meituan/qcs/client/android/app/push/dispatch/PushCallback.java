/*
 * Single-method callback that receives a non-null push message of type T.
 */
package com.meituan.qcs.client.android.app.push.dispatch;

import android.support.annotation.NonNull;

public interface PushCallback<T> {
  void handleMessage(@NonNull T message);
}
