/*
 * Supplies the ELink interceptor to the request module under the channel key "elinkToLog", the
 * same name ELinkUtils removes from a forwarded request's interceptor list. Each call builds a new
 * interceptor and map, and no channel-less interceptors are offered.
 */
package com.dianping.ELinkToLog;

import com.meituan.android.mrn.network.IMRNRequestModuleInterceptors;
import com.meituan.android.mrn.network.RequestModuleInterceptor;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ELinkToLogMRNRequestInterceptors implements IMRNRequestModuleInterceptors {

    @Override
    public Map<String, RequestModuleInterceptor> getRequestModuleInterceptorsByChannel() {
        Map<String, RequestModuleInterceptor> interceptors = new HashMap<>();
        interceptors.put("elinkToLog", new ELinkInterceptor());
        return interceptors;
    }

    @Override
    public Collection<RequestModuleInterceptor> getRequestModuleInterceptors() {
        return null;
    }
}
