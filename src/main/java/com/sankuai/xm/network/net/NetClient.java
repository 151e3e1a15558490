/*
 * Defines the base for network clients: a subclass supplies init, shutdown and newCall, while this
 * class keeps the two timeouts and an ordered interceptor list as public mutable fields. A
 * subclass reads these fields directly. Each interceptor can return a replacement request and
 * response. The constructor and several setters first ask PatchProxy whether to dispatch the call
 * elsewhere, and they run their own body only when it does not.
 */
package com.sankuai.xm.network.net;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.network.net.config.NetConfig;

import java.util.ArrayList;
import java.util.List;

public abstract class NetClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<Interceptor2> interceptors;
    public long connectTimeout;
    public long readTimeout;

    /**
     * When PatchProxy takes the call, the constructor returns before any field is set, so both
     * timeouts stay 0 and interceptors stays null. Otherwise both timeouts start at 10000 and the
     * list starts empty.
     */
    public NetClient() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3760282)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3760282);
            return;
        }
        connectTimeout = 10000L;
        readTimeout = 10000L;
        interceptors = new ArrayList<>();
    }

    public abstract void init(Context context, NetConfig config);

    public abstract void shutdown();

    public void setDebug(boolean isDebug) {
    }

    public abstract NetCall newCall(NetRequest request);

    public boolean isRetryable() {
        return false;
    }

    public void setConnectTimeout(long connectTimeout) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(connectTimeout)}, this, changeQuickRedirect, 13649065)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(connectTimeout)}, this, changeQuickRedirect, 13649065);
        } else {
            this.connectTimeout = connectTimeout;
        }
    }

    public void setReadTimeout(long readTimeout) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(readTimeout)}, this, changeQuickRedirect, 6344412)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(readTimeout)}, this, changeQuickRedirect, 6344412);
        } else {
            this.readTimeout = readTimeout;
        }
    }

    /**
     * Skips an interceptor already present by equals, so adding the same one twice keeps a single
     * entry in its first position.
     */
    public void addInterceptor(Interceptor2 interceptor) {
        if (PatchProxy.isSupport(new Object[]{interceptor}, this, changeQuickRedirect, 4342026)) {
            PatchProxy.accessDispatch(new Object[]{interceptor}, this, changeQuickRedirect, 4342026);
        } else if (!this.interceptors.contains(interceptor)) {
            this.interceptors.add(interceptor);
        }
    }

    /**
     * Does nothing for a null interceptor, a null list or an empty list; otherwise List.remove
     * drops the first equal entry, if there is one.
     */
    public void removeInterceptor(Interceptor2 interceptor) {
        if (PatchProxy.isSupport(new Object[]{interceptor}, this, changeQuickRedirect, 627029)) {
            PatchProxy.accessDispatch(new Object[]{interceptor}, this, changeQuickRedirect, 627029);
        } else if (interceptor != null && this.interceptors != null && !this.interceptors.isEmpty()) {
            this.interceptors.remove(interceptor);
        }
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes alter this client's
     * interceptors.
     */
    public List<Interceptor2> getInterceptors() {
        return this.interceptors;
    }

    public long getConnectTimeout() {
        return this.connectTimeout;
    }

    public long getReadTimeout() {
        return this.readTimeout;
    }

    public interface Interceptor2 {
        NetRequest interceptRequest(NetRequest netRequest);

        NetResponse interceptResponse(NetRequest netRequest, NetResponse netResponse);
    }

    public interface ResponseHandler {
        NetResponse onResponse(NetResponse netResponse);

        NetRequest onError(NetRequest netRequest, Throwable th);
    }
}
