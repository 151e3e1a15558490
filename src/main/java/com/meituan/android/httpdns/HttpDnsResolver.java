/*
 * Exposes the inherited host lookup through OkHttp's Dns interface so an OkHttp client can resolve
 * names with it. The Builder gathers optional collaborators, replaces any left null with defaults,
 * and passes all five to the constructor, which hands them to the superclass. lookup and build
 * consult PatchProxy first and return the patch's result when one applies.
 */
package com.meituan.android.httpdns;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

@Deprecated
public class HttpDnsResolver extends BaseHttpDnsService implements com.squareup.okhttp.Dns {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Deprecated
    public HttpDnsResolver(ContainerStateCallbacks container, RequestCache rc, YogaParentCallback resolver, TraceAnalyzer analyzer, Reporter reporter) {
        // Java requires the super call first, so the superclass is set up with these collaborators
        // before the patch check; a patch can add work but cannot skip that setup.
        super(container, rc, resolver, analyzer, reporter);
        Object[] objArr = {container, rc, resolver, analyzer, reporter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10029797)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10029797);
        }
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        Object[] objArr = {hostname};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11555765)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11555765);
        }
        // Calls lookupHosts, which is not declared in this class and so comes from the superclass;
        // an UnknownHostException it throws reaches the caller.
        return lookupHosts(hostname);
    }

    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * build replaces every collaborator field left null with a default; hosts has no default
         * and is passed as is, possibly null, to the default ip selector.
         */
        public ContainerStateCallbacks config;
        public List<String> hosts;
        public RequestCache requestCache;
        public YogaParentCallback resolver;
        public TraceAnalyzer ipSelector;
        public Reporter strategy;

        public HttpDnsResolver build(Context context) {
            Object[] objArr = {context};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5692210)) {
                return (HttpDnsResolver) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5692210);
            }
            // The service registry receives this context only if it has not been initialized yet.
            if (!ServiceRegistry.isInitialized()) {
                ServiceRegistry.initContext(context);
            }
            // Fill every part that was not set explicitly with its default
            if (this.config == null) {
                this.config = ContainerStateCallbacks.DEFAULT;
            }
            if (this.requestCache == null) {
                this.requestCache = new RequestCache();
            }
            // Fetched before the resolver default because that default needs it, and fetched even
            // when a resolver was supplied.
            ContainerLifecycleManager container = ContainerHost.get(context);
            // The network-state receiver is initialized only for a non-null context, while the
            // other steps pass the context on regardless.
            if (context != null) {
                NetworkStateReceiver.initNetworkStateReceiver(context);
            }
            // Reads this.config, which the earlier step has already defaulted, so moving this step
            // above it could pass null.
            if (this.resolver == null) {
                this.resolver = new YogaParentCallback(this.config, container, new PrefetchTracker(), new CommitGapCollector(context));
            }
            if (this.ipSelector == null) {
                // Built from the list given to setHosts, or from null when setHosts was never
                // called.
                this.ipSelector = new EventBus(this.hosts);
            }
            if (this.strategy == null) {
                this.strategy = BlockingGapCollector.create(context);
            }
            // build stores its defaults in the builder's own fields, so a second build on the same
            // builder reuses them, including the same RequestCache and resolver.
            return new HttpDnsResolver(this.config, this.requestCache, this.resolver, this.ipSelector, this.strategy);
        }

        /**
         * Each setter stores its argument and returns this so calls can be chained before build.
         */
        public Builder setIpSelector(TraceAnalyzer selector) {
            this.ipSelector = selector;
            return this;
        }

        public Builder setHosts(List<String> hosts) {
            this.hosts = hosts;
            return this;
        }

        public Builder setResolver(YogaParentCallback resolver) {
            this.resolver = resolver;
            return this;
        }

        public Builder setStrategy(Reporter strategy) {
            this.strategy = strategy;
            return this;
        }

        public Builder setConfig(ContainerStateCallbacks config) {
            this.config = config;
            return this;
        }

        public Builder setRequestCache(RequestCache requestCache) {
            this.requestCache = requestCache;
            return this;
        }
    }
}
