/*
 * Carries a single window-focus flag to WindowFocusListener observers, and each call goes through
 * PayBaseActivity.forwardWindowFocusChanged.
 */
package com.meituan.android.pay.base.container;

import com.meituan.android.pay.base.utils.function.ChainableConsumer;
import com.meituan.android.pay.base.utils.function.ChainableFilter;
import com.meituan.android.pay.base.utils.function.ConsumerUtils;
import com.meituan.android.pay.base.utils.observable.interfaces.WindowFocusListener;

public final class PayBaseBooleanAction implements ChainableConsumer {
  
  public final boolean value;
  
  public PayBaseBooleanAction(boolean value) {
    this.value = value;
  }
  
  /**
   * toPredicate and andThen pass this action itself to ConsumerUtils rather than a copy of the
   * flag.
   */
  @Override
  public ChainableFilter toPredicate() {
    return ConsumerUtils.toPredicate(this);
  }
  
  /**
   * Every observer gets the same stored value; an observer of any other type throws
   * ClassCastException at the cast.
   */
  @Override
  public final void accept(Object listener) {
    PayBaseActivity.forwardWindowFocusChanged(this.value, (WindowFocusListener)listener);
  }
  
  @Override
  public ChainableConsumer andThen(ChainableConsumer next) {
    return ConsumerUtils.andThen(this, next);
  }
}
