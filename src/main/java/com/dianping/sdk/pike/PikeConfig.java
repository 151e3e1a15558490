/*
 * Holds Pike's process-wide tunnel settings as volatile static fields, and a per-business
 * configuration (business id, alias, extra info map, executor) as instance fields. Because the
 * setters are private, per-business instances are made only through Builder or its short-named
 * wrapper a. Builder.build copies the builder's current values into a fresh PikeConfig. Static
 * settings are read through static accessors and the shared INSTANCE.
 */
package com.dianping.sdk.pike;

import android.content.Context;
import android.support.annotation.Keep;

import com.dianping.nvtunnelkit.kit.TunnelConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

@Keep
public class PikeConfig {

    /** The servers Pike talks to: the test ones (Beta), the stage ones or the product ones. */
    public enum Environment {
        Product, Beta, Stage
    }

    /** Set with PikeGlobal.setDebug (test servers) and PikeGlobal.setBeta (stage servers). */
    public static volatile Environment environment = Environment.Product;

    /** The tunnel's settings; none comes from a server config in this build, so these defaults hold. */
    public static final PikeConfig INSTANCE = new PikeConfig();
    /** 5 compresses up packets with gzip; any other value sends them as they are. */
    public static volatile int upPacketCompressType = 0;
    public static volatile int lbRefreshIntervalSeconds = 60;
    public static volatile boolean ipv6Enabled = false;
    public static volatile boolean lbServiceEnabled = false;
    public static volatile String lbServiceParam = "";
    public static volatile String defaultLbServiceParam = "";
    /** Reconnects allowed in the background; 0 or less is no limit. */
    public static volatile int reconnectLimit = 0;
    public static volatile boolean liveMultiTunnelEnabled = false;
    public static volatile int liveTunnelMaxCount = 3;

    /**
     * Returns the same shared object on every call. This class never sets its per-business fields,
     * so they stay null, unlike a built config, whose strings default to "".
     */
    public static PikeConfig getInstance() {
        return INSTANCE;
    }

    public static Context getContext() {
        return PikeGlobal.context;
    }

    public static boolean isLbServiceEnabled() {
        return lbServiceEnabled;
    }

    public static String getLbServiceParam() {
        return lbServiceParam;
    }

    /**
     * Each call builds a new TunnelConfig from the given name only; none of this object's fields
     * is passed in.
     */
    public TunnelConfig createTunnelConfig(String name) {
        return new TunnelConfig(name);
    }

    public String bzId;
    public String alias;
    public Map<String, String> extraInfo;
    public ExecutorService executorService;

    public String getBzId() {
        return bzId;
    }

    private void setBzId(String bzId) {
        this.bzId = bzId;
    }

    public String getAlias() {
        return alias;
    }

    private void setAlias(String alias) {
        this.alias = alias;
    }

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }

    private void setExtraInfo(Map<String, String> extraInfo) {
        this.extraInfo = extraInfo;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    private void setExecutorService(ExecutorService executorService) {
        this.executorService = executorService;
    }

    public static final class Builder {
        /**
         * These defaults mean a built config has non-null bzId, alias and extraInfo, while
         * executorService may still be null.
         */
        public String bzId = "";
        public String alias = "";
        public Map<String, String> extraInfo = new HashMap<>();
        public ExecutorService executorService = null;

        public Builder() {
        }

        /**
         * A null argument is ignored and the earlier value is kept, so bzId(null) after bzId("x")
         * still leaves "x".
         */
        public Builder bzId(String val) {
            if (val != null)
                this.bzId = val;
            return this;
        }

        public Builder alias(String val) {
            if (val != null)
                this.alias = val;
            return this;
        }

        public Builder extraInfo(Map<String, String> val) {
            if (val != null)
                this.extraInfo = val;
            return this;
        }

        /**
         * Unlike the other setters, this one accepts null, which clears any executor set before.
         */
        public Builder executorService(ExecutorService val) {
            executorService = val;
            return this;
        }


        /**
         * Each call makes a new PikeConfig, but the extraInfo map is passed by reference. Two
         * configs built from one builder therefore share one map, and a change to it shows in
         * both.
         */
        public PikeConfig build() {
            PikeConfig pikeConfig = new PikeConfig();
            pikeConfig.setBzId(bzId);
            pikeConfig.setAlias(alias);
            pikeConfig.setExtraInfo(extraInfo);
            pikeConfig.setExecutorService(executorService);
            return pikeConfig;
        }
    }

    /**
     * Short-named builder: c sets the business id, a the alias, e the extra info, b builds.
     */
    public static final class a {
        /**
         * Each a owns its own Builder and chains calls through it, so null arguments are ignored
         * in the same way.
         */
        public final Builder builder = new Builder();

        public a c(String bzId) {
            builder.bzId(bzId);
            return this;
        }

        public a a(String alias) {
            builder.alias(alias);
            return this;
        }

        public a e(Map<String, String> extraInfo) {
            builder.extraInfo(extraInfo);
            return this;
        }

        public PikeConfig b() {
            return builder.build();
        }
    }
}
