/*
 * Passes each request down the chain, then copies the value of every non-empty Set-Cookie response
 * header into the WebView CookieManager, keyed by the request URL. A cookie whose domain attribute
 * matches the request host is stored a second time under that domain value. The store is flushed
 * once every header has been handled, and the response is returned unchanged.
 */
package com.meituan.android.recce.common.bridge.request.interceptor;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.meituan.android.recce.common.bridge.request.exception.InterceptException;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class SetCookieInterceptor extends SafeInterceptor {
  @Override
  public RawResponse doIntercept(Chain chain) throws IOException, InterceptException {
    // The request runs first because cookies are read only from its response; if proceed throws,
    // nothing is stored.
    final RawResponse response = chain.proceed(chain.request());
    List<Header2> headers = response.headers();
    CookieManager cookieManager = CookieManager.getInstance();
    if (headers != null && headers.size() > 0) {
      for (Header2 header : headers) {
        final String name = header.getName();
        if (!TextUtils.isEmpty(name)
            && TextUtils.equals(name.toLowerCase(Locale.getDefault()), "set-cookie")) {
          final String value = header.getValue();
          if (!TextUtils.isEmpty(value)) {
            // The value splits only where the two-character sequence ";," appears: "a=1;,b=2"
            // gives "a=1" and "b=2", while a value without it stays one cookie.
            final String[] cookies = value.split(";,");
            if (cookies.length > 0) {
              cookieManager.removeExpiredCookie();
              final String url = chain.request().url();

              for (String val : cookies) {
                cookieManager.setCookie(url, val);
                StringBuilder debugInfo = new StringBuilder();
                debugInfo.append("set-cookie url: ").append(url);
                debugInfo.append("set-cookie value: ").append(val);

                // Also store the cookie under its domain attribute, if present.
                String[] items = val.split(";");
                for (String item : items) {
                  // "Domain=.m.site.com" gives kv ["Domain", ".m.site.com"]; an attribute with no
                  // "=" gives length 1 and is skipped.
                  String[] kv = item.split("=");
                  if (kv.length > 1 && !TextUtils.isEmpty(kv[0])) {
                    if (TextUtils.equals("domain", kv[0].trim().toLowerCase(Locale.getDefault()))
                        && !TextUtils.isEmpty(kv[1])
                        && domainMatches(url, kv[1])) {
                      cookieManager.setCookie(kv[1], val);
                      debugInfo = new StringBuilder();
                      debugInfo.append("set-cookie url: ").append(kv[1]);
                      debugInfo.append("set-cookie value: ").append(val);
                    }
                  }
                }
              }
            }
          }
        }
      }
      // Flush runs only when the response had at least one header.
      cookieManager.flush();
    }

    return response;
  }

  private static boolean domainMatches(String url, String domain) {
    String host = Uri.parse(url).getHost();
    if (TextUtils.isEmpty(host)) {
      return false;
    }
    String d = domain.trim().toLowerCase(Locale.ROOT);
    if (d.startsWith(".")) {
      d = d.substring(1);
    }
    if (d.isEmpty()) {
      return false;
    }
    host = host.toLowerCase(Locale.ROOT);
    // Host "api.site.com" matches domain ".site.com" through the dotted suffix, but "mysite.com"
    // does not, because the dot is required.
    return host.equals(d) || host.endsWith("." + d);
  }
}
