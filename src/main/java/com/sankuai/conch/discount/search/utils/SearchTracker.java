/*
 * Reports clicks and scrolls on search results through AnalyticsLogger, under the
 * SearchTypedListResultFragment page, each tagged with the keyword searched.
 */
package com.sankuai.conch.discount.search.utils;

import com.sankuai.conch.discount.common.analytics.AnalyticsLogger;

/**
 * The search results' statistics: a result opened, the results scrolled, under the keyword.
 */
public final class SearchTracker {
    private static final String PAGE = "SearchTypedListResultFragment";

    private SearchTracker() {
    }

    public static void trackItemClick(String keyword) {
        AnalyticsLogger.logEvent("search_result_click", PAGE, "点击搜索结果", "click",
                new AnalyticsLogger.ParamsBuilder().putTag(keyword).build());
    }

    /**
     * Logged with type "click", since AnalyticsLogger treats every type except "view" as a click.
     */
    public static void trackScroll(String keyword) {
        AnalyticsLogger.logEvent("search_result_scroll", PAGE, "滑动搜索结果", "click",
                new AnalyticsLogger.ParamsBuilder().putTag(keyword).build());
    }
}
