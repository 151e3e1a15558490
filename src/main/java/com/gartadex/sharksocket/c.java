package com.gartadex.sharksocket;

import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * SharkSocketClient with a short-named builder (b).
 */
public class c extends SharkSocketClient {

    public c(OkHttpClient client) {
        super(client);
    }

    /** Builder of c, over SharkSocketClient.SharkSocketClientBuilder. */
    public static final class b {
        public final SharkSocketClientBuilder delegate = new SharkSocketClientBuilder();

        /** Sets the connect timeout. */
        public b g(long timeout, TimeUnit unit) {
            delegate.setConnectTimeout(timeout, unit);
            return this;
        }

        /** Sets the write timeout. */
        public b B(long timeout, TimeUnit unit) {
            delegate.setWriteTimeout(timeout, unit);
            return this;
        }

        /** Sets the read timeout. */
        public b w(long timeout, TimeUnit unit) {
            delegate.setReadTimeout(timeout, unit);
            return this;
        }

        /** Sets the ping interval; 0 sends no pings. */
        public b r(long interval, TimeUnit unit) {
            delegate.setPingInterval(interval, unit);
            return this;
        }

        /** Adds an application interceptor. */
        public b a(Interceptor interceptor) {
            delegate.addInterceptor(interceptor);
            return this;
        }

        /** Sets the DNS. */
        public b l(Dns dns) {
            delegate.setDns(dns);
            return this;
        }

        /** Builds the client. */
        public c d() {
            return new c(delegate.delegate.build());
        }
    }
}
