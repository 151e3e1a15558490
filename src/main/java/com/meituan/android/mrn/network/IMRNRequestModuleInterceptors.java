package com.meituan.android.mrn.network;

import java.util.Collection;
import java.util.Map;

/**
 * Steps a library adds to the MRN request module, found by the service loader: those every
 * request passes, and those a request passes only when it names their channel.
 */
public interface IMRNRequestModuleInterceptors {

    Collection<RequestModuleInterceptor> getRequestModuleInterceptors();

    Map<String, RequestModuleInterceptor> getRequestModuleInterceptorsByChannel();
}
