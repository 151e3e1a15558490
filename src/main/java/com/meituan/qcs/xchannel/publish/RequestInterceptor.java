/*
 * A hook with the same shape as OkHttp's Interceptor.intercept: it takes an interceptor chain and
 * returns the response. ClientConfig supplies one.
 */
package com.meituan.qcs.xchannel.publish;

import android.support.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public interface RequestInterceptor {

   @NonNull
   /**
    * @see okhttp3.Interceptor#intercept(Chain)
    */
   Response intercept2(@NonNull Interceptor.Chain chain) throws IOException;
}
