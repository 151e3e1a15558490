/*
 * Hands out raw calls for requests, choosing between a real call factory looked up through
 * LoginContract and a fallback OkHttp factory built in the constructor. Each instance is keyed by
 * either a string key or a NetRequest: each constructor sets one and nulls the other, and
 * resolveDelegate looks up by whichever is set. The get method uses the real factory once
 * ContainerHost reports ready, otherwise the fallback. After the first dispatch through the real
 * factory, it clears the fallback for good.
 */
package com.sankuai.meituan.kernel.net.impl;

import android.support.annotation.VisibleForTesting;

import com.meituan.android.singleton.ContainerHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.NetRequest;
import com.sankuai.meituan.kernel.net.singleton.DebugConfig;
import com.sankuai.meituan.kernel.net.utils.IdleTaskScheduler;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttpCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * Call factory that uses the configured network channel once the network library is ready,
 * and a default fallback channel before that.
 */

public class FallbackCallFactory implements RawCall.RawCallFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String key;
    public NetRequest netParam;
    /**
     * Cached lookup result; stays null while lookups return null, so each later call retries the
     * lookup.
     */
    public RawCall.RawCallFactory delegate;
    /**
     * Set to null by get after the real delegate first handles a request, after which only the
     * delegate is used.
     */
    public RawCall.RawCallFactory fallbackFactory;

    public FallbackCallFactory(String key) {
        Object[] args = {key};
        // When PatchProxy reports support, the call is dispatched there and the normal body is
        // skipped.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2268475)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2268475);
            return;
        }
        this.key = key;
        this.netParam = null;
        // Key-based instances always fall back to the client DebugConfig returns for "okdefault",
        // whatever the key.
        this.fallbackFactory = OkHttpCallFactory.create(DebugConfig.getInstance().clientForKey("okdefault"));
    }

    public FallbackCallFactory(NetRequest param) {
        Object[] args = {param};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10011589)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10011589);
            return;
        }
        this.netParam = param;
        this.key = null;
        // Here the fallback client is chosen from the request parameters instead of a fixed name.
        this.fallbackFactory = OkHttpCallFactory.create(DebugConfig.getInstance().clientForParam(this.netParam));
    }

    @VisibleForTesting
    public RawCall.RawCallFactory resolveDelegate() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5313467)) {
            return (RawCall.RawCallFactory) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5313467);
        }
        // The outer check skips locking once cached, and the inner check stops two threads that
        // both saw null from looking up twice.
        if (delegate == null) {
            synchronized (this) {
                if (delegate == null) {
                    // A key takes precedence over netParam; with both null, delegate stays null
                    // and null is returned.
                    if (key != null) {
                        delegate = LoginContract.factoryForKey(key);
                    } else if (netParam != null) {
                        delegate = LoginContract.factoryForParam(netParam);
                    }
                }
            }
        }
        return
                delegate;
    }

    @Override
    public RawCall get(Request request) {
        Object[] args = {request};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12660371)) {
            return (RawCall) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12660371);
        }

        RawCall.RawCallFactory realDelegate = null;

        if (ContainerHost.isReady()) {
            realDelegate = resolveDelegate();
            if (realDelegate != null) {
                // Once the real channel is found, the fallback is dropped for good. Later
                // not-ready calls then fall back to the resolved delegate.
                fallbackFactory = null;
                return realDelegate.get(request);
            }
        }
        IdleTaskScheduler.log("网络库尚未完成初始化，获取兜底网络通道，key=" + key + ", netParm=" + netParam);
        // If the fallback has already been dropped, the real channel was resolved by another
        // call, so the cached delegate is used instead.
        RawCall.RawCallFactory realDelegate2 = fallbackFactory;
        if (realDelegate2 == null) {
            realDelegate2 = resolveDelegate();
        }
        // Yields null instead of a call when neither factory is available.
        return realDelegate2 == null ? null : realDelegate2.get(request);
    }
}
