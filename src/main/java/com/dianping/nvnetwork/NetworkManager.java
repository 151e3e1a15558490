/*
 * A facade that forwards debug controls to the DebugSettings singleton. As a synchronous
 * interceptor, it applies the same mock rewrite that DebugSettings.intercept applies to Rx chains.
 */
package com.dianping.nvnetwork;

/**
 * App的网络请求管理，主要用于debug功能控制
 */
public class NetworkManager implements Interceptor2 {
    public static volatile NetworkManager instance;

    public static NetworkManager getInstance() {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager();
                }
            }
        }
        return instance;
    }

    @Override
    public Response intercept(Chain chain) {
        Request request = chain.request();
        // This reads the singleton's flag rather than any state of its own, so toggling through
        // either class affects both interceptors.
        if (NVGlobal.debug() && DebugSettings.getInstance().debugEnabled) {
            Request debugRequest = DebugSettings.getInstance().mockRequest(request);
            return chain.proceed(debugRequest);
        }
        return chain.proceed(request);
    }

    /**
     * 与{@link #setDebugEnabledAndTunnel(boolean, boolean)}类似,且按照应用的主机对应的长连接服务器作为代理
     * 使用这个方法时,仅仅在DebugEnabled的状态发生改变时,重新给Tunnel设置代理
     *
     * @param enabled true:开启Debug的功能
     */
    public void setDebugEnabled(boolean enabled) {
        // Enabling here also sets the debug tunnel address; repeating the same value does nothing,
        // because setDebugMode returns early.
        setDebugEnabledAndTunnel(enabled, true);
    }

    /**
     * 设置一些与mock相关变量
     * @param enabled   是否启用缺省的mock机制
     * @param useTunnel 是否同时设置长连接的调试代理
     */
    public void setDebugEnabledAndTunnel(boolean enabled, boolean useTunnel) {
        DebugSettings.getInstance().setDebugMode(enabled, useTunnel);
    }

    /**
     * 设置用于调试的mock地址
     * 需要填请求的协议、主机和端口
     * @param host mock HOST
     */
    public void setMockHost(String host) {
        // The host is stored statically, so it also changes the host ConnectionOpener uses for
        // mock connections.
        DebugSettings.getInstance().setMockHost(host);
    }
}
