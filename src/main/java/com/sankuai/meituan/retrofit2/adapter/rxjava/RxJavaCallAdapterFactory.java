/*
 * Public entry for RxJava call adapters: each factory wraps an h built with or without a scheduler
 * and hands every get call straight to it, so all rules for matching return types and emitting
 * results live in h.
 */
package com.sankuai.meituan.retrofit2.adapter.rxjava;

import com.sankuai.meituan.retrofit2.CallAdapter;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import rx.Scheduler;

/**
 * Call adapter factory for RxJava Observables; see {@link h}.
 */
public final class RxJavaCallAdapterFactory extends CallAdapter.Factory {

    public final h delegate;

    private RxJavaCallAdapterFactory(h delegate) {
        this.delegate = delegate;
    }

    public static RxJavaCallAdapterFactory create() {
        return new RxJavaCallAdapterFactory(h.d());
    }

    /**
     * Observables from this factory subscribe on the scheduler, so the blocking execute runs
     * there.
     */
    public static RxJavaCallAdapterFactory createWithScheduler(Scheduler scheduler) {
        return new RxJavaCallAdapterFactory(h.e(scheduler));
    }

    @Override
    public CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        return delegate.get(returnType, annotations, retrofit);
    }
}
