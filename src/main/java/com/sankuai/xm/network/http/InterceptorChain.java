/*
 * Runs a list of interceptors in order over one request and ends with a result that the subclass
 * builds. Each interceptor receives this chain and calls proceed to pass control on. Once past the
 * last one, createFinalResponse builds the result, stores it in response, and hands it back out
 * through the interceptors that proceeded. The index field is the shared cursor, so proceed calls
 * must nest.
 */
package com.sankuai.xm.network.http;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public abstract class InterceptorChain implements Interceptor2.Chain {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int NO_INDEX = -1;
    public PrefetchTracker response;
    /**
     * Position of the next interceptor to run. It is never reset, so after a full run a later
     * execute goes straight to createFinalResponse.
     */
    public int index;
    public List<Interceptor2> interceptors;
    public Request requestData;

    public InterceptorChain() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If the patch proxy supports this method, the call is dispatched to it and the normal
        // field setup is skipped.
        if (PatchProxy.isSupport(args, this, redirect, 9709690)) {
            PatchProxy.accessDispatch(args, this, redirect, 9709690);
            return;
        }
        this.interceptors = new ArrayList<>();
        this.requestData = new Request();
        this.index = 0;
    }

    @Override // com.sankuai.xm.network.http.Interceptor2.Chain
    public PrefetchTracker proceed(Request request) {
        Object[] args = {request};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6935168)) {
            return (PrefetchTracker) PatchProxy.accessDispatch(args, this, redirect, 6935168);
        }
        // With two interceptors, index reaches 2 only after both have called proceed. If one
        // returns without calling proceed, createFinalResponse never runs and response keeps its
        // earlier value.
        if (this.index >= this.interceptors.size()) {
            PrefetchTracker createFinalResponse = createFinalResponse();
            this.response = createFinalResponse;
            return createFinalResponse;
        }
        Interceptor2 interceptor = this.interceptors.get(this.index);
        PrefetchTracker intercept = null;
        if (interceptor != null) {
            // Advance first so a nested proceed() call reaches the next interceptor.
            this.index++;
            intercept = interceptor.intercept(this);
        }
        return intercept;
    }

    @Override // com.sankuai.xm.network.http.Interceptor2.Chain
    public Request request() {
        return this.requestData;
    }

    public abstract PrefetchTracker createFinalResponse();

    public void addInterceptor(Interceptor2 interceptor) {
        Object[] args = {interceptor};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9462843)) {
            PatchProxy.accessDispatch(args, this, redirect, 9462843);
        } else {
            this.interceptors.add(interceptor);
        }
    }

    public PrefetchTracker execute() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7828461)) {
            return (PrefetchTracker) PatchProxy.accessDispatch(args, this, redirect, 7828461);
        }
        return proceed(this.requestData);
    }
}
