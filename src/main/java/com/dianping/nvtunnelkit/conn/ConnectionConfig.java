/*
 * Holds the token a tunnel connection is opened with, made through a small fluent builder.
 */
package com.dianping.nvtunnelkit.conn;

/**
 * What a tunnel's connection is opened with: the client's token.
 */
public class ConnectionConfig {
    public String token;

    public String getToken() {
        return token;
    }

    public static class Builder {
        public String token;

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        /**
         * Each build makes a new config with the builder's current token, so one builder can yield
         * several configs.
         */
        public ConnectionConfig build() {
            ConnectionConfig config = new ConnectionConfig();
            config.token = token;
            return config;
        }
    }
}
