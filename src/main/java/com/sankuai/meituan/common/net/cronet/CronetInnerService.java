/*
 * Declares the contract a loadable network service implements: initialization with a context and
 * host resolver, a mode switch, and request submission.
 */
package com.sankuai.meituan.common.net.cronet;

import android.content.Context;

import com.sankuai.meituan.common.net.HostResolver;
import com.sankuai.meituan.common.net.request.RequestInfo;

public interface CronetInnerService {
    /**
     * CronetFacade passes this name, along with the interface, to ServiceRegistry.loadServices to
     * find an implementation.
     */
    public static final String SERVICE_NAME = "mt_cronet_inner_service";
    void init(Context context, HostResolver resolver);

    void setMode(int binary);

    void submitRequest(RequestInfo request);
}
