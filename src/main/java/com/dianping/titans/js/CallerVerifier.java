package com.dianping.titans.js;

/**
 * Set by the host to tell which delegated bridge APIs it serves; none are served while unset.
 */
public abstract class CallerVerifier {
    private static volatile CallerVerifier sInstance;

    public static CallerVerifier get() {
        return sInstance;
    }

    public static void set(CallerVerifier verifier) {
        sInstance = verifier;
    }

    /**
     * Whether the host serves the API with this number.
     */
    public abstract boolean supports(int api);
}
