/*
 * Holds a process-wide mock switch and mock host for debugging. As an Rx interceptor, it rewrites
 * each request toward the mock host, but only when both the global debug flag and debugEnabled are
 * set. setDebugMode also points the long-connection debug address at the configured tunnel host,
 * or clears it. mockHost is static, so setMockHost changes what getMockHost and every rewrite see.
 */
package com.dianping.nvnetwork;

import rx.Observable;

/**
 * 用于Debug Settings管理
 */
public class DebugSettings implements RxInterceptor {
    public static volatile DebugSettings instance;
    public boolean debugEnabled;
    public static String mockHost = "http://mockserver.example";
    public static final int TUNNEL_PORT = 443;  // 长链接debug端口

    /**
     * Double-checked lazy creation; because the field is volatile, other threads see a fully built
     * instance.
     */
    public static DebugSettings getInstance() {
        if (instance == null) {
            synchronized (DebugSettings.class) {
                if (instance == null) {
                    instance = new DebugSettings();
                }
            }
        }
        return instance;
    }

    /**
     * 设置debug模式
     * @param enabled       是否启用缺省的mock机制
     * @param useTunnel     是否同时设置长连接的调试代理
     */
    public void setDebugMode(boolean enabled, boolean useTunnel) {
        // A call with an unchanged enabled value returns early, even if useTunnel differs, so the
        // tunnel address changes only on a real toggle.
        if (debugEnabled == enabled) {
            // 和之前的一样
            return;
        }

        debugEnabled = enabled;

        if (useTunnel) {
            if (enabled) {
                NVGlobal.debugTunnelAddress(NetworkConfig.getInstance().getDebugTunnelHost(), TUNNEL_PORT);
            } else {
                // A null host and port 0 clear the debug tunnel address.
                NVGlobal.debugTunnelAddress(null, 0);
            }
        }
    }

    @Override
    public Observable<Response> intercept(Chain chain) {
        Request request = chain.request();
        // If either flag is off, the original request passes through unchanged.
        if (NVGlobal.debug() && debugEnabled) {
            Request debugRequest = mockRequest(request);
            return chain.proceed(debugRequest);
        }
        return chain.proceed(request);
    }

    public static String getMockHost() {
        return mockHost;
    }

    public void setDebugEnabled(boolean enabled) {
        setDebugMode(enabled, true);
    }

    public Request mockRequest(Request request) {
        return DebugRequestHelper.rewriteRequest(request, mockHost);
    }

    public void setMockHost(String mockHost) {
        DebugSettings.mockHost = mockHost;
    }
}
