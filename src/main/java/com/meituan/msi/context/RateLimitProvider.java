package com.meituan.msi.context;

/**
 * Gives the sampling rate (0 to 10000, out of 10000) at which the calls of an API are reported;
 * a value outside that range means "no rule".
 */
public interface RateLimitProvider {
    int getSamplingRate(String scope, String apiName);
}
