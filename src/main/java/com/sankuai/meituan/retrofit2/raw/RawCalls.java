package com.sankuai.meituan.retrofit2.raw;

/**
 * The call factory types that the network kernel hands out.
 */
public class RawCalls {

    /**
     * A factory of raw calls, as the kernel's call factory holders keep them.
     */
    public interface RawCallFactory extends RawCall.RawCallFactory {
    }

    /**
     * A factory that can send its calls through the shark engine or not.
     */
    public interface RawCallback {
        void setNvEnabled(boolean nvEnabled);
    }

    /**
     * The factory as a RawCallFactory: itself when it already is one, otherwise a view that
     * hands each request to it; null for null.
     */
    public static RawCallFactory wrap(final RawCall.RawCallFactory factory) {
        if (factory == null || factory instanceof RawCallFactory) {
            return (RawCallFactory) factory;
        }
        return new RawCallFactory() {
            @Override
            public RawCall get(com.sankuai.meituan.retrofit2.Request request) {
                return factory.get(request);
            }
        };
    }
}
