package com.dianping.titans.js;

import com.dianping.titans.js.jshandler.BaseJsHandler;

/**
 * A bridge method whose work is done by the host: A is the type of its arguments, D the type of
 * the host's delegate.
 */
public abstract class DelegatedJsHandler<A, D> extends BaseJsHandler {

    /**
     * Whether the host serves this method; true unless a handler says otherwise.
     */
    public boolean isApiSupported() {
        return true;
    }

    /**
     * The call's arguments as the page sent them, or null without a call.
     */
    @SuppressWarnings("unchecked")
    public A args() {
        return mJsBean == null ? null : (A) mJsBean.argsJson;
    }
}
