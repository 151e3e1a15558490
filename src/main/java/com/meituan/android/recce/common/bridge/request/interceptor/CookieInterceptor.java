/*
 * Adds the WebView cookie store's cookies for the request URL as a Cookie header, unless the
 * normalized URL appears in the environment provider's experiment tag list. Because it runs inside
 * SafeInterceptor, an InterceptException lets the request go on unchanged.
 */
package com.meituan.android.recce.common.bridge.request.interceptor;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.meituan.android.recce.AppEnvProvider;
import com.meituan.android.recce.Recce;
import com.meituan.android.recce.common.bridge.request.exception.InterceptException;
import com.meituan.android.recce.common.bridge.request.utils.RequestUrlProvider;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.List;

public class CookieInterceptor extends SafeInterceptor {
  @Override
  public RawResponse doIntercept(Chain chain) throws IOException, InterceptException {
    final Request.Builder builder = chain.request().newBuilder();
    final String originUrl = chain.request().url();
    final String cookie = CookieManager.getInstance().getCookie(originUrl);
    // A tag matches only when it equals the URL exactly as RequestUrlProvider.normalizeUrl returns
    // it.
    final boolean whitelist = isWhitelisted(RequestUrlProvider.normalizeUrl(originUrl));

    if (!whitelist && !TextUtils.isEmpty(cookie)) {
      builder.addHeader("Cookie", cookie);
      if (RequestUrlProvider.isDebugEnabled()) {
        StringBuilder debugInfo = new StringBuilder();
        debugInfo.append("Cookie: ").append(cookie);
      }
    }
    return chain.proceed(builder.build());
  }

  /**
   * Returns false when no provider is registered or it has no tag list, and the lookup is an exact
   * list match, not a prefix or pattern.
   */
  public final boolean isWhitelisted(String url) {
    final AppEnvProvider envProvider = Recce.getEnvProvider();
    if (envProvider != null) {
      final List<String> tagList = envProvider.getExperimentTags();
      if (tagList != null && tagList.contains(url)) {
        return true;
      }
    }
    return false;
  }
}
