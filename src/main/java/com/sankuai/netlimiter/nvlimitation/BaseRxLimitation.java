/*
 * Chain base for the Rx-based network library, parallel to the OkHttp one: instances register
 * through NetLimiter.addNvLimitation when constructed and are linked through bind, and execute
 * returns an Observable.
 */
package com.sankuai.netlimiter.nvlimitation;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RxInterceptor;
import com.sankuai.netlimiter.NetLimiter;
import com.sankuai.netlimiter.common.AbstractLimitation;

import java.io.IOException;

import rx.Observable;

public abstract class BaseRxLimitation extends AbstractLimitation<BaseRxLimitation, RxInterceptor.Chain, Request, Observable> {

    public BaseRxLimitation() {
        NetLimiter.addNvLimitation(this);
    }

    @Override
    public void bind(BaseRxLimitation nextInterceptor) {
        // Stored target is read by subclasses to pass requests down the chain.
        target = nextInterceptor;
    }

    @Override
    public abstract Observable execute(RxInterceptor.Chain chain, Request request) throws IOException;

    public abstract void clear();
}
