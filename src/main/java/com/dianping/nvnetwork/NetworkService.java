/*
 * Runs requests as RxJava observables. A Builder gathers the context, an interceptor list and an
 * enabled flag, and the constructor copies them and sets up a fork service and a cache manager.
 * Each exec call checks the request, then wraps it with those pieces in an IoUtils object given to
 * Observable.create, so the network work waits for a subscriber. The constructor takes the
 * builder's own interceptor list rather than a copy, so adding to the builder later also changes
 * what the service uses.
 */
package com.dianping.nvnetwork;

import android.content.Context;

import com.dianping.nvnetwork.cache.CacheManager;
import com.dianping.nvnetwork.cache.CacheStore;
import com.dianping.nvnetwork.fork.RxForkHttpService;
import com.dianping.nvnetwork.http.HttpService;
import com.dianping.nvnetwork.util.RequestUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class NetworkService implements HttpService {

    public Context context;
    public RxForkHttpService forkManager;
    public boolean enabled;

    public List<RxInterceptor> interceptors;

    public CacheManager cache;

    public NetworkService(Context context) {
        this(new Builder(context));
    }

    public NetworkService(Builder builder) {
        // context
        this.context = builder.context;
        // interceptor
        this.interceptors = builder.interceptors;
        this.enabled = builder.enabled;

        // The fork service comes from a static getInstance call, whereas each service builds its
        // own new CacheManager.
        forkManager = RxForkHttpService.getInstance(this.context);
        cache = new CacheManager(this.context);
    }

    @Override
    public Observable<Response> exec(Request request) {
        // The check runs eagerly when exec is called, before any observable exists; only the work
        // inside IoUtils is deferred until subscription.
        RequestUtils.check(request);
        return Observable.create(new IoUtils(request, forkManager, cache, interceptors, enabled));
    }

    public CacheStore getCache() {
        return cache;
    }

    public static final class Builder {
        public boolean enabled;
        public List<RxInterceptor> interceptors;
        public Context context;

        public Builder(Context context) {
            this.interceptors = new ArrayList<>();
            // Keeps the application context rather than the one passed in, so an activity given
            // here is not held. A null context throws a NullPointerException.
            this.context = context.getApplicationContext();
        }

        public Builder addInterceptor(RxInterceptor interceptor) {
            // Null interceptors are skipped without error; duplicates are kept, and list order is
            // the order of adding.
            if (interceptor != null) {
                interceptors.add(interceptor);
            }
            return this;
        }

        public Builder addInterceptors(List<RxInterceptor> interceptors) {
            if (interceptors != null) {
                this.interceptors.addAll(interceptors);
            }
            return this;
        }

        /**
         * enabled stays false unless setEnabled is called before build.
         */
        public NetworkService build() {
            return new NetworkService(this);
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }
    }
}
