/*
 * Assembles the error handling of a request in append order: Chain folds resume steps into one
 * ResumeHandler over an Observable, and CpuSnapshot links exception handlers pairwise and returns
 * the first one.
 */
package com.meituan.passport.handler;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.exception.ExceptionHandler;
import com.meituan.passport.handler.resume.ResumeHandler;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Builds the chains of a request: the resume steps ({@link #createChain()}: each step in turn
 * may answer the request anew or hand the error on) and the error handlers
 * ({@link CpuSnapshot#newBuilder()}: the first that handles the error ends it).
 */
public class HandlerChainBuilder {

    public static final HandlerChainBuilder instance = new HandlerChainBuilder();

    public <T> Chain<T> createChain() {
        return new Chain<>();
    }

    public static class Chain<T> {
        private final List<ResumeHandler<T>> handlers = new ArrayList<>();

        public Chain<T> addHandler(ResumeHandler<T> handler) {
            handlers.add(handler);
            return this;
        }

        public ResumeHandler<T> build() {
            // The copy keeps later addHandler calls out of a handler already built.
            final List<ResumeHandler<T>> steps = new ArrayList<>(handlers);
            return new ResumeHandler<T>(null) {
                @Override
                public Observable<T> errorResume(ApiException exception, FragmentActivity activity) {
                    Observable<T> result = Observable.error(exception);
                    // Each step wraps the result so far, so a step runs only if an error reaches
                    // it. With steps A and B, A gets the original error; if A emits values, B is
                    // skipped, and if A errors with ApiException E2, B gets E2. Non-ApiException
                    // errors pass on unchanged, and with no steps the original error is returned.
                    for (final ResumeHandler<T> step : steps) {
                        result = result.onErrorResumeNext(error -> error instanceof ApiException
                                ? step.errorResume((ApiException) error, step.activityRef.get()) : Observable.error(error));
                    }
                    return result;
                }
            };
        }
    }

    public static class CpuSnapshot {
        private final List<ExceptionHandler> handlers = new ArrayList<>();

        public static CpuSnapshot newBuilder() {
            return new CpuSnapshot();
        }

        public CpuSnapshot append(ExceptionHandler handler) {
            handlers.add(handler);
            return this;
        }

        public ExceptionHandler build() {
            // Appending a, b, c links a to b and b to c and returns a; a single handler links
            // nothing, and none returns null.
            for (int i = 0; i + 1 < handlers.size(); i++) {
                ExceptionHandler.link(handlers.get(i), handlers.get(i + 1));
            }
            return handlers.isEmpty() ? null : handlers.get(0);
        }
    }
}
