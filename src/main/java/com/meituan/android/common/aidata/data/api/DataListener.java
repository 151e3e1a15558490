/*
 * Callback interface that receives cached events one at a time.
 */
package com.meituan.android.common.aidata.data.api;

import com.meituan.android.common.aidata.entity.CachedEvent;

public interface DataListener {

  void onData(CachedEvent cachedEvent);
}
