package com.meituan.android.recce.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.Nullable;

/** A helper class for methods that handle Android Context. */
public class ContextUtils {

  /**
   * 沿 ContextWrapper 链查找给定类型的上下文。
   *
   * @param  context 上下文，类型无关紧要。
   * @param  someType 要查找的（子）类。
   * @return 找到的上下文，如果未找到其参数类型的链接上下文则返回空值。
   */
  @Nullable
  public static <T> T findContextOfType(@Nullable Context context, Class<? extends T> someType) {
    // Unwraps base contexts until one matches the type. A null or non-wrapper context gives null.
    while (!(someType.isInstance(context))) {
      if (!(context instanceof ContextWrapper)) return null;
      Context baseContext = ((ContextWrapper) context).getBaseContext();
      // 避免上下文指向自身时无限循环。
      // noinspection ObjectEquality
      if (context == baseContext) return null;
      context = baseContext;
    }
    return someType.cast(context);
  }
}
