/*
 * Forwards init, request submission and mode changes to a single network service implementation
 * found at runtime through ServiceRegistry. getService looks it up at most once, keeps the first
 * result, and records the outcome in two volatile fields. Each forwarding method does nothing if
 * no implementation was found, and each first lets PatchProxy substitute a patched body.
 */
package com.sankuai.meituan.common.net.cronet;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.common.net.HostResolver;
import com.sankuai.meituan.common.net.request.RequestInfo;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.List;

public class CronetFacade {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is set true after the one lookup attempt whether or not it found a service, so a failed
     * lookup is never retried.
     */
    public static volatile boolean serviceLoaded;
    public static volatile CronetInnerService service;

    public static void init(Context context, HostResolver resolver) {
        Object[] objArr = {context, resolver};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9591076)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9591076);
            return;
        }
        // A null service makes this call a silent no-op, and the same holds for submitRequest and
        // setMode.
        CronetInnerService service2 = getService();
        if (service2 != null) {
            service2.init(context, resolver);
        }
    }

    public static void submitRequest(RequestInfo request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4485937)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4485937);
            return;
        }
        CronetInnerService service2 = getService();
        if (service2 != null) {
            service2.submitRequest(request);
        }
    }

    public static void setMode(int mode) {
        Object[] objArr = {new Integer(mode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1699174)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1699174);
            return;
        }
        CronetInnerService service2 = getService();
        if (service2 != null) {
            service2.setMode(mode);
        }
    }

    public static CronetInnerService getService() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11391697)) {
            return (CronetInnerService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11391697);
        }
        if (!serviceLoaded) {
            // Locking on the interface's class object lets only one thread query the registry at a
            // time.
            synchronized (CronetInnerService.class) {
                if (!serviceLoaded) {
                    List<CronetInnerService> services = ServiceRegistry.loadServices(CronetInnerService.class, CronetInnerService.SERVICE_NAME);
                    // With several registered implementations, only the first in the returned list
                    // is used. A null or empty list leaves service null.
                    if (services != null && !services.isEmpty()) {
                        service = services.get(0);
                    }
                    // This is written after service, and both fields are volatile. A thread that
                    // sees serviceLoaded true without locking therefore also sees the assigned
                    // service.
                    serviceLoaded = true;
                }
            }
        }
        return service;
    }
}
