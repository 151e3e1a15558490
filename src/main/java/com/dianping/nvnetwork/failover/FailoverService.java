package com.dianping.nvnetwork.failover;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.http.HttpService;
import com.dianping.nvnetwork.tunnel2.TcpTunnelManager;

import rx.Observable;

/**
 * The tunnel channel with HTTP as its fallback. The tunnel transport is not part of this build,
 * so every request fails over to the HTTP service; the request records that it did.
 */
public class FailoverService implements HttpService {

    public final HttpService httpService;
    public final TcpTunnelManager tunnelManager;

    public FailoverService(HttpService httpService, TcpTunnelManager tunnelManager) {
        this.httpService = httpService;
        this.tunnelManager = tunnelManager;
    }

    @Override
    public Observable<Response> exec(Request request) {
        request.getPerfExtraMap().put("failover", "http");
        return httpService.exec(request);
    }
}
