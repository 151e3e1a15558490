/*
 * Declares one call that starts something from an Android Context and a cid string.
 */
package com.meituan.msc.common.lib;

import android.content.Context;

public interface ContextStarter {
  void start(Context context, String cid);
}
