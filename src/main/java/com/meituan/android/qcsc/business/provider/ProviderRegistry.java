/*
 * Holds process-wide suppliers for a token, a raw transport call factory, API parameters and an
 * activity checker. Callers register them through the setters, and each getter calls get() on the
 * stored provider at read time.
 */
package com.meituan.android.qcsc.business.provider;

public final class ProviderRegistry {

    public ValueProvider<String> tokenProvider;
    public ValueProvider<com.sankuai.meituan.retrofit2.raw.TransportCall.Factory> rawProvider;
    public ValueProvider<ApiParams> apiProvider;

    public ValueProvider<ActivityChecker> activityCheckerProvider;
    public ValueProvider<HeaderProvider> headerProvider;

    public ProviderRegistry() {
    }

    public static final class Holder {
        /**
         * Created when Holder is first used, which the JVM does once, so both getInstance methods
         * return the same registry.
         */
        public static final ProviderRegistry INSTANCE = new ProviderRegistry();

        public static ProviderRegistry getInstance() {
            return INSTANCE;
        }
    }

    public static ProviderRegistry getInstance() {
        return Holder.getInstance();
    }

    public void setTokenProvider(ValueProvider<String> tokenProvider) {
        this.tokenProvider = tokenProvider;
    }

    public void setRawProvider(ValueProvider<com.sankuai.meituan.retrofit2.raw.TransportCall.Factory> rawProvider) {
        this.rawProvider = rawProvider;
    }

    public void setApiProvider(ValueProvider<ApiParams> apiProvider) {
        this.apiProvider = apiProvider;
    }

    public void setActivityCheckerProvider(ValueProvider<ActivityChecker> activityCheckerProvider) {
        this.activityCheckerProvider = activityCheckerProvider;
    }

    /**
     * Requires setTokenProvider to have run first; with no provider stored this throws
     * NullPointerException, as do getRawResponse and getApi.
     */
    public String getToken() {
        return tokenProvider.get();
    }

    public com.sankuai.meituan.retrofit2.raw.TransportCall.Factory getRawResponse() {
        return rawProvider.get();
    }

    public ApiParams getApi() {
        return apiProvider.get();
    }

    public ActivityChecker getActivityChecker() {
        // Unlike the other getters, returns null when no checker provider was set.
        return activityCheckerProvider != null ? activityCheckerProvider.get() : null;
    }
}
