/*
 * Stateless function that turns a BackPressHandler observer into the value of its onBackPressed2
 * call. ActivityResultHelper.queryResultFlag maps observers through the shared INSTANCE and casts
 * the outcome to Boolean.
 */
package com.meituan.android.pay.base.container;

import com.meituan.android.pay.base.utils.function.ChainableFunction;
import com.meituan.android.pay.base.utils.function.Functions;
import com.meituan.android.pay.base.utils.observable.interfaces.BackPressHandler;

public final class ResultExtractor implements ChainableFunction {
  
  public static final ResultExtractor INSTANCE = new ResultExtractor();
  
  @Override
  public ChainableFunction andThen(ChainableFunction other) {
    return Functions.andThen(this, other);
  }
  
  @Override
  public final Object apply(Object handler) {
    return ((BackPressHandler)handler).onBackPressed2();
  }
  
  @Override
  public ChainableFunction compose(ChainableFunction other) {
    return Functions.compose(this, other);
  }
}
