package com.gartadex.sharksocket;

import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * SharkSocketClient with its own builder.
 */
public class BuildableSharkSocketClient extends SharkSocketClient {

    public BuildableSharkSocketClient(OkHttpClient client) {
        super(client);
    }

    /** Builder of the client, over SharkSocketClient.SharkSocketClientBuilder. */
    public static final class Builder {
        public final SharkSocketClientBuilder delegate = new SharkSocketClientBuilder();

        /** Sets the connect timeout. */
        public Builder setConnectTimeout(long timeout, TimeUnit unit) {
            delegate.setConnectTimeout(timeout, unit);
            return this;
        }

        /** Sets the write timeout. */
        public Builder setWriteTimeout(long timeout, TimeUnit unit) {
            delegate.setWriteTimeout(timeout, unit);
            return this;
        }

        /** Sets the read timeout. */
        public Builder setReadTimeout(long timeout, TimeUnit unit) {
            delegate.setReadTimeout(timeout, unit);
            return this;
        }

        /** Sets the ping interval; 0 sends no pings. */
        public Builder setPingInterval(long interval, TimeUnit unit) {
            delegate.setPingInterval(interval, unit);
            return this;
        }

        /** Adds an application interceptor. */
        public Builder addInterceptor(Interceptor interceptor) {
            delegate.addInterceptor(interceptor);
            return this;
        }

        /** Sets the DNS. */
        public Builder setDns(Dns dns) {
            delegate.setDns(dns);
            return this;
        }

        /** Builds the client. */
        public BuildableSharkSocketClient build() {
            return new BuildableSharkSocketClient(delegate.delegate.build());
        }
    }
}
