/*
 * NetClient that turns each request into an HttpCall bound to this client. When that call
 * executes, it reads the client's read and connect timeouts and its interceptor list.
 */
package com.sankuai.xm.network.net.http;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.network.NetLog;
import com.sankuai.xm.network.net.NetCall;
import com.sankuai.xm.network.net.NetClient;
import com.sankuai.xm.network.net.NetRequest;
import com.sankuai.xm.network.net.config.NetConfig;

public class HttpClient2 extends NetClient {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.sankuai.xm.network.net.NetClient
    public void init(Context context, NetConfig netConfig) {
        Object[] objArr = {context, netConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12816221)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12816221);
            return;
        }
        NetLog.error("HttpClient::init");
    }

    @Override // com.sankuai.xm.network.net.NetClient
    public void shutdown() {
    }

    @Override // com.sankuai.xm.network.net.NetClient
    public NetCall newCall(NetRequest netRequest) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{netRequest}, this, changeQuickRedirect2, 6388550)) {
            return (NetCall) PatchProxy.accessDispatch(new Object[]{netRequest}, this, changeQuickRedirect2, 6388550);
        }
        // A fresh HttpCall is created per request and nothing is cached; the call holds a
        // reference to this client, so it sees the client's settings at execute time rather than
        // at creation.
        return new HttpCall(this, netRequest);
    }
}
