package com.meituan.msc.modules.engine.requestPrefetch;

import com.meituan.msc.common.report.DurationReporter;
import com.meituan.msc.modules.api.network.FetchTokenResponse;

/**
 * One page's prefetch as the cache holds it.
 */
public class PrefetchEntry {

    public enum State {
        REQUESTING
    }

    /**
     * Told of a prefetch's progress and its one result.
     */
    public interface Callback {
        void setState(State state);

        DurationReporter getReporter();

        void onSuccess(FetchTokenResponse response, RequestPrefetchInfo info);

        void onFailure(String message, String path, String url);

        /**
         * The prefetch stopped before its request was sent.
         */
        void onFail(String pagePath, PrefetchConfig config, String url);
    }
}
