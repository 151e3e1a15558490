package com.meituan.phoenix;

import com.meituan.phoenix.core.DefaultFactory;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.Interceptor;

/**
 * The keys of the request pipelines that may join the OkHttp clients, and the builder of the
 * interceptor of one key. No key is whitelisted until one is added.
 */
public class Phoenix {

    public static final Set<String> whitelist = new CopyOnWriteArraySet<>();

    public static boolean isInWhitelist(String key) {
        return key != null && whitelist.contains(key);
    }

    public static RequestBuilder createRequest(String key) {
        return new RequestBuilder(key);
    }

    public static class RequestBuilder {
        public final String key;

        public RequestBuilder(String key) {
            this.key = key;
        }

        public InterceptorBuilder interceptor() {
            return new InterceptorBuilder(key);
        }
    }

    public static class InterceptorBuilder {
        public String key;

        public InterceptorBuilder(String key) {
            this.key = key;
        }

        public InterceptorBuilder key(String key) {
            this.key = key;
            return this;
        }

        public Interceptor create(DefaultFactory factory) {
            return factory.create(key);
        }
    }
}
