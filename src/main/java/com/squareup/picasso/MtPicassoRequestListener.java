/*
 * Receives load results from InternalRequestListener, with the target's view, which is null for
 * targets that are not views.
 */
package com.squareup.picasso;

import android.view.View;

public interface MtPicassoRequestListener<T, R> {
  void onLoadFailed(Exception e, T model, View view, String tag, boolean isFirstResource);

  void onResourceReady(R resource, T model, View view, boolean isDataFromLocal, boolean isFirstResource);
}
