/*
 * Carries one activity result (request code, result code and data Intent) as a value that a
 * registry dispatch applies to each ActivityResultListener.
 * ActivityResultHelper.postActivityResult builds it, and accept hands the three fields back to
 * ActivityResultHelper.deliverActivityResult.
 */
package com.meituan.android.pay.base.container;

import android.content.Intent;

import com.meituan.android.pay.base.utils.function.ChainableConsumer;
import com.meituan.android.pay.base.utils.function.ChainableFilter;
import com.meituan.android.pay.base.utils.function.ConsumerUtils;
import com.meituan.android.pay.base.utils.observable.interfaces.ActivityResultListener;

public final class ActivityResultAction implements ChainableConsumer {
  
  public final int requestCode;
  
  public final int resultCode;
  
  public final Intent data;
  
  public ActivityResultAction(int requestCode, int resultCode, Intent data) {
    this.requestCode = requestCode;
    this.resultCode = resultCode;
    this.data = data;
  }
  
  @Override
  public ChainableFilter toPredicate() {
    return ConsumerUtils.toPredicate(this);
  }
  
  /**
   * The listener must be an ActivityResultListener, or the cast throws ClassCastException; every
   * listener gets the same three stored values.
   */
  @Override
  public final void accept(Object listener) {
    ActivityResultHelper.deliverActivityResult(this.requestCode, this.resultCode, this.data, (ActivityResultListener)listener);
  }
  
  @Override
  public ChainableConsumer andThen(ChainableConsumer next) {
    return ConsumerUtils.andThen(this, next);
  }
}
