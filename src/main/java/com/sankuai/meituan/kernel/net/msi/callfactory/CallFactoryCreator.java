/*
 * Sets up OkHttp clients for four kinds of network call: request, download, upload and web socket.
 * Each nested factory overrides configure so that every client gets the same 10-second connect,
 * read and write timeouts and one shared Dispatcher. getOrCreateDispatcher creates that Dispatcher
 * lazily, capped at 20 concurrent calls in total and 20 per host. The request and download
 * factories also add MsiInterceptor and an MSI event-listener factory. The request factory's two
 * flags decide whether getInterceptors returns an NvNetworkInterceptor or configure adds a
 * TunnelInterceptor. Where a method starts with PatchProxy.isSupport, a true result hands the call
 * to accessDispatch and skips the rest of the body.
 */
package com.sankuai.meituan.kernel.net.msi.callfactory;

import android.support.annotation.NonNull;

import com.meituan.msi.util.InterceptorProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.NetRequest;
import com.sankuai.meituan.kernel.net.NetRequestImpl;
import com.sankuai.meituan.kernel.net.base.NetContext;
import com.sankuai.meituan.kernel.net.msi.okhttp3.MsiEventListeners;
import com.sankuai.meituan.kernel.net.msi.okhttp3.MsiInterceptor;
import com.sankuai.meituan.kernel.net.nvnetwork.NvNetworkInterceptor;
import com.sankuai.meituan.kernel.net.okhttp3.TunnelInterceptor;
import com.sankuai.meituan.kernel.net.singleton.NetSingleton;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public class CallFactoryCreator {

    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * All five constants are in milliseconds, so 10000 means 10 seconds. The configure methods
     * pass the connect, read and write values with TimeUnit.MILLISECONDS.
     */
    public static final long connectTimeout = 10000L;
    public static final long readTimeout = 10000L;
    public static final long writeTimeout = 10000L;
    public static final long socketTimeout = 10000L;
    public static final long idleTimeout = 10000L;

    /**
     * The two flags pick the extra interceptor. The no-argument constructor leaves both false, so
     * neither NvNetworkInterceptor nor TunnelInterceptor is installed.
     */
    public static class RequestCallFactory extends NetRequest {

        public static ChangeQuickRedirect changeQuickRedirect;

        public RequestCallFactory() {

        }

        public RequestCallFactory(boolean nvNetworkEnabled, boolean tunnelEnabled) {
            // The booleans are boxed as Byte 1 or 0 so they can travel in the Object array that
            // PatchProxy inspects.
            Object[] argsForInit = {new Byte(nvNetworkEnabled ? (byte) 1 : (byte) 0),
                    new Byte(tunnelEnabled ? (byte) 1 : (byte) 0)};
            if (PatchProxy.isSupport(argsForInit, this, changeQuickRedirect,
                    11199085)) {
                PatchProxy.accessDispatch(argsForInit, this, changeQuickRedirect,
                        11199085);
                // When the call is dispatched, the assignments below never run, so both flags keep
                // their default of false.
                return;
            }
            this.nvNetworkEnabled = nvNetworkEnabled;
            this.tunnelEnabled = tunnelEnabled;
        }

        public boolean nvNetworkEnabled;

        public boolean tunnelEnabled;

        /**
         * These three overrides return true for every instance, whatever nvNetworkEnabled and
         * tunnelEnabled hold.
         */
        @Override
        public boolean isReusable() {
            return true;
        }

        @Override
        public boolean isPersistent() {
            return true;
        }

        @Override
        public boolean isAsync() {
            return true;
        }

        @Override
        public Object[] getInterceptors() {
            Object[] args = {};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect,
                    11697029)) {
                return (Object[]) PatchProxy.accessDispatch(args, this, changeQuickRedirect,
                        11697029);
            }
            // Only the combination (true, true) returns the NvNetworkInterceptor array here. For
            // (true, false) the superclass default is returned and configure adds a
            // TunnelInterceptor instead. For (false, either) neither extra interceptor is used.
            if (nvNetworkEnabled && tunnelEnabled) {
                return new NvNetworkInterceptor[]{new NvNetworkInterceptor(NetSingleton.getContext(), NetContext.getConfig(), false)};
            } else {
                return super.getInterceptors();
            }
        }

        @Override
        public void configure(@NonNull OkHttpClient.Builder builder) {
            Object[] args = {builder};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect,
                    6944951)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect,
                        6944951);
                return;
            }
            // OkHttp runs application interceptors in the order they are added. The client
            // interceptors therefore run first, then MsiInterceptor, then the TunnelInterceptor
            // when it is added below.
            builder.dispatcher(getSharedDispatcher())
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .addInterceptor(InterceptorProvider.Holder.getClientInterceptors())
                    .addInterceptor(new MsiInterceptor())
                    .eventListener(new MsiEventListeners.EventListenerFactory());
            // This condition is the complement of the one in getInterceptors once nvNetworkEnabled
            // is true, so this class never installs both the tunnel and NvNetwork interceptors on
            // one factory.
            if (nvNetworkEnabled && !tunnelEnabled) {
                builder.addInterceptor(new TunnelInterceptor(NetSingleton.getContext(), NetContext.getConfig()));
            }

        }
    }

    /**
     * Uses the same dispatcher and timeouts as the request factory but only the client
     * interceptors. It adds no MsiInterceptor and no MSI event listener.
     */
    public static class UploadCallFactory extends NetRequest {

        public static ChangeQuickRedirect changeQuickRedirect;

        public UploadCallFactory() {

        }

        @Override
        public void configure(@NonNull OkHttpClient.Builder builder) {
            Object[] args = {builder};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect,
                    7111704)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect,
                        7111704);
                return;
            }
            builder.dispatcher(getSharedDispatcher())
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .addInterceptor(InterceptorProvider.Holder.getClientInterceptors());
        }
    }

    /**
     * Builds the same chain as the request factory without the flag-driven extras: client
     * interceptors, then MsiInterceptor, plus the MSI event listener.
     */
    public static class DownloadCallFactory extends NetRequest {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void configure(@NonNull OkHttpClient.Builder builder) {
            Object[] args = {builder};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect,
                    15670447)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect,
                        15670447);
                return;
            }
            builder.dispatcher(getSharedDispatcher())
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .addInterceptor(InterceptorProvider.Holder.getClientInterceptors())
                    .addInterceptor(new MsiInterceptor())
                    .eventListener(new MsiEventListeners.EventListenerFactory());
        }
    }


    /**
     * Extends NetRequestImpl rather than NetRequest, but its configure matches the upload factory:
     * shared dispatcher, the three timeouts and client interceptors only.
     */
    public static class WebSocketCallFactory extends NetRequestImpl {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void configure(@NonNull OkHttpClient.Builder builder) {
            Object[] args = {builder};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect,
                    15306762)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect,
                        15306762);
                return;
            }
            builder.dispatcher(getSharedDispatcher())
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .addInterceptor(InterceptorProvider.Holder.getClientInterceptors());
        }
    }


    /**
     * Null until the first call to getOrCreateDispatcher, after which it holds the single shared
     * instance.
     */
    public static Dispatcher dispatcher;

    public static synchronized Dispatcher getOrCreateDispatcher() {
        Object[] args = {};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5593622)) {
            return (Dispatcher) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5593622);
        }
        // This check-then-create runs under the class lock, so only one Dispatcher is ever built
        // and stored.
        if (CallFactoryCreator.dispatcher == null) {
            CallFactoryCreator.dispatcher = new Dispatcher();
            // With both limits at 20, one host can take the whole pool. OkHttp's Dispatcher queues
            // any further calls until a running one finishes.
            CallFactoryCreator.dispatcher.setMaxRequests(20);
            CallFactoryCreator.dispatcher.setMaxRequestsPerHost(20);
        }
        return CallFactoryCreator.dispatcher;
    }

    /**
     * Every configure method gets its dispatcher here, so all clients built from these factories
     * share one thread pool and one set of concurrency limits.
     */
    public static Dispatcher getSharedDispatcher() {
        return getOrCreateDispatcher();
    }

    /**
     * Always enables nvNetwork, so tunnelEnabled alone picks the path. For example, true gives the
     * NvNetworkInterceptor from getInterceptors, and false gives the TunnelInterceptor added in
     * configure.
     */
    public NetRequest newCallFactory(boolean tunnelEnabled) {

        Object[] args = {new Byte(tunnelEnabled ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15698196)) {
            return (NetRequest) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15698196);
        }
        return new RequestCallFactory(true, tunnelEnabled);
    }

    public NetRequest newCallFactoryByName(String type) {
        Object[] args = {type};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4045410)) {
            return (NetRequest) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4045410);
        }
        // A Java switch on a null String throws NullPointerException. Matching is exact and
        // case-sensitive, so "Request" falls through to default and returns null.
        switch (type) {
            case "request":
                // Uses the no-argument constructor, so both flags are false and this request
                // factory gets neither the NvNetwork nor the tunnel interceptor.
                return new RequestCallFactory();
            case "download":
                return new DownloadCallFactory();
            case "upload":
                return new UploadCallFactory();
            case "webSocket":
                return new WebSocketCallFactory();
            default:
                // An unknown type gives null rather than an exception, so callers must check the
                // result before using it.
                return null;
        }
    }

}
