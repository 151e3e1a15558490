/*
 * Rewrites each outgoing request's URL so it carries a fixed set of query parameters taken from
 * the environment provider that Recce returns. intercept passes the request URL through
 * appendCommonParams, then proceeds with a copy of the request that uses the new URL. Parameters
 * that already have a non-empty value are kept, and with no provider registered the URL passes
 * through unchanged.
 */
package com.meituan.android.recce.common.bridge.request.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.recce.AppEnvProvider;
import com.meituan.android.recce.Recce;
import com.sankuai.meituan.retrofit2.ChainInterceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

/** Add common parameters to the request. It extracts the parameters from {@link AppEnvProvider}. */
public class CommonParamInterceptor implements ChainInterceptor {
  public CommonParamInterceptor() {}

  /**
   * Each check reads the original uri, not the builder, so a key present with an empty value
   * counts as missing and a second occurrence is appended.
   */
  public final String appendCommonParams(final String originUrl) {
    final AppEnvProvider envProvider = Recce.getEnvProvider();
    if (envProvider == null) {
      return originUrl;
    }

    final Uri uri = Uri.parse(originUrl);
    final Uri.Builder builder = uri.buildUpon();

    if (TextUtils.isEmpty(uri.getQueryParameter("ci"))) {
      // A null or non-numeric city id throws NumberFormatException and leaves 0, and zero or below
      // is sent empty: "110" gives ci=110, "abc" or "-1" gives ci=.
      long cityId = 0;
      try {
        cityId = Long.parseLong(envProvider.getCityId());
      } catch (NumberFormatException e) {
      }
      builder.appendQueryParameter("ci", (cityId <= 0 ? "" : String.valueOf(cityId)));
    }

    if (TextUtils.isEmpty(uri.getQueryParameter("uuid"))) {
      builder.appendQueryParameter("uuid", envProvider.getUuid());
    }

    if (TextUtils.isEmpty(uri.getQueryParameter("version_name"))) {
      builder.appendQueryParameter("version_name", envProvider.getAppVersion());
    }

    if (TextUtils.isEmpty(uri.getQueryParameter("utm_term"))) {
      builder.appendQueryParameter("utm_term", envProvider.getAppVersion());
    }

    if (TextUtils.isEmpty(uri.getQueryParameter("utm_medium"))) {
      builder.appendQueryParameter("utm_medium", "android");
    }

    if (TextUtils.isEmpty(uri.getQueryParameter("utm_content"))) {
      builder.appendQueryParameter("utm_content", envProvider.getUuid());
    }

    if (TextUtils.isEmpty(uri.getQueryParameter("utm_source"))) {
      builder.appendQueryParameter("utm_source", envProvider.getChannel());
    }

    // Unlike the other keys, zone_user_id is left out entirely when there is no user id, instead
    // of being appended empty.
    final String userId = envProvider.getUserId();
    if (TextUtils.isEmpty(uri.getQueryParameter("zone_user_id")) && !TextUtils.isEmpty(userId)) {
      builder.appendQueryParameter("zone_user_id", userId);
    }

    return builder.toString();
  }

  @Override
  public RawResponse intercept(Chain chain) throws IOException {
    final Request request = chain.request();
    final String originUrl = request.url();
    final String newUrl = appendCommonParams(originUrl);
    return chain.proceed(request.newBuilder().url(newUrl).build());
  }
}
