/*
 * Carries one fragment-side activity result (request code, result code and data Intent) to each
 * ActivityResultListener that PayBaseFragment.onActivityResult dispatches to. It hands the values
 * back through PayBaseFragment.dispatchActivityResult.
 */
package com.meituan.android.pay.base.container;

import android.content.Intent;

import com.meituan.android.pay.base.utils.function.ChainableConsumer;
import com.meituan.android.pay.base.utils.function.ChainableFilter;
import com.meituan.android.pay.base.utils.function.ConsumerUtils;
import com.meituan.android.pay.base.utils.observable.interfaces.ActivityResultListener;

public final class PayBaseFragmentResultAction implements ChainableConsumer {
  
  public final int requestCode;
  
  public final int resultCode;
  
  public final Intent data;
  
  public PayBaseFragmentResultAction(int requestCode, int resultCode, Intent data) {
    this.requestCode = requestCode;
    this.resultCode = resultCode;
    this.data = data;
  }
  
  @Override
  public ChainableFilter toPredicate() {
    return ConsumerUtils.toPredicate(this);
  }
  
  /**
   * Observers must be ActivityResultListener instances, or the cast throws ClassCastException; the
   * values reach the listener unchanged, in the order request code, result code, data.
   */
  @Override
  public final void accept(Object listener) {
    PayBaseFragment.dispatchActivityResult(this.requestCode, this.resultCode, this.data, (ActivityResultListener)listener);
  }
  
  @Override
  public ChainableConsumer andThen(ChainableConsumer next) {
    return ConsumerUtils.andThen(this, next);
  }
}
