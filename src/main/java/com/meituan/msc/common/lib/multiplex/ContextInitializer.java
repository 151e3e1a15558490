/*
 * Declares a single initialisation call that takes an Android Context.
 */
package com.meituan.msc.common.lib.multiplex;

import android.content.Context;

public interface ContextInitializer {
  void init(Context context);
}
