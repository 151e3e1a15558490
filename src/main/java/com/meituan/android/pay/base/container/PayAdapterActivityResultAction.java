/*
 * Holds one activity result as a dispatchable action for ActivityResultListener observers. accept
 * passes the stored fields to PayAdapterActivity.forwardActivityResult with the Intent first, not
 * in the code-first order the other result actions use.
 */
package com.meituan.android.pay.base.container;

import android.content.Intent;

import com.meituan.android.pay.base.utils.function.ChainableConsumer;
import com.meituan.android.pay.base.utils.function.ChainableFilter;
import com.meituan.android.pay.base.utils.function.ConsumerUtils;
import com.meituan.android.pay.base.utils.observable.interfaces.ActivityResultListener;

public final class PayAdapterActivityResultAction implements ChainableConsumer {
  
  public final Intent intent;
  
  public final int requestCode;
  
  public final int resultCode;
  
  /**
   * The arguments come in the order Intent, request code, result code; if the two ints are
   * swapped, the code still compiles and the values silently trade places.
   */
  public PayAdapterActivityResultAction(Intent intent, int requestCode, int resultCode) {
    this.intent = intent;
    this.requestCode = requestCode;
    this.resultCode = resultCode;
  }
  
  @Override
  public ChainableFilter toPredicate() {
    return ConsumerUtils.toPredicate(this);
  }
  
  @Override
  public final void accept(Object listener) {
    PayAdapterActivity.forwardActivityResult(this.intent, this.requestCode, this.resultCode, (ActivityResultListener)listener);
  }
  
  @Override
  public ChainableConsumer andThen(ChainableConsumer next) {
    return ConsumerUtils.andThen(this, next);
  }
}
