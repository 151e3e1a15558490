/*
 * Carries the settings the network layer reads: an enabled flag, a raw call factory and a
 * DoubleValueProvider. Builder collects them, starting with enabled set to true and the other two
 * null. build copies them into a new MsiConfig, so later setter calls on the same Builder do not
 * change configs already built.
 */
package com.sankuai.meituan.kernel.net.msi.config;

import com.sankuai.meituan.kernel.net.msi.DoubleValueProvider;
import com.sankuai.meituan.retrofit2.raw.RawCall.RawCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCalls;

/**
 * 包含一些net sdk中要用到的配置
 */
public class MsiConfig {
    public boolean enabled;

    public RawCallFactory request;

    public DoubleValueProvider options;

    public RawCallFactory getRequest() {
        return request;
    }

    /**
     * The custom call factory of the config (the request factory); null when none is set.
     */
    public RawCalls.RawCallFactory getCallFactory() {
        // Unlike getRequest, which hands back the stored factory as is, this passes it through
        // RawCalls.wrap first.
        return RawCalls.wrap(request);
    }

    public DoubleValueProvider getOptions() {
        return options;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static final class Builder {
        public boolean enabled;

        public RawCallFactory request;

        public DoubleValueProvider options;


        public Builder() {
            // Because this defaults to true, a plain new Builder().build() yields a config that
            // InterceptorFactory treats as switched on.
            this.enabled = true;
        }


        public MsiConfig build() {
            MsiConfig config = new MsiConfig();
            config.enabled = enabled;
            config.request = request;
            config.options = options;

            return config;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * 配置request对应的EXT
         */
        @Deprecated
        public Builder setRequest(RawCallFactory request) {
            this.request = request;
            return this;
        }

        public Builder setOptions(DoubleValueProvider options) {
            this.options = options;
            return this;
        }
    }
}
