/*
 * Packages one activity result (request code, result code and data Intent) as an action that a
 * registry dispatch applies to each ActivityResultListener observer. Every call goes through
 * PayBaseActivity.forwardActivityResult.
 */
package com.meituan.android.pay.base.container;

import android.content.Intent;

import com.meituan.android.pay.base.utils.function.ChainableConsumer;
import com.meituan.android.pay.base.utils.function.ChainableFilter;
import com.meituan.android.pay.base.utils.function.ConsumerUtils;
import com.meituan.android.pay.base.utils.observable.interfaces.ActivityResultListener;

public final class PayBaseActivityResultAction implements ChainableConsumer {
  
  public final int requestCode;
  
  public final int resultCode;
  
  public final Intent data;
  
  public PayBaseActivityResultAction(int requestCode, int resultCode, Intent data) {
    this.requestCode = requestCode;
    this.resultCode = resultCode;
    this.data = data;
  }
  
  @Override
  public ChainableFilter toPredicate() {
    return ConsumerUtils.toPredicate(this);
  }
  
  /**
   * The fields are final and never reassigned, so one instance can be applied to any number of
   * listeners with identical arguments; a non-listener observer fails the cast.
   */
  @Override
  public final void accept(Object listener) {
    PayBaseActivity.forwardActivityResult(this.requestCode, this.resultCode, this.data, (ActivityResultListener)listener);
  }
  
  @Override
  public ChainableConsumer andThen(ChainableConsumer next) {
    return ConsumerUtils.andThen(this, next);
  }
}
