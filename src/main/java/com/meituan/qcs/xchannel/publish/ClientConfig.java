package com.meituan.qcs.xchannel.publish;

import android.support.annotation.NonNull;

/**
 * Supplies the interceptor and environment a client needs; neither may be null.
 */
public interface ClientConfig {

   /**
    * @return interceptor for request
    */
   @NonNull RequestInterceptor getInterceptor();

   /**
    * @return environment info
    */
   @NonNull EnvironmentInfo getEnvironment();
}
