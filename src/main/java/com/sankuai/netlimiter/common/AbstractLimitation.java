package com.sankuai.netlimiter.common;

import java.io.IOException;

/**
 * One link of a chain of limiters: it answers a request itself or hands it to {@link #target},
 * the next link. Subclasses override either execute or intercept; each one, when not overridden,
 * goes to the other.
 */
public abstract class AbstractLimitation<T extends AbstractLimitation, C, Q, R> {

    public T target;

    public String getName() {
        return getClass().getSimpleName();
    }

    public void bind(T next) {
        target = next;
    }

    public void setNext(T next) {
        bind(next);
    }

    public R execute(C chain, Q request) throws IOException {
        return intercept(chain, request);
    }

    public R intercept(C chain, Q request) throws IOException {
        return execute(chain, request);
    }
}
