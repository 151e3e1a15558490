/*
 * Wraps each intercepted call with an Ok3CandyInterceptor built on the application context, then
 * stamps a "siua" header onto the request copy carried by the returned response. The header value
 * comes from MTGuard.userIdentification, turned into a String with the platform default charset
 * and then passed through removeChinese; null bytes give an empty value. Every public method first
 * lets PatchProxy run a registered replacement and skips its own body when one exists.
 */
package com.meituan.qcs.xchannel.adapter.mtguard;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.common.candy.Ok3CandyInterceptor;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.qcs.xchannel.publish.RequestInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SiuaHeaderInterceptor implements RequestInterceptor {
  public static ChangeQuickRedirect changeQuickRedirect;

  public Context context;

  public SiuaHeaderInterceptor(Context context) {
    Object[] objArr = {context};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1027255)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1027255);
    } else {
      // Keeps the application context rather than the one passed in, so a long-lived interceptor
      // does not hold on to an Activity or similar component; a null argument throws
      // NullPointerException here.
      this.context = context.getApplicationContext();
    }
  }

  @Override
  @NonNull
  public Response intercept2(@NonNull Interceptor.Chain chain) throws IOException {
    Object[] objArr = {chain};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    // The chain proceeds inside Ok3CandyInterceptor first, and addSiuaHeader only receives the
    // finished response, so the header lands on the Request recorded in that response.
    return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6691214)
        ? (Response) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6691214)
        : addSiuaHeader(new Ok3CandyInterceptor(this.context).intercept(chain));
  }

  public final Response addSiuaHeader(Response response) {
    Object[] objArr = {response};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4657107)) {
      return (Response) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4657107);
    }
    byte[] userIdentification = MTGuard.userIdentification(this.context);
    // addHeader appends rather than replaces, so a request that already carries a siua header ends
    // up with two of them.
    Request request =
        response
            .request()
            .newBuilder()
            .addHeader("siua", bytesToSafeString(userIdentification))
            .build();
    // OkHttp responses are immutable, so a new one is built that differs only in its request.
    return response.newBuilder().request(request).build();
  }

  // Strips CJK unified ideographs and parentheses so the value is safe for an HTTP header.
  public static String removeChinese(String str) {
    Object[] objArr = {str};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    // Example: "a(b)c" becomes "abc"; a null input returns an empty string rather than throwing.
    return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9321713)
        ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9321713)
        : str == null ? "" : str.replaceAll("[(\\u4e00-\\u9fa5)]", "");
  }

  public static String bytesToSafeString(byte[] bArr) {
    Object[] objArr = {bArr};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    // new String(bArr) decodes with the platform default charset before removeChinese filters the
    // result.
    return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14732510)
        ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14732510)
        : bArr == null
            ? ""
            : removeChinese(new String(bArr));
  }
}
