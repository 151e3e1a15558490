/*
 * Reports, for each outgoing request, the host of the request URL and the IP list that
 * HostResolver.lookupIpAddresses returns for it to a DefaultMonitorService, then passes the
 * request on unchanged through chain.a. The monitor is either supplied by the caller or built here
 * from the context and monitor id; a built monitor takes its union id from the subclass's
 * getUnionId. Any error during lookup or upload is swallowed, so a reporting failure does not stop
 * the request.
 */
package com.meituan.qcs.toolkit.net;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.b0;
import com.sankuai.meituan.retrofit2.raw.InterceptorResponse;

import java.io.IOException;
import java.util.List;

/*
 *  收集DNS域名和对应IP的拦截器
 */
public abstract class DnsMonitorInterceptor implements b0 {
    /**
     * Checked through PatchProxy at the start of each method; when it supports the method's id,
     * the call is dispatched there and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public com.dianping.monitor.impl.DefaultMonitorService mMonitor;

    public DnsMonitorInterceptor(@NonNull Context context, int monitorId) {
        this(context, monitorId, null);
        if (PatchProxy.isSupport(new Object[]{context, monitorId}, this, changeQuickRedirect, 16221709)) {
            PatchProxy.accessDispatch(new Object[]{context, monitorId}, this, changeQuickRedirect, 16221709);
        }
    }

    public DnsMonitorInterceptor(@NonNull Context context, int monitorId, @Nullable com.dianping.monitor.impl.DefaultMonitorService monitor) {
        if (PatchProxy.isSupport(new Object[]{context, monitorId, monitor}, this, changeQuickRedirect, 14268894)) {
            PatchProxy.accessDispatch(new Object[]{context, monitorId, monitor}, this, changeQuickRedirect, 14268894);
            return;
        }
        // A null monitor means a new one is built, whose getUnionid defers to this instance.
        mMonitor = monitor;
        if (mMonitor == null) {
            mMonitor = new com.dianping.monitor.impl.DefaultMonitorService(context, monitorId) {
                @Override
                public String getUnionid() {
                    return DnsMonitorInterceptor.this.getUnionId();
                }
            };
        }
    }

    /**
     * Only the monitor built in the constructor calls this; a monitor passed in never asks for it.
     */
    public abstract String getUnionId();

    @Override
    public InterceptorResponse intercept(b0.a chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 12775077)) {
            return (InterceptorResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 12775077);
        }
        Request request = chain.request();
        // Throwable is caught rather than just IOException, so an error from parsing, lookup or
        // upload is dropped.
        try {
            Uri uri = Uri.parse(request.url());
            String domain = uri.getHost();
            List<String> ipList = HostResolver.lookupIpAddresses(domain);
            mMonitor.uploadDNS(domain, ipList);
        } catch (Throwable ignored) {
        }
        // Runs whether or not reporting worked, forwarding the original request object.
        return chain.a(request);
    }
}
