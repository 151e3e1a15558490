/*
 * Callback that delivers a response wrapped in a Provider for the receiver to read.
 */
package com.meituan.android.common.aidata.data.api;

public interface ResponseCallback {

  void onResponse(Provider provider);
}
