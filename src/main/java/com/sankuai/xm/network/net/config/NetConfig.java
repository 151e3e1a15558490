/*
 * Carries the settings a NetClient receives in init: two timeouts plus flags for keep-alive,
 * compression, retry on failure and debug mode. The Builder collects these values through
 * chainable setters, and build copies them into a fresh NetConfig.
 */
package com.sankuai.xm.network.net.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long connectTimeout;
    public boolean compress;
    public boolean debugMode;
    public boolean keepAlive;
    public long readTimeout;
    public boolean retryOnFailure;

    /**
     * Sets keepAlive to true and the other flags to false but leaves both timeouts at 0. Only the
     * Builder gives the timeouts their 10000 default, so new NetConfig() and new Builder().build()
     * differ there. When PatchProxy takes the call, every field keeps its Java default, keepAlive
     * included.
     */
    public NetConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9232021)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9232021);
            return;
        }
        this.keepAlive = true;
        this.compress = false;
        this.retryOnFailure = false;
        this.debugMode = false;
    }

    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean debugMode;
        public long connectTimeout;
        public boolean compress;
        public long readTimeout;
        public boolean keepAlive;
        public boolean retryOnFailure;

        public Builder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9603619)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9603619);
                return;
            }
            this.debugMode = false;
            this.connectTimeout = 10000L;
            this.readTimeout = 10000L;
            this.keepAlive = true;
            this.compress = false;
            this.retryOnFailure = false;
        }

        /**
         * Returns this so calls chain, for example new
         * Builder().setConnectTimeout(5000).setKeepAlive(false).build(). The value is stored
         * unchecked, so 0 or a negative number passes straight through.
         */
        public Builder setConnectTimeout(long connectTimeout) {
            if (PatchProxy.isSupport(new Object[]{Long.valueOf(connectTimeout)}, this, changeQuickRedirect, 4845675)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{Long.valueOf(connectTimeout)}, this, changeQuickRedirect, 4845675);
            }
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder setCompress(boolean compress) {
            this.compress = compress;
            return this;
        }

        public Builder setRetryOnFailure(boolean retryOnFailure) {
            this.retryOnFailure = retryOnFailure;
            return this;
        }

        public Builder setKeepAlive(boolean keepAlive) {
            this.keepAlive = keepAlive;
            return this;
        }

        public Builder setReadTimeout(long readTimeout) {
            if (PatchProxy.isSupport(new Object[]{Long.valueOf(readTimeout)}, this, changeQuickRedirect, 16226591)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{Long.valueOf(readTimeout)}, this, changeQuickRedirect, 16226591);
            }
            this.readTimeout = readTimeout;
            return this;
        }

        /**
         * Copies all six fields into a new NetConfig, so later setter calls on this Builder leave
         * configs already built unchanged, and one Builder can produce several configs. If
         * PatchProxy takes the call, its result is returned instead.
         */
        public NetConfig build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1039408)) {
                return (NetConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1039408);
            }
            NetConfig config = new NetConfig();
            config.readTimeout = this.readTimeout;
            config.connectTimeout = this.connectTimeout;
            config.retryOnFailure = this.retryOnFailure;
            config.keepAlive = this.keepAlive;
            config.compress = this.compress;
            config.debugMode = this.debugMode;
            return config;
        }
    }
}
