/*
 * Wraps one NetRequest together with the client that created it. execute() fills the request's
 * unset timeout and timestamp from the client, builds the interceptor list, hands it to a new
 * InterceptorChain at index 0 and calls proceed with the request. The list holds the client's
 * interceptors, each in an InterceptorWrapper, followed by HttpRequestInterceptor2. That last
 * element sends the request and returns the NetResponse, which then passes back out through the
 * wrappers. Each wrapper can swap the request on the way in and the response on the way out.
 */
package com.sankuai.xm.network.net.http;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.network.NetLog;
import com.sankuai.xm.network.net.NetCall;
import com.sankuai.xm.network.net.NetClient;
import com.sankuai.xm.network.net.NetRequest;
import com.sankuai.xm.network.net.NetResponse;

import java.util.ArrayList;
import java.util.List;

public class HttpCall implements NetCall {
    public static ChangeQuickRedirect changeQuickRedirect;
    public NetClient client;
    public NetRequest request;

    public HttpCall(NetClient client, NetRequest request) {
        Object[] objArr = {client, request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patch is registered for this method id, PatchProxy runs it instead and the body
        // below is skipped; many methods in these files open with the same guard.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13100031)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13100031);
            return;
        }
        this.client = client;
        this.request = request;
    }

    @Override // com.sankuai.xm.network.net.NetCall
    public NetRequest getRequest() {
        return this.request;
    }

    @Override // com.sankuai.xm.network.net.NetCall
    public void cancel() {
    }

    @Override // com.sankuai.xm.network.net.NetCall
    public boolean isCanceled() {
        return false;
    }

    @Override // com.sankuai.xm.network.net.NetCall
    public NetResponse execute() throws Exception {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 11610512)) {
            return (NetResponse) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 11610512);
        }
        // A timeout of zero or less counts as unset and takes the client's read timeout; for
        // example, timeout 0 with a client read timeout of 15000 is sent as 15000.
        if (this.request.getTimeout() <= 0) {
            this.request.setTimeout(this.client.getReadTimeout());
        }
        // A non-positive timestamp is likewise replaced, here by the client's connect timeout;
        // HttpRequestInterceptor2 passes this value as the last argument to each
        // HttpUrlConnectionUtil call.
        if (this.request.getTimestamp() <= 0) {
            this.request.setTimestamp(this.client.getConnectTimeout());
        }
        // A new list and chain are built on every execute, and any exception thrown inside the
        // chain propagates to the caller unchanged.
        return new InterceptorChain(buildInterceptors(), this.client, this, this.request, 0).proceed(this.request);
    }

    @Override // com.sankuai.xm.network.net.NetCall
    public void setResponseHandler(NetClient.ResponseHandler responseHandler) {
        Object[] objArr = {responseHandler};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15478825)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15478825);
            return;
        }
        NetLog.error("HttpCall::execute");
    }

    /** Adapts a client interceptor to the chain: rewrites the request, proceeds, then rewrites the response. */
    public static class InterceptorWrapper implements HttpInterceptor {
        public static ChangeQuickRedirect changeQuickRedirect;
        public NetClient.Interceptor2 interceptor;

        public InterceptorWrapper(NetClient.Interceptor2 interceptor) {
            Object[] objArr = {interceptor};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13810334)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13810334);
                return;
            }
            this.interceptor = interceptor;
        }

        @Override // com.sankuai.xm.network.net.http.HttpInterceptor
        public NetResponse intercept(InterceptorChain interceptorChain) throws Exception {
            Object[] objArr = {interceptorChain};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1973037)) {
                return (NetResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1973037);
            }
            // The rewritten request is what flows down the chain, and interceptResponse receives
            // that same rewritten request rather than the original, together with whatever the
            // rest of the chain returned.
            NetRequest interceptRequest = this.interceptor.interceptRequest(interceptorChain.getRequest());
            return this.interceptor.interceptResponse(interceptRequest, interceptorChain.proceed(interceptRequest));
        }
    }

    /**
     * Client interceptors keep the order getInterceptors gives them; HttpRequestInterceptor2 has
     * to stay last because it never calls proceed, so anything placed after it would not run.
     */
    public List<HttpInterceptor> buildInterceptors() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 15246528)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 15246528);
        }
        ArrayList interceptors = new ArrayList();
        for (NetClient.Interceptor2 interceptor : this.client.getInterceptors()) {
            interceptors.add(new InterceptorWrapper(interceptor));
        }
        interceptors.add(new HttpRequestInterceptor2());
        return interceptors;
    }
}
