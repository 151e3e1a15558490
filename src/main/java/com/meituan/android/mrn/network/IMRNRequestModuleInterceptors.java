package com.meituan.android.mrn.network;

import java.util.Collection;
import java.util.Map;

/**
 * A business's steps for the requests of the MRN request module, found by the service loader:
 * those that every request goes through, and those that a request selects by the channel names
 * of its options' "interceptors".
 */
public interface IMRNRequestModuleInterceptors {

    Collection<RequestModuleInterceptor> getRequestModuleInterceptors();

    Map<String, RequestModuleInterceptor> getRequestModuleInterceptorsByChannel();
}
