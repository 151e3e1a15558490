/*
 * Wraps one window-focus flag so that a registry dispatch can hand it to each WindowFocusListener
 * observer through PayAdapterActivity.forwardWindowFocusChanged.
 */
package com.meituan.android.pay.base.container;

import com.meituan.android.pay.base.utils.function.ChainableConsumer;
import com.meituan.android.pay.base.utils.function.ChainableFilter;
import com.meituan.android.pay.base.utils.function.ConsumerUtils;
import com.meituan.android.pay.base.utils.observable.interfaces.WindowFocusListener;

public final class PayAdapterBooleanAction implements ChainableConsumer {
  
  public final boolean value;
  
  public PayAdapterBooleanAction(boolean value) {
    this.value = value;
  }
  
  @Override
  public ChainableFilter toPredicate() {
    return ConsumerUtils.toPredicate(this);
  }
  
  /**
   * Each observer receives the same stored value; an observer that is not a WindowFocusListener
   * fails the cast with ClassCastException.
   */
  @Override
  public final void accept(Object listener) {
    PayAdapterActivity.forwardWindowFocusChanged(this.value, (WindowFocusListener)listener);
  }
  
  @Override
  public ChainableConsumer andThen(ChainableConsumer next) {
    return ConsumerUtils.andThen(this, next);
  }
}
