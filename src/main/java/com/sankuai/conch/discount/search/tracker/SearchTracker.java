package com.sankuai.conch.discount.search.tracker;

import com.sankuai.conch.discount.common.analytics.AnalyticsLogger;

/**
 * The search page's statistics: the page shown, and the keyword the user was on when the
 * results were first scrolled.
 */
public final class SearchTracker {
    private static final String PAGE = "SearchFragment";

    private SearchTracker() {
    }

    public static void trackFragment() {
        AnalyticsLogger.logEvent("search_page_view", PAGE, "展示搜索页", "view");
    }

    public static void track(String keyword) {
        AnalyticsLogger.logEvent("search_scroll", PAGE, "滑动搜索页", "click",
                new AnalyticsLogger.ParamsBuilder().putTag(keyword).build());
    }
}
