/*
 * OkHttp limitations form a linked chain: each instance registers itself with NetLimiter when
 * constructed, and bind stores the next limitation in target so execute can hand a request on.
 */
package com.sankuai.netlimiter.limitation;

import com.sankuai.netlimiter.NetLimiter;
import com.sankuai.netlimiter.common.AbstractLimitation;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 所有okhttp类网络请求，流控基类
 *
 */
public abstract class BaseLimitation extends AbstractLimitation<BaseLimitation, Interceptor.Chain, Request, Response> {

    /**
     * Registration happens here, so every subclass instance is added to NetLimiter even if it is
     * never bound.
     */
    public BaseLimitation() {
        NetLimiter.addLimitation(this);
    }

    @Override
    public void bind(BaseLimitation next) {
        target = next;
    }

    public BaseLimitation getNext() {
        return target;
    }

    @Override
    public abstract Response execute(Interceptor.Chain chain, Request request) throws IOException;

    public abstract void clear();

}
