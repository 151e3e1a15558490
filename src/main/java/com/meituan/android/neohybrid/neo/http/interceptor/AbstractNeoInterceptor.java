/*
 * Runs a subclass's interceptRequest; a NeoException it throws goes to NeoException.handle, after
 * which the unchanged request is passed to chain.a and that result is returned.
 */
package com.meituan.android.neohybrid.neo.http.interceptor;

import com.meituan.android.neohybrid.exception.NeoException;
import com.sankuai.meituan.retrofit2.b0;
import com.sankuai.meituan.retrofit2.raw.InterceptorResponse;

import java.io.IOException;

public abstract class AbstractNeoInterceptor implements b0 {
    @Override
    public InterceptorResponse intercept(b0.a chain) throws IOException {
        try {
            return interceptRequest(chain);
        } catch (NeoException e) {
            NeoException.handle(e);
        }
        return chain.a(chain.request());
    }

    /**
     * An IOException thrown here is not caught by intercept and reaches the caller.
     */
    public abstract InterceptorResponse interceptRequest(b0.a chain) throws IOException, NeoException;
}
