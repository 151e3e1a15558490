/*
 * Base for interceptors whose own failures should not break a request. intercept delegates to
 * doIntercept; on InterceptException it reports the cause and proceeds with the original request.
 * IOException is not caught here and still reaches the caller.
 */
package com.meituan.android.recce.common.bridge.request.interceptor;

import com.meituan.android.recce.common.bridge.request.exception.InterceptException;
import com.sankuai.meituan.retrofit2.ChainInterceptor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public abstract class SafeInterceptor implements ChainInterceptor {
  @Override
  public RawResponse intercept(Chain chain) throws IOException {
    try {
      return doIntercept(chain);
    } catch (InterceptException e) {
      InterceptException.reportCause(e);
      return chain.proceed(chain.request());
    }
  }

  public abstract RawResponse doIntercept(Chain chain) throws IOException, InterceptException;
}
